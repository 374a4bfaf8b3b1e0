/*
 * Shows the recharge packages fetched from "providerApp/recharges". Once a package is chosen, its
 * value goes to MainActivity as the "amount" extra. The package list is one ArrayList shared with
 * Backagesadapter and refilled in place on each load. The adapter's pos field holds the chosen
 * row, with -1 meaning none. A failed load goes through the shared failure handling, which can
 * call back to fetch again.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.Backagesadapter;
import oblelia.provider.prod.Models.Backage;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

// recharge the balance: choose a package, then pay it with a card in My cards (MycardsFragment)
public class RechargebalanceActivity extends BaseActivity {
    private ImageView back;
    private TextView titleText;
    private ProgressBar progress;
    private RecyclerView list;
    /**
     * Public, and emptied on every successful load.
     */
    public TextView priceTxt;
    private TextView btnPay;
    Backagesadapter adapter;
    /**
     * Shared by reference with the adapter, so it must be cleared and refilled in place rather
     * than replaced; otherwise the adapter would keep showing the old list.
     */
    ArrayList<Backage.DataBean.RechargesBean> recharges = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargebalance);
        initView();
        onclick();
        getrecharges();
    }

    private void initView() {
        back = findViewById(R.id.back);
        titleText = findViewById(R.id.titleText);
        progress = findViewById(R.id.progress);
        list = findViewById(R.id.list);
        priceTxt = findViewById(R.id.priceTxt);
        btnPay = findViewById(R.id.btnPay);
        titleText.setText(getString(R.string.chargeyour));
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Backagesadapter(recharges, this);
        list.setAdapter(adapter);
    }

    private void onclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is -1 until a row is picked and is set back to -1 on every reload, so
                // pressing pay before choosing, or right after a refresh, only shows a toast.
                if (adapter.pos == -1) {
                    Toast.makeText(RechargebalanceActivity.this, getString(R.string.choose_amount), Toast.LENGTH_SHORT).show();
                    return;
                }
                // the card payment (checkout?amount=...) lives in My cards of the main screen
                Intent intent = new Intent(RechargebalanceActivity.this, MainActivity.class);
                // Sends the chosen package's value; for example, pos 2 sends the third package's
                // value. CLEAR_TOP closes the screens above an existing MainActivity in this task
                // instead of stacking another copy on top.
                intent.putExtra("amount", recharges.get(adapter.pos).value);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    private void getrecharges() {
        progress.setVisibility(View.VISIBLE);
        APIModel.getMethod(this, "providerApp/recharges", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progress.setVisibility(View.GONE);
                // The listener lets the shared handler run this same fetch again by calling
                // onRefresh.
                APIModel.handleFailure(RechargebalanceActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getrecharges();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("recharges", responseString);
                Type type = new TypeToken<Backage>() {
                }.getType();
                Backage data = new Gson().fromJson(responseString, type);
                // The list is refilled in place and the currency is set before the notify, so
                // rebound rows use the new currency. The selection reset and the emptied price
                // text stop a stale choice from pointing at a different package after a reload.
                recharges.clear();
                recharges.addAll(data.data.recharges);
                adapter.currency = data.data.currency;
                adapter.pos = -1;
                adapter.notifyDataSetChanged();
                priceTxt.setText("");
                progress.setVisibility(View.GONE);
            }
        });
    }
}
