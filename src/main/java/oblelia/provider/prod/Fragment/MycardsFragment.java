/*
 * Lets the user enter card details in a bottom dialog and pay a checkout amount through the
 * payment library's ConnectService. onStart starts and binds the service, and the binder it hands
 * back is stored until the connection drops; onStop unbinds and stops it. Tapping the add-card
 * view opens the dialog. Once every field is filled, its pay button fetches a checkout id from the
 * backend, builds card payment params from the fields and submits a transaction through the stored
 * binder. The fragment registers itself as the transaction listener, so completion opens a web
 * view on the redirect URL and failure shows a toast.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Activity.WebviewActivity;
import oblelia.provider.prod.Helper.feature_toggle.FeatureToggle;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zentero.mobile.connect.exception.PaymentError;
import com.zentero.mobile.connect.exception.PaymentException;
import com.zentero.mobile.connect.payment.BrandsValidation;
import com.zentero.mobile.connect.payment.CheckoutInfo;
import com.zentero.mobile.connect.payment.ImagesRequest;
import com.zentero.mobile.connect.payment.PaymentParams;
import com.zentero.mobile.connect.payment.card.CardPaymentParams;
import com.zentero.mobile.connect.provider.Connect;
import com.zentero.mobile.connect.provider.ITransactionListener;
import com.zentero.mobile.connect.provider.Transaction;
import com.zentero.mobile.connect.service.ConnectService;
import com.zentero.mobile.connect.service.IProviderBinder;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the transaction listener for submissions made in checkout, and only the two
 * transaction callbacks act on what they receive.
 */
public class MycardsFragment extends Fragment implements ITransactionListener {
    /**
     * Inflated root, kept in a field across onCreateView calls so the layout lookups and click
     * listener are set up once.
     */
    View view;
    private CardView addcard, recharge;
    private RecyclerView list;
    private ProgressBar progress;
    private TextView cancel;
    private EditText cardnum, name, month, year, cvv;
    private ImageView infocvv,infoexpiry;
    /**
     * Card dialog, replaced on each addcard call; transactionCompleted dismisses whichever one was
     * created last.
     */
    Dialog dialog;

    /**
     * Set in onServiceConnected and set to null in onServiceDisconnected; checkout needs it
     * non-null by the time the backend reply arrives.
     */
    private IProviderBinder binder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mycards, container, false);
            initView();
            onclick();

        }
        return view;
    }

    private void initView() {

        addcard=view.findViewById(R.id.addcard);
        list=view.findViewById(R.id.list);

        progress=view.findViewById(R.id.progress);
    }

    private void onclick() {
        addcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addcard();
            }
        });
    }

    /**
     * Builds a fresh dialog on each tap and rebinds every input field to it, so the fields refer
     * to the dialog currently on screen.
     */
    private void addcard() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.dialog_addcard);

        WindowManager windowmanager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = windowmanager.getDefaultDisplay().getWidth();
        // width * 20 / 20 equals width, so 1080 stays 1080 and the dialog spans the full screen
        // width.
        dialog.getWindow().setLayout(width * 20 / 20, ViewGroup.LayoutParams.WRAP_CONTENT);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        cancel = (TextView) dialog.findViewById(R.id.cancel);

        cardnum = dialog.findViewById(R.id.cardnum);
        name = dialog.findViewById(R.id.name);
        infoexpiry=dialog.findViewById(R.id.infoexpiry);
        month = dialog.findViewById(R.id.month);
        year = dialog.findViewById(R.id.year);
        infocvv=dialog.findViewById(R.id.infocvv);
        cvv = dialog.findViewById(R.id.cvv);

        recharge = dialog.findViewById(R.id.recharge);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        cardnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("gh",i+" " + i1+" "+i2);
                // i is the start of the changed range, so this runs when an edit begins at index
                // 15, as when the 16th digit is typed. A number that
                // CardPaymentParams.isNumberValid rejects gets an error shown on the field.
                if (i== 15){ // if reached the required length
                    if (!CardPaymentParams.isNumberValid(cardnum.getText().toString())){
                        cardnum.setError(getString(R.string.invalid_card_number));
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        month.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Typing the second month character (edit start 1, as in 0 then 7 for 07) moves
                // focus to the year field.
                if (i==1){ // if reached the required length
                                     year.requestFocus();
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every empty field gets marked, not just the first, because all five checks run
                // before flag is read.
                boolean flag = true;
                if (cardnum.getText().toString().equals("")) {
                    cardnum.setError(getString(R.string.required));
                    flag = false;
                }
                if (name.getText().toString().equals("")) {
                    name.setError(getString(R.string.required));
                    flag = false;
                }
                if (month.getText().toString().equals("")) {
                    month.setError(getString(R.string.required));
                    flag = false;
                }
                if (year.getText().toString().equals("")) {
                    year.setError(getString(R.string.required));
                    flag = false;
                }
                if (cvv.getText().toString().equals("")) {
                    cvv.setError(getString(R.string.required));
                    flag = false;
                }
                if (flag) {
                    // The amount comes from the host activity's "amount" intent extra, and falls
                    // back to "1" when the extra is absent.
                    checkout(getActivity().getIntent().hasExtra("amount") ? getActivity().getIntent().getStringExtra("amount") : "1");

                }
            }
        });
        dialog.show();

    }

    private void checkout(String total) {

        // For total "50" this gives checkout?amount=50&paymentType=DB, with the total inserted
        // exactly as passed.
        String url = "checkout?amount="+ String.format("%s&paymentType=DB",total);


        // The relative URL goes to APIModel.getMethod; only the success callback acts, and the
        // failure callback is empty.
        APIModel.getMethod(getActivity(), url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("respp", responseString);

                    PaymentParams paymentParams;
                    try {
                        Set<String> paymentBrands = new LinkedHashSet<String>();
                        paymentBrands.add("MADA");
                        paymentBrands.add("VISA");
                        paymentBrands.add("MASTER");
                        if (FeatureToggle.getInstance().isEnabled("enable-stc-pay-wallet-recharge")) paymentBrands.add("STC_PAY");
                        // The reply must be JSON with an "id" string, which is used as the
                        // checkout id. The card fields are read when the reply arrives, so edits
                        // made while waiting are included.
                        paymentParams = new CardPaymentParams(new JSONObject(responseString).getString("id"),
                                "VISA",
                                cardnum.getText().toString(),
                                name.getText().toString(),
                                month.getText().toString(),
                                year.getText().toString(),
                                cvv.getText().toString());
                        paymentParams.setShopperResultUrl("oblelia://result");
                    } catch (PaymentException e) {
                        e.printStackTrace();
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        // Submits through the binder from the service connection, then registers
                        // this fragment so transactionCompleted or transactionFailed receive the
                        // outcome; a PaymentException here is caught and ignored.
                        Transaction transaction = new Transaction(paymentParams);
                        binder.submitTransaction(transaction);
                        binder.addTransactionListener(MycardsFragment.this);
                    } catch (PaymentException e) {

                    }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });

    }
    /**
     * Ties the service connection to the binder field. On connect, the provider is initialised in
     * TEST mode, and a PaymentException from that is ignored, which leaves the binder set.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            binder = (IProviderBinder) service;
            try {
                binder.initializeProvider(Connect.ProviderMode.TEST);
            } catch (PaymentException ee) {
                // error occurred

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            binder = null;
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Started as well as bound, so the service runs from onStart to onStop; the same intent
        // drives both calls.
        Intent intent = new Intent(getActivity(), ConnectService.class);
        getActivity().startService(intent);
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unbinds before stopping, the reverse order of onStart.
        getActivity().unbindService(serviceConnection);

        getActivity().stopService(new Intent(getActivity(), ConnectService.class));
    }

    /**
     * On each resume, retitles the host MainActivity and resets the bottom tab icons and label
     * colors, giving the more tab a color apart from the other two; the casts need the host to be
     * MainActivity.
     */
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).mainTitle.setText(getString(R.string.my_cards));


        ((MainActivity) getActivity()).imghome.setImageResource(R.drawable.ic_homepage1);
        ((MainActivity) getActivity()).imghistory.setImageResource(R.drawable.ic_history_black);
        ((MainActivity) getActivity()).imgmore.setImageResource(R.drawable.ic_menu);

        ((MainActivity) getActivity()).txthome.setTextColor(Color.parseColor("#acacac"));
        ((MainActivity) getActivity()).txthistory.setTextColor(Color.parseColor("#acacac"));
        ((MainActivity) getActivity()).txtmore.setTextColor(Color.parseColor("#1974d2"));

        // The root view must be focusable in touch mode and hold focus for its key listener to
        // receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key release, which pops this fragment off the back
                // stack. The key press and every other key return false and pass through.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        getFragmentManager().popBackStack();
                        return true;

                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void brandsValidationRequestFailed(PaymentError paymentError) {

    }

    @Override
    public void brandsValidationRequestSucceeded(BrandsValidation brandsValidation) {

    }

    @Override
    public void imagesRequestFailed() {

    }

    @Override
    public void imagesRequestSucceeded(ImagesRequest imagesRequest) {

    }

    @Override
    public void paymentConfigRequestFailed(PaymentError paymentError) {

    }

    @Override
    public void paymentConfigRequestSucceeded(CheckoutInfo checkoutInfo) {

    }

    /**
     * Runs once a submitted transaction completes: closes the card dialog and opens
     * WebviewActivity with the transaction's redirect URL in the "url" extra.
     */
    @Override
    public void transactionCompleted(Transaction transaction) {
        dialog.dismiss();
        Intent i=new Intent(getActivity(), WebviewActivity.class);
        i.putExtra("url",transaction.getRedirectUrl());
        startActivity(i);

    }

    @Override
    public void transactionFailed(Transaction transaction, PaymentError paymentError) {
        Log.e("dd","sss");
        Toast.makeText(getActivity(), R.string.fail4, Toast.LENGTH_LONG).show();
    }
}
