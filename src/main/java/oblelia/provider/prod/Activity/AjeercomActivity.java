/*
 * Shows the provider's loyalty score and lets them convert it with one request. onCreate binds the
 * views, starts a GET on "providers" and then wires the click handlers. The score from that
 * response is drawn into two text views and kept as the string field point. The transfer card
 * reads point to decide whether to send the POST to "loyalty". After a successful transfer the
 * balance is fetched again, so both the display and point pick up the new score.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Models.Login;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class AjeercomActivity extends BaseActivity {
    private ImageView back;
    private TextView titleText;
    private TextView points;
    private ProgressBar progress;
    private CardView tranfer;
    /**
     * Starts as "" and is set only when the balance fetch succeeds, so a transfer click before
     * then, or after a failed fetch, is refused by the guard below.
     */
    String point="";
    private TextView points1;
    private LinearLayout lin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajeercom);
        initView();
        getbalance();
        onclick();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.titleText);
        points = (TextView) findViewById(R.id.points);
        points1 = (TextView) findViewById(R.id.points1);
        tranfer = (CardView) findViewById(R.id.tranfer);
        lin = (LinearLayout) findViewById(R.id.lin);
        progress = (ProgressBar) findViewById(R.id.progress);
        titleText.setText(getString(R.string.Loyalty_Points));
    }

    private void onclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tranfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "" covers the not-yet-loaded case. "0" covers an empty score: a score of 0
                // becomes "0" through String.valueOf and gets the toast instead of a request.
                if (point.equals("0") || point.equals("")){
                    Dialogs.showToast(getString(R.string.havenot_points),AjeercomActivity.this);
                }else {
                    tranfer();
                }
            }
        });
    }

    private void getbalance() {
        progress.setVisibility(View.VISIBLE);
        APIModel.getMethod(AjeercomActivity.this, "providers",new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Type type=new TypeToken<Login>(){}.getType();
                // The score is read from the nested path data.data.user.rank.in_order_score of the
                // parsed Login response.
                Login data=new Gson().fromJson(responseString,type);
                points.setText(data.data.user.rank.in_order_score+" "+getString(R.string.POINT));
                points1.setText(""+data.data.user.rank.in_order_score);
                progress.setVisibility(View.GONE);
                // Stored as text for the transfer guard. For example, 120 becomes "120", which
                // passes the guard.
                point= String.valueOf(data.data.user.rank.in_order_score);
                lin.setVisibility(View.VISIBLE);
            }
        });
    }

    private void tranfer() {
        progress.setVisibility(View.VISIBLE);
        // No request parameters are sent; the request carries no amount.
        APIModel.postMethod(AjeercomActivity.this, "loyalty",null,new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject=new JSONObject(responseString);
                    // Shows the server's "message" field. If the body is not JSON or lacks that
                    // key, the exception is printed and the refresh below still runs.
                    Dialogs.showToast(jsonObject.getString("message"),AjeercomActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("ddd",responseString);
                // Re-fetches so the shown score and point match the server after the transfer.
                getbalance();

            }
        });
    }
}
