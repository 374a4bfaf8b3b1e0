/*
 * Collects a bank name, holder name, IBAN and amount for a withdrawal to a bank account, and posts
 * them to the server. onCreateView inflates the layout, wires the fields through initView and
 * starts getBalance, whose response fills the balance and limit that the amount check later
 * compares against. The proceed button runs all three validations every time, so each field shows
 * its own error, and posts the form only when all of them pass. Success finishes the host
 * activity. Until the balance response arrives, balance and limit stay 0, so any positive amount
 * is rejected.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Balance;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class TransferBankFragment extends Fragment {

    private ShimmerFrameLayout shimmerViewContainer;
    private TextView balanceTxt, limitTxt;
    private TextInputLayout bankNameInputLayout, holderNameInputLayout, ibanInputLayout, amountInputLayout;
    private TextInputEditText bankNameEt, holderNameEt, ibanEt, amountEt;
    private Button proceedButton;
    /**
     * Filled by getBalance and read by checkAmountLessThanLimit; an amount must exceed neither.
     */
    private int balance, limit;

    /**
     * Layouts that must not be empty, added by initView in form order and walked by
     * checkForEmptiness.
     */
    private ArrayList<TextInputLayout> validationList = new ArrayList<>();

    public static TransferBankFragment newInstance() {
        return new TransferBankFragment();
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
        View view = inflater.inflate(R.layout.fragment_tansfer_bank, container, false);
        initView(view);
        // Started here so the balance and limit load while the form is shown; the shimmer marks
        // the wait.
        getBalance();
        return view;
    }

    private void initView(View view) {
        shimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        balanceTxt = view.findViewById(R.id.balanceTxt);
        limitTxt = view.findViewById(R.id.limitTxt);
        bankNameInputLayout = view.findViewById(R.id.bank_name_input_layout);
        bankNameEt = view.findViewById(R.id.bank_name_et);
        validationList.add(bankNameInputLayout);
        holderNameInputLayout = view.findViewById(R.id.holder_name_input_layout);
        holderNameEt = view.findViewById(R.id.holder_name_et);
        validationList.add(holderNameInputLayout);
        ibanInputLayout = view.findViewById(R.id.iban_input_layout);
        ibanEt = view.findViewById(R.id.iban_et);
        validationList.add(ibanInputLayout);
        amountInputLayout = view.findViewById(R.id.amount_input_layout);
        amountEt = view.findViewById(R.id.amount_et);
        validationList.add(amountInputLayout);

        proceedButton = view.findViewById(R.id.proceed_button);
        proceedButton.setOnClickListener(v -> submitTransferRequest());

    }

    private void getBalance() {
        String sURL = "providerApp/getBalanceTransactions";
        shimmerViewContainer.showShimmer(true);
        APIModel.getMethod(getActivity(), sURL, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Failure only stops the shimmer, leaving the texts as laid out and balance and
                // limit at 0.
                shimmerViewContainer.hideShimmer();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {

                Log.e("data",s);
                Gson gson = new Gson();
                Balance response = gson.fromJson(s, Balance.class);
                // The balance arrives as a non-int number and is cast, dropping any fraction:
                // 150.75 becomes 150. The limit is assigned directly.
                balance = (int) response.data.balance;
                balanceTxt.setText(balance+"");
                limit =  response.data.limit;
                limitTxt.setText(getString(R.string.limit) +" "+ limit);
                shimmerViewContainer.hideShimmer();
            }
        });
    }

    private void submitTransferRequest(){
        // Each result is stored before the test so all three checks run and set their errors;
        // chaining them with && would stop at the first failure and leave the later fields
        // unmarked.
        boolean validation_one = checkForEmptiness();
        boolean validation_two = checkAmountLessThanLimit();
        boolean isIBanValid = isValidIban();
        if (validation_one && validation_two && isIBanValid){
            Utilities.showProgressDialog(getActivity());
            String sURL = "providerApp/bankTransfer";
            RequestParams params = getRequestParams();
            APIModel.postMethod(getActivity(), sURL, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Utilities.disableProgressDialog();
                    // handleFailure gets a retry callback that runs this method again,
                    // re-validating the current field values before posting.
                    APIModel.handleFailure(getActivity(), i, s, () -> submitTransferRequest());
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    Utilities.disableProgressDialog();
                    getActivity().finish();
                }
            });
        }
    }
    /**
     * Returns whether the trimmed IBAN passes Utilities.isIbanValid; an empty field counts as
     * invalid without calling it. The error is written only when the state changes: it is set when
     * the IBAN is invalid and no error is present, and cleared when it is valid and an error is
     * present.
     */
    private boolean isValidIban(){
        String iban = ibanEt.getText().toString().trim();
        boolean isErrorEmpty = ibanInputLayout.getError()==null;
        boolean isIbanNumberOnly = !iban.equals("") ? Utilities.isIbanValid(iban) : false;
        if(!isIbanNumberOnly && isErrorEmpty)
            ibanInputLayout.setError(getString(R.string.iban_invalid));
        else if (isIbanNumberOnly && !isErrorEmpty)
            ibanInputLayout.setError("");

        return isIbanNumberOnly;
    }
    /**
     * Marks every layout in validationList whose trimmed text is empty as required and clears the
     * error on the rest, returning true only when none is empty. It reads through getEditText, so
     * each layout must wrap an edit text.
     */
    private boolean checkForEmptiness(){
        boolean test = true;
        for (TextInputLayout editText: validationList) {
            String editTextValue = editText.getEditText().getText().toString().trim();
            if (editTextValue.equals("")){
                editText.setError(getString(R.string.required_with_start));
                test = false;
            }else {
                editText.setError("");
            }
        }

        return test;
    }
    private boolean checkAmountLessThanLimit(){
        String amount = amountEt.getText().toString().trim();
        // Empty input returns false without an error of its own, since checkForEmptiness has
        // already flagged the field.
        if (amount.equals(""))
            return false;
        // Text that Integer.parseInt can't read, such as 1.5 or a number beyond int range, throws
        // NumberFormatException here.
        int userAmount = Integer.parseInt(amount);

        // Both bounds must hold. With balance 500 and limit 300, an amount of 400 passes the
        // balance test but fails the limit, so exceeded_limit is shown.
        if (balance >= userAmount && limit >= userAmount)
            return true;
        else {
            amountInputLayout.setError(getString(R.string.exceeded_limit));
            return false;
        }
    }
    private RequestParams getRequestParams(){
        RequestParams params = new RequestParams();
        // Values are sent untrimmed, unlike the trimmed text the checks looked at.
        params.put("bank_name",bankNameEt.getText().toString());
        params.put("bank_holder_name",holderNameEt.getText().toString());
        params.put("iban",ibanEt.getText().toString());
        params.put("amount",amountEt.getText().toString());

        return params;
    }
}
