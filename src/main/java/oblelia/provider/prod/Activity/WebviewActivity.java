/*
 * Hosts a checkout page in a WebView and reports the outcome of the payment. The page comes from
 * the url extra. When a navigation carries resourcePath, its value is sent to the payment-status
 * endpoint, and the returned result code is tested against ordered regex groups to choose a toast
 * before the activity closes. A progress dialog covers the first page load, and an alert shows any
 * load error.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.PaymentModel;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebviewActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        initView();
    }

    private void initView() {
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(
                View.SCROLLBARS_OUTSIDE_OVERLAY);

        // A single alert dialog is reused for every load error; its title, message and button are
        // set again before each show.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // Shown at once and dismissed when a page first finishes loading. Later loads check
        // isShowing, so dismiss runs only once.
        final ProgressDialog progressBar = ProgressDialog.show(this,
                getString(R.string.app_name), "Loading...");

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url", url);
                // A redirect carrying resourcePath means the checkout finished; query its status
                if (url.contains("&resourcePath=")) {
                    // The offset 14 is the length of "&resourcePath=", so everything after it,
                    // including any later parameters, becomes the value. A URL ending in
                    // &resourcePath=/v1/abc yields payment-status?resourcePath=/v1/abc.
                    String paymentUrl = String.format("payment-status?resourcePath=%s", url.substring(url.indexOf("&resourcePath=") + 14, url.length()));
                    Log.e("url", paymentUrl);
                    paymemnt(paymentUrl);
                }
                // Loading the URL here and returning true keeps navigation inside this WebView.
                // The page keeps loading while the status request runs.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }
        });

        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Fetches the status for the given path and maps data.data.code to a message. The activity
     * finishes after any successful response. Branch order matters because one code can match
     * several patterns: 000.000.000 is checked first, the success patterns come before pending and
     * failure, and an unmatched code gets faill2.
     */
    private void paymemnt(String paymentUrl) {
        Utilities.showProgressDialog(this);
        APIModel.getMethod(this, paymentUrl, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("success_payment", "" + responseString);
                Type type = new TypeToken<PaymentModel>() {
                }.getType();
                PaymentModel data = new Gson().fromJson(responseString, type);
                Utilities.disableProgressDialog();

                // Worked example: 000.400.101 fails both success patterns and pending. It then
                // matches falure1's 000.400.1[0-9][1-9] and shows faill2.
                String transactionState = data.data.code;
                if (transactionState.equals("000.000.000")) {
                    Toast.makeText(WebviewActivity.this, R.string.success_payment, Toast.LENGTH_LONG).show();

                } else if (isSucceeded(transactionState) || succesWithReview(transactionState)) {
                    Toast.makeText(WebviewActivity.this, R.string.success_payment, Toast.LENGTH_LONG).show();
                } else if (pending(transactionState)) {
                    Log.e("faillll_1", "onSuccess: ");
                    Toast.makeText(WebviewActivity.this, R.string.faill, Toast.LENGTH_LONG).show();
                } else if (falure(transactionState) || falure1(transactionState) || falure2(transactionState)) {
                    Log.e("faillll_2", "onSuccess: ");
                    Toast.makeText(WebviewActivity.this, R.string.faill2, Toast.LENGTH_LONG).show();
                } else if (falure3(transactionState)) {
                    Log.e("faillll_3", "onSuccess: ");
                    Toast.makeText(WebviewActivity.this, R.string.fail4, Toast.LENGTH_LONG).show();
                } else if (exceedbalance(transactionState)) {
                    Log.e("faillll_3", "onSuccess: ");
                    Toast.makeText(WebviewActivity.this, R.string.fail33, Toast.LENGTH_LONG).show();
                } else {
                    Log.e("faillll_4", "onSuccess: ");
                    Toast.makeText(WebviewActivity.this, R.string.faill2, Toast.LENGTH_LONG).show();
                }
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The progress dialog is closed before handleFailure, so a retried paymemnt can
                // show a fresh one. The activity is not finished on failure.
                Utilities.disableProgressDialog();
                Log.e("error_payment", statusCode + "---" + responseString);
                APIModel.handleFailure(WebviewActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        paymemnt(paymentUrl);
                    }
                });
            }
        });
    }

    /**
     * Each pattern helper compiles its pattern on every call and uses find with a leading caret,
     * so it tests only a prefix. For example, 000.100.110 passes here through the 000.100.1
     * alternative.
     */
    private boolean isSucceeded(String code) {
        Pattern pattern = Pattern.compile("^(000\\.000\\.|000\\.100\\.1|000\\.[36])", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(code);
        return matcher.find();
    }

    private boolean succesWithReview(String code) {
        Pattern pattern = Pattern.compile("^(000\\.400\\.0[^3]|000\\.400\\.100)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(code);
        return matcher.find();
    }

    private boolean pending(String code) {
        Pattern pattern = Pattern.compile("^(000\\.200)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(code);
        return matcher.find();
    }

    private boolean exceedbalance(String code) {
        Pattern pattern = Pattern.compile("^(100\\.55)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(code);
        return matcher.find();
    }

    private boolean falure(String code) {
        Pattern pattern = Pattern.compile("^(100\\.400\\.[0-3]|100\\.38|100\\.370\\.100|100\\.370\\.11)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(code);
        return matcher.find();
    }

    private static boolean falure1(String code) {
        Pattern pattern = Pattern.compile("^(000\\.400\\.[1][0-9][1-9]|000\\.400\\.2)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(code);
        return matcher.find();
    }

    private static boolean falure2(String code) {
        Pattern pattern = Pattern.compile("^(800\\.[17]00|800\\.800\\.[123])", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(code);
        return matcher.find();
    }

    private boolean falure3(String code) {
        Pattern pattern = Pattern.compile("^(100\\.100|100.2[01])", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(code);
        return matcher.find();
    }
}
