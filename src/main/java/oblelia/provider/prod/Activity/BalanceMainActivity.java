/*
 * Shows the provider's balance, limit, bank details and transaction list, and lets them add
 * balance by submitting a card number. getbalance runs from onResume, so it loads on first display
 * and again whenever the user returns from the transaction, transfer or recharge screens. It also
 * runs after a successful add. The list field is shared with the adapter: getbalance clears it,
 * refills it from the Balance response and then notifies the adapter. addbalance shows a blocking
 * progress dialog for the request's duration and reports server messages on the card field or as a
 * toast.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.Transactionadapter;
import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Balance;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceMainActivity extends BaseActivity {
    private ImageView back;
    private TextView titleText;
    private TextView balanceTxt;
    private TextView limitTxt;
    private TextView btnViewAll;
    private RecyclerView list;
    private ImageView img;
    private EditText edCardNumber;
    private TextView btnSubmit;
    private TextView btnNearestStore;
    private ImageView bankImg;
    private TextView companyNameTxt;
    private TextView companyIbanTxt;
    private Button btnStoreLocation;
    private LinearLayout lin;
    private ProgressBar progress;
    private TextView empty;
    Transactionadapter transactionadapter;
   /**
    * The adapter is built around this exact list instance in initView, so it must be changed in
    * place (clear/addAll) and never reassigned, or the RecyclerView stops seeing updates.
    */
   ArrayList<Balance.DataBean.AllBean> balanceTransactionsBeans=new ArrayList<>();
    private TextView intercomeChat;
    private TextView recharge;
    private TextView compensation;
    /**
     * The last parsed Balance response, replaced on every successful fetch.
     */
    Balance data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_main);
        initView();
        // No fetch here: onResume runs right after onCreate and performs the first load.
        onclick();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.titleText);
        balanceTxt = (TextView) findViewById(R.id.balanceTxt);
        limitTxt = (TextView) findViewById(R.id.limitTxt);
        btnViewAll = (TextView) findViewById(R.id.btnViewAll);
        list = (RecyclerView) findViewById(R.id.list);
        img = (ImageView) findViewById(R.id.img);
        edCardNumber = (EditText) findViewById(R.id.edCardNumber);
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        btnNearestStore = (TextView) findViewById(R.id.btnNearestStore);
        bankImg = (ImageView) findViewById(R.id.bankImg);
        companyNameTxt = (TextView) findViewById(R.id.companyNameTxt);
        companyIbanTxt = (TextView) findViewById(R.id.companyIbanTxt);
        btnStoreLocation = (Button) findViewById(R.id.btnStoreLocation);
        empty = (TextView) findViewById(R.id.empty);
        titleText.setText(R.string.my_balance);
        lin = (LinearLayout) findViewById(R.id.lin);
        progress = (ProgressBar) findViewById(R.id.progress);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(BalanceMainActivity.this);
        list.setLayoutManager(linearLayoutManager);
        transactionadapter=new Transactionadapter(balanceTransactionsBeans);
        list.setAdapter(transactionadapter);
        intercomeChat = (TextView) findViewById(R.id.intercomeChat);
        recharge = (TextView) findViewById(R.id.recharge);
        compensation = (TextView) findViewById(R.id.compensation);
    }

    private void onclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; whitespace-only input is sent as is.
                if (edCardNumber.getText().toString().equals("")){
                    edCardNumber.setError(getString(R.string.required));
                }else {
                    addbalance();
                }

            }
        });
        btnNearestStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnStoreLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The three buttons below only open other screens. Because getbalance runs in onResume,
        // the balance refreshes when the user comes back from any of them.
        btnViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),DetailstransactionActivity.class);
                startActivity(intent);
            }
        });
        compensation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),TransferActivity.class);
                startActivity(intent);
            }
        });

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),RechargebalanceActivity.class);
                startActivity(intent);
            }
        });
    }
    private void addbalance() {
        RequestParams requestParams =new RequestParams();
        // The raw text of the card field is sent under the "number" key.
        requestParams.put("number",edCardNumber.getText().toString());
        APIModel.postMethod(BalanceMainActivity.this, "providers/balance/add",requestParams, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(BalanceMainActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A JSON body with a "message" is shown as an error on the card field. A body that
                // is missing, which reaches the catch as a NullPointerException, or that is not
                // JSON goes to APIModel.handleFailure instead.
                try {
                    JSONObject jsonObject=new JSONObject(responseString);
                    edCardNumber.setError(jsonObject.getString("message"));
                } catch (JSONException | NullPointerException e) {
                    APIModel.handleFailure(BalanceMainActivity.this, statusCode, responseString, null);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject=new JSONObject(responseString);
                    Dialogs.showToast(jsonObject.getString("message"),BalanceMainActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reloads the balance and transactions so the added amount appears.
                getbalance();

            }
        });
    }

    private void getbalance() {
        progress.setVisibility(View.VISIBLE);
        APIModel.getMethod(BalanceMainActivity.this, "providerApp/getBalanceTransactions",new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("data",responseString);
                // Cleared first so a repeated fetch replaces the entries rather than appending a
                // second copy.
                balanceTransactionsBeans.clear();
                Type type=new TypeToken<Balance>(){}.getType();
                data=new Gson().fromJson(responseString,type);
                balanceTxt.setText(""+data.data.balance);
                limitTxt.setText(getString(R.string.limit)+" "+data.data.limit);
                Picasso.get().load(data.data.image).into(bankImg);
                companyNameTxt.setText(data.data.bankName);
                companyIbanTxt.setText(data.data.IBAN);
                // The empty-state label is hidden only when the response has at least one
                // transaction.
                if (data.data.all.size()>0){
                    empty.setVisibility(View.GONE);
                }
                balanceTransactionsBeans.addAll(data.data.all);
                // The adapter shares balanceTransactionsBeans, so notifying it is enough to redraw
                // the list.
                transactionadapter.notifyDataSetChanged();
                progress.setVisibility(View.GONE);
                lin.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen re-fetches, keeping the balance current after recharge or
        // transfer screens close.
        getbalance();
    }
}
