/*
 * Takes a mobile number and an amount for a withdrawal to an STC Pay wallet, posts them, and hands
 * the returned transaction id to StcOtpActivity for confirmation. onCreateView inflates the
 * layout, wires the fields and the proceed listener in initView, and calls getStcAllowedAmount.
 * That response sets the allowed amount the amount check compares against, along with the balance
 * that is shown. A feature toggle decides whether a coming-soon overlay covers the form. Until the
 * allowed amount arrives it is 0, so any positive amount is rejected.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Activity.StcOtpActivity;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Helper.feature_toggle.FeatureToggle;
import oblelia.provider.prod.Models.StcTransfer.Response;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class TransferStcPayFragment extends Fragment {

    private ShimmerFrameLayout shimmerViewContainer;
    private TextView balanceTxt, limitTxt;
    private TextInputLayout mobilePhoneInputLayout, amountInputLayout;
    private TextInputEditText mobilePhoneEt, amountEt;
    private Button proceedButton;
    private RelativeLayout comingSoonContainer;
    /**
     * Upper bound for a withdrawal, loaded by getStcAllowedAmount; it starts at 0.
     */
    private int allowedAmount = 0;
    /**
     * Only displayed; the amount check does not compare against it.
     */
    private int current_balance;
    /**
     * Holds only the amount layout; the mobile number is checked separately by checkMobileNumber.
     */
    private ArrayList<TextInputLayout> validationList = new ArrayList<>();

    public static TransferStcPayFragment newInstance() {
        return new TransferStcPayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_transfer_stc_pay, container, false);
        initView(view);
        getStcAllowedAmount();
        return view;
    }

    private void initView(View view) {
        shimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        balanceTxt = view.findViewById(R.id.balanceTxt);
        limitTxt = view.findViewById(R.id.limitTxt);
        mobilePhoneInputLayout = view.findViewById(R.id.mobile_phone_input_layout);
        mobilePhoneEt = view.findViewById(R.id.mobile_phone_et);
        amountInputLayout = view.findViewById(R.id.amount_input_layout);
        amountEt = view.findViewById(R.id.amount_et);
        validationList.add(amountInputLayout);

        proceedButton = view.findViewById(R.id.proceed_button);
        proceedButton.setOnClickListener(v -> {
            // All three results are stored before the test so every check runs and marks its
            // field, instead of stopping at the first failure.
            boolean validation_one = checkForEmptiness();
            boolean validation_two = checkAmountLessThanLimit();
            boolean validation_three = checkMobileNumber();
            if (validation_one && validation_two && validation_three) {
                Utilities.showProgressDialog(getActivity());
                String sURL = "/providerApp/stc/transfer/money?SECURITY_API=YOUR_SECURITY_API_KEY";
                RequestParams params = getRequestParams();
                APIModel.postMethod(getActivity(), sURL, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        Utilities.disableProgressDialog();
                        // The retry clicks the button again, which re-runs the validations on the
                        // current field values before posting.
                        APIModel.handleFailure(getActivity(), i, s, () -> proceedButton.performClick());
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        Utilities.disableProgressDialog();
                        Gson gson = new Gson();
                        Response response = gson.fromJson(s, Response.class);

                        Intent transferOtpIntent = new Intent(
                                getActivity(),
                                StcOtpActivity.class
                        );

                        // This extra carries the mobile text as typed, spaces included, while the
                        // request itself sent it with whitespace stripped.
                        transferOtpIntent.putExtra("mobile_key", mobilePhoneEt.getText().toString());
                        // Expects the response to hold data.transaction.id, which the OTP screen
                        // needs to confirm the transfer.
                        transferOtpIntent.putExtra("transaction_id_key", response.getData().getTransaction().getId());

                        // Started from the host activity with request code 1, so the result is
                        // delivered to that activity's onActivityResult.
                        getActivity().startActivityForResult(transferOtpIntent, 1);
                    }
                });
            }
        });

        comingSoonContainer = view.findViewById(R.id.coming_soon_container);
        // When the flag is off, the overlay stays visible, and its empty click listener consumes
        // taps so they don't reach the form beneath it.
        if (FeatureToggle.getInstance().isEnabled("enable-stc-pay-wallet-withdraw")) {
            comingSoonContainer.setVisibility(View.GONE);
        } else {
            comingSoonContainer.setVisibility(View.VISIBLE);
            comingSoonContainer.setOnClickListener(v -> {
                //Does Nothing
            });
        }
    }

    private void getStcAllowedAmount() {
        String sURL = "providerApp/stc/get/allowed/amount?SECURITY_API=YOUR_SECURITY_API_KEY";
        shimmerViewContainer.showShimmer(true);
        APIModel.getMethod(getActivity(), sURL, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Failure only hides the shimmer; allowedAmount stays 0, so every positive amount
                // fails the check.
                shimmerViewContainer.hideShimmer();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {

                Log.e("data", s);
                Gson gson = new Gson();
                oblelia.provider.prod.Models.StcAllowedAmount.Response response = gson.fromJson(
                        s,
                        oblelia.provider.prod.Models.StcAllowedAmount.Response.class
                );
                // Both values are cast to int, dropping fractions: an allowed amount of 99.9
                // becomes 99.
                allowedAmount = (int) response.getData().getAllowedAmount();
                current_balance = (int) response.getData().getCurrentBalance();
                // Here limitTxt shows the bare allowed amount and balanceTxt carries the label,
                // the reverse of the bank transfer screen.
                limitTxt.setText(allowedAmount + "");
                balanceTxt.setText(getString(R.string.balance) + " " + current_balance);
                shimmerViewContainer.hideShimmer();
            }
        });
    }


    /**
     * Flags each empty layout in validationList as required and clears the rest; with only the
     * amount layout listed, this checks just the amount.
     */
    private boolean checkForEmptiness() {
        boolean test = true;
        for (TextInputLayout editText : validationList) {
            String editTextValue = editText.getEditText().getText().toString().trim();
            if (editTextValue.equals("")) {
                editText.setError(getString(R.string.required_with_start));
                test = false;
            } else {
                editText.setError("");
            }
        }

        return test;
    }

    private boolean checkAmountLessThanLimit() {
        String amount = amountEt.getText().toString().trim();
        // Empty input returns false silently, because checkForEmptiness has already flagged the
        // field.
        if (amount.equals(""))
            return false;
        // Non-integer text, or a number beyond int range, makes Integer.parseInt throw
        // NumberFormatException.
        int userAmount = Integer.parseInt(amount);

        // Equality passes: with an allowed amount of 200, an amount of 200 is accepted and 201
        // shows exceeded_limit.
        if (allowedAmount >= userAmount)
            return true;
        else {
            amountInputLayout.setError(getString(R.string.exceeded_limit));
            return false;
        }
    }

    /**
     * Strips all whitespace, then requires either 5 or 05 followed by exactly eight digits. For
     * example, "05 1234 5678" becomes "0512345678" and passes, "512345678" passes, and
     * "0612345678" fails. Null text is treated as empty, which also fails.
     */
    private boolean checkMobileNumber() {
        String mobile = mobilePhoneEt.getText() != null ? mobilePhoneEt.getText().toString().replaceAll(
                "\\s",
                ""
        ) : "";
        boolean isValid = Pattern.matches("(^((5)|(05))[0-9]{8}$)", mobile);
        if (!isValid) {
            mobilePhoneInputLayout.setError(getString(R.string.invalid_number));
            return false;
        }
        mobilePhoneInputLayout.setError("");
        return true;
    }

    private RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        // The mobile is stripped the same way checkMobileNumber stripped it, so the server gets
        // the validated form; the amount is sent untrimmed.
        params.put("mobile", mobilePhoneEt.getText().toString().replaceAll("\\s", ""));
        params.put("amount", amountEt.getText().toString());

        return params;
    }
}
