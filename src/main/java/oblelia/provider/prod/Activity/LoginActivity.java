/*
 * Signs the user in with two steps on one button. The first press posts the trimmed mobile number
 * to "sendOtp". When that succeeds, the number field is locked, the code field appears and the
 * button is relabelled. The next press posts the number, the code and the Firebase token to
 * "login". The visibility of the code field is the only state that decides which step a press
 * performs. A successful login stores the raw response as the session, then clears the task and
 * opens registration or the main screen according to the stored user's showRegister flag.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Helper.feature_toggle.FeatureToggle;
import oblelia.provider.prod.Models.Login;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

// sign in: mobile number -> one-time code -> the stored session
public class LoginActivity extends BaseActivity {
    private TextView titleText;
    private EditText edMobile;
    private EditText edCode;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        onclick();
    }

    private void initView() {
        titleText = findViewById(R.id.titleText);
        edMobile = findViewById(R.id.edMobile);
        edCode = findViewById(R.id.edCode);
        btnSubmit = findViewById(R.id.btnSubmit);
        titleText.setText(getString(R.string.login));
        btnSubmit.setText(getString(R.string.send_code));
    }

    private void onclick() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code field stays hidden until sendOtp succeeds. While it is hidden, a press
                // requests a code; after that, a press submits the login. Blank or whitespace-only
                // input only puts an error on the field and sends nothing.
                if (edCode.getVisibility() != View.VISIBLE) {
                    if (edMobile.getText().toString().trim().equals("")) {
                        edMobile.setError(getString(R.string.required));
                    } else {
                        sendOtp();
                    }
                } else {
                    if (edCode.getText().toString().trim().equals("")) {
                        edCode.setError(getString(R.string.required));
                    } else {
                        login();
                    }
                }
            }
        });
    }

    private void sendOtp() {
        RequestParams params = new RequestParams();
        params.put("mobile", edMobile.getText().toString().trim());
        APIModel.postMethod(this, "sendOtp", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(LoginActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    // A JSON failure body that carries "message" is shown as the error on the
                    // number field. A body that is not JSON or lacks the key throws, and the
                    // request falls back to the shared failure handling with no refresh listener,
                    // so nothing is retried.
                    edMobile.setError(new JSONObject(responseString).getString("message"));
                } catch (Exception e) {
                    APIModel.handleFailure(LoginActivity.this, statusCode, responseString, null);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Dialogs.showToast(new JSONObject(responseString).getString("message"), LoginActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These steps run even when the success body could not be parsed for its toast.
                // Locking the number means the later login posts the same number the code was sent
                // to.
                edMobile.setEnabled(false);
                edCode.setVisibility(View.VISIBLE);
                edCode.requestFocus();
                btnSubmit.setText(getString(R.string.login));
            }
        });
    }

    private void login() {
        RequestParams params = new RequestParams();
        params.put("mobile", edMobile.getText().toString().trim());
        params.put("otp", edCode.getText().toString().trim());
        // The token is read at the moment of the press. The getToken call returns null if no token
        // has been issued yet.
        params.put("firebaseToken", FirebaseInstanceId.getInstance().getToken());
        APIModel.postMethod(this, "login", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(LoginActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    edCode.setError(new JSONObject(responseString).getString("message"));
                } catch (Exception e) {
                    APIModel.handleFailure(LoginActivity.this, statusCode, responseString, null);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("login_resp", responseString);
                // The session is written before it is read back, so both the feature-flag load and
                // the routing below see the fresh login. The routing decision uses the parsed
                // Login rather than the raw string.
                LoginSession.setlogindata(LoginActivity.this, responseString);
                FeatureToggle.getInstance(); // signed in now: loads the feature flags
                Login login = LoginSession.getlogindata(LoginActivity.this);
                Intent intent;
                if (login.data.user.showRegister) {
                    intent = new Intent(LoginActivity.this, RegisterMainActivity.class);
                } else {
                    intent = new Intent(LoginActivity.this, MainActivity.class);
                }
                // NEW_TASK together with CLEAR_TASK removes the sign-in screens from the task, so
                // Back from the next screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
