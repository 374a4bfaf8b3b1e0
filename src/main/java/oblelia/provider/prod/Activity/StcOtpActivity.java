/*
 * Collects the code sent to the user's phone and posts it to the confirm endpoint for the
 * transaction given in the "transaction_id_key" extra. The number shown on screen comes from the
 * "mobile_key" extra. On success the screen returns RESULT_OK to its caller and closes. On failure
 * the shared handler can run the confirmation again through its refresh callback, and the screen
 * stays open.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

// the code STC Pay sends to confirm a withdrawal (started by TransferStcPayFragment, result to TransferActivity)
public class StcOtpActivity extends BaseActivity {
    private ImageView back;
    private TextView titleText;
    private TextView mobileTxt;
    private EditText edCode;
    private Button btnConfirm;
    /**
     * Read once in onCreate and placed in the request path. String.valueOf accepts the id whether
     * it was put into the extras as a number or as text.
     */
    private String transactionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stc_otp);
        transactionId = String.valueOf(getIntent().getExtras().get("transaction_id_key"));
        initView();
        onclick();
    }

    private void initView() {
        back = findViewById(R.id.back);
        titleText = findViewById(R.id.titleText);
        mobileTxt = findViewById(R.id.mobileTxt);
        edCode = findViewById(R.id.edCode);
        btnConfirm = findViewById(R.id.btnConfirm);
        titleText.setText(getString(R.string.stc_otp_title));
        mobileTxt.setText(getString(R.string.code_sent_to) + " " + getIntent().getStringExtra("mobile_key"));
    }

    private void onclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input sets an error and sends nothing; the code is
                // trimmed before it is posted.
                if (edCode.getText().toString().trim().equals("")) {
                    edCode.setError(getString(R.string.required));
                } else {
                    confirm();
                }
            }
        });
    }

    private void confirm() {
        RequestParams params = new RequestParams();
        params.put("otp", edCode.getText().toString().trim());
        // The transaction id goes in the path and the code goes in the form params; for example,
        // id 57 posts to providerApp/stc/confirm/transfer/57.
        APIModel.postMethod(this, "providerApp/stc/confirm/transfer/" + transactionId, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(StcOtpActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(StcOtpActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        confirm();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("stc_confirm", responseString);
                // RESULT_OK is the value the caller's onActivityResult checks before it reports
                // the withdrawal done. Leaving with Back instead returns a cancelled result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
