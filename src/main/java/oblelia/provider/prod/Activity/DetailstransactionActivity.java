/*
 * Shows the provider's balance transactions with three tabs: all, deposits and withdrawals.
 * getbalance fetches the list once at start and fills two lists: balanceTransactionsBeans1 keeps
 * the full set, and balanceTransactionsBeans holds what the adapter displays. Each tab handler
 * rebuilds the displayed list from the full set, refreshes the adapter, highlights its own label
 * in blue, and shows only its own underline.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.Transaction1adapter;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Balance;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DetailstransactionActivity extends BaseActivity {

    private ImageView back;
    private TextView titleText;
    private RecyclerView list;
    private ProgressBar progress;
    Transaction1adapter transactionadapter;
    private TextView intercomeChat;
    private LinearLayout all;
    private TextView txtall;
    private TextView linall;
    private LinearLayout deposit;
    private TextView txtdeposit;
    private TextView lindeposit;
    private LinearLayout withdraw;
    private TextView txtwithdraw;
    private TextView linwithdraw;
    /**
     * List shown by the adapter, refilled by each tab handler.
     */
    ArrayList<Balance.DataBean.AllBean> balanceTransactionsBeans = new ArrayList<>();
    /**
     * Full set from the server, never filtered, so every tab can rebuild from it.
     */
    ArrayList<Balance.DataBean.AllBean> balanceTransactionsBeans1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailstransaction);
        initView();
        onclick();
        getbalance();

    }

    private void initView() {
        back = findViewById(R.id.back);
        titleText = findViewById(R.id.titleText);
        list = findViewById(R.id.list);
        progress = findViewById(R.id.progress);
        titleText.setText(getString(R.string.transactions));
        LinearLayoutManager addAreasLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(addAreasLayoutManager);
        transactionadapter = new Transaction1adapter(balanceTransactionsBeans);
        list.setAdapter(transactionadapter);
        intercomeChat = findViewById(R.id.intercomeChat);
        all = findViewById(R.id.all);
        deposit = findViewById(R.id.deposit);
        txtdeposit = findViewById(R.id.txtdeposit);
        withdraw = findViewById(R.id.withdraw);
        txtwithdraw = findViewById(R.id.txtwithdraw);
        txtall = findViewById(R.id.txtall);
        linall = findViewById(R.id.linall);
        lindeposit = findViewById(R.id.lindeposit);
        linwithdraw = findViewById(R.id.linwithdraw);
        intercomeChat.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
    }

    private void onclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        intercomeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.freshOptions(getApplicationContext());

            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the full set back instead of refetching, so switching tabs needs no
                // network call.
                balanceTransactionsBeans.clear();
                balanceTransactionsBeans.addAll(balanceTransactionsBeans1);
                transactionadapter.notifyDataSetChanged();
                txtall.setTextColor(Color.parseColor("#1974d2"));
                txtdeposit.setTextColor(Color.parseColor("#575757"));
                txtwithdraw.setTextColor(Color.parseColor("#575757"));
                linall.setVisibility(View.VISIBLE);
                lindeposit.setVisibility(View.GONE);
                linwithdraw.setVisibility(View.GONE);

            }
        });
        deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                balanceTransactionsBeans.clear();
                for (int i = 0; i < balanceTransactionsBeans1.size(); i++) {
                    // Anything whose type is not exactly "withdraw" or "Withdraw" counts as a
                    // deposit, so other spellings such as "WITHDRAW" land here.
                    if (!balanceTransactionsBeans1.get(i).type.equals("withdraw") && !balanceTransactionsBeans1.get(i).type.equals("Withdraw"))
                        balanceTransactionsBeans.add(balanceTransactionsBeans1.get(i));
                }
                transactionadapter.notifyDataSetChanged();
                txtall.setTextColor(Color.parseColor("#575757"));
                txtdeposit.setTextColor(Color.parseColor("#1974d2"));
                txtwithdraw.setTextColor(Color.parseColor("#575757"));
                linall.setVisibility(View.GONE);
                lindeposit.setVisibility(View.VISIBLE);
                linwithdraw.setVisibility(View.GONE);
            }
        });
        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                balanceTransactionsBeans.clear();
                for (int i = 0; i < balanceTransactionsBeans1.size(); i++) {
                    // Same two spellings as the deposit filter, so the deposit and withdrawal tabs
                    // together cover the full list with no overlap.
                    if (balanceTransactionsBeans1.get(i).type.equals("withdraw") || balanceTransactionsBeans1.get(i).type.equals("Withdraw"))
                        balanceTransactionsBeans.add(balanceTransactionsBeans1.get(i));
                }
                transactionadapter.notifyDataSetChanged();
                txtall.setTextColor(Color.parseColor("#575757"));
                txtdeposit.setTextColor(Color.parseColor("#575757"));
                txtwithdraw.setTextColor(Color.parseColor("#1974d2"));
                linall.setVisibility(View.GONE);
                lindeposit.setVisibility(View.GONE);
                linwithdraw.setVisibility(View.VISIBLE);

            }
        });

    }

    private void getbalance() {
        progress.setVisibility(View.VISIBLE);
        // Relative endpoint; APIModel.getMethod is given only this path.
        String url = "providerApp/getBalanceTransactions";
        APIModel.getMethod(this, url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progress.setVisibility(View.GONE);
                // The listener re-runs getbalance, so after a refresh the whole request, including
                // the progress bar, starts again.
                APIModel.handleFailure(DetailstransactionActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getbalance();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("data", responseString);
                Type listType = new TypeToken<Balance>() {
                }.getType();
                // The response is parsed as one Balance object, and only data.all is used.
                Balance model = new Gson().fromJson(responseString, listType);

                // Fills both lists without clearing them first, and the displayed list starts
                // unfiltered whatever tab was last selected.
                balanceTransactionsBeans.addAll(model.data.all);
                balanceTransactionsBeans1.addAll(model.data.all);
                transactionadapter.notifyDataSetChanged();
                progress.setVisibility(View.GONE);

            }
        });
    }

}
