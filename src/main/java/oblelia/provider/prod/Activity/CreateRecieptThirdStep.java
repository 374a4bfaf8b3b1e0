/*
 * Runs the last step of building a repair receipt for one order, then waits for the customer's
 * answer to it. onCreate picks one of three modes from the intent: with "accept" or "reject" it
 * loads the existing receipt through getdata; otherwise createReceipt posts a new estimation
 * receipt and calls getdata on success. getdata stores the parsed receipt in data, fills the
 * summary views, joins a socket room with the receipt id and attaches one Firebase value listener
 * on order/<orderId>. The socket "popup" event and the Firebase value both drive the same enabling
 * of the start-work and checkup buttons and a result dialog. The checkup path runs checkreciept,
 * then makedialog unless the receipt is already marked as a checkup, then checkup(), then possibly
 * makedialogcheckup and finally confirmcheckup. data must be loaded before the checkup button is
 * tapped or showdialogrecepiect runs, because both read it.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Helper.Gdata;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Calculate;
import oblelia.provider.prod.Models.Calculate1;
import oblelia.provider.prod.Models.Checkup;
import oblelia.provider.prod.Models.Firebasemessage;
import oblelia.provider.prod.Models.Orderrecipt;
import oblelia.provider.prod.Models.PriceApi;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateRecieptThirdStep extends BaseActivity {

    /**
     * Plain view references from the activity layout. knowloag and change are bound only when
     * their dialogs are built.
     */
    private ImageView back, imgstatus, imgstatuspay, cashImg;
    /**
     * handWorkTxt, priceCostTxt, sparePartsTxt, userBalanceTxt, discountTxt, vatTxt, totalCostTxt
     * and vattxt start out bound to the activity layout. makedialogcheckup rebinds them to the
     * checkup dialog's views, so any later write through these fields lands in that dialog.
     */
    private TextView titleText, next, handWorkTxt, priceCostTxt, sparePartsTxt, userBalanceTxt, discountTxt, vatTxt, totalCostTxt, paymentTxt, titlehand, quantityhand, pricehand, text, dismissBtn, okBtn, vattxt, check, txtstatus, txtstatuspay;
    private LinearLayout startwork, linspart, linbalnce, lindiscount, checkreciept, linreport, nextBtn, backBtn, indicator, dialogReport;
    private TextView title, date, intercomeChat;
    /**
     * makedialogcheckup also rebinds edit to the dialog's own edit card. After that, the socket
     * and Firebase handlers that change edit's visibility act on the dialog's card rather than on
     * the screen's.
     */
    private CardView start, edit, knowloag, change;
    /**
     * Reference to order/<orderId> in the realtime database, built in initView. receiptListener
     * holds the single active listener on it, so that getdata can replace it and onDestroy can
     * remove it.
     */
    DatabaseReference myRef;
    ValueEventListener receiptListener;
    private DatabaseReference mDatabase;
    FirebaseDatabase database;
    Calculate1 calculate;
    /**
     * Preferences file "messageshared". onCreate stores the current order id in it under "id", and
     * onBackPressed clears the whole file.
     */
    SharedPreferences messageshared;
    /**
     * Receipt parsed by getdata. It is null until the first successful response, yet the checkup
     * click handler, showdialogrecepiect and onResume all dereference it.
     */
    Orderrecipt data;
    /**
     * Parsed response of checkup(). makedialogcheckup reads it to fill the checkup dialog, so it
     * must be set before that dialog is built.
     */
    Checkup checkup;

    /**
     * The socket client is created when the activity object is constructed, before onCreate runs.
     * If the URL is malformed, the exception is only printed and mSocket is left null.
     */
    public CreateRecieptThirdStep() {
        try {
            mSocket = IO.socket(APIModel.BASE_URL_SOCKET);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connected and given the popup handler in onResume. It is disconnected and the handler
     * removed in onPause and in onBackPressed.
     */
    private Socket mSocket;
    // handles the customer's accept/reject popup pushed over the socket
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Socket callbacks arrive off the main thread, so every view change is posted to the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Log.e("ff", String.valueOf(args[0]));
                    // The payload is read as a JSON object with boolean keys "show" and "accept".
                    // A missing key raises JSONException, which is printed, and the views stay as
                    // they were.
                    JSONObject data = (JSONObject) args[0];
                    try {
                        // When "show" is false, the event is ignored completely.
                        if (data.getBoolean("show")) {
                            // Accepted: start work and checkup become usable, edit is hidden, both
                            // buttons get their full colors and the accepted dialog opens.
                            if (data.getBoolean("accept")) {
                                startwork.setEnabled(true);
                                checkreciept.setEnabled(true);
                                edit.setVisibility(View.GONE);
                                startwork.setBackgroundColor(Color.parseColor("#1974d2"));
                                checkreciept.setBackgroundColor(Color.parseColor("#959595"));
                                showdialogrecepiect(true);

                            } else if (!data.getBoolean("accept")) {
                                startwork.setEnabled(false);
                                checkreciept.setEnabled(true);
                                edit.setVisibility(View.VISIBLE);
                                start.setVisibility(View.GONE);
                                // The eight-digit color carries an alpha byte in front of the same
                                // blue, so a disabled button shows a translucent version of its
                                // enabled color.
                                startwork.setBackgroundColor(Color.parseColor("#401974d2"));
                                checkreciept.setBackgroundColor(Color.parseColor("#959595"));
                                showdialogrecepiect(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_reciept_third_step);

        // initView must run first, because onclick attaches listeners to the views it finds.
        initView();
        onclick();
        // "accept" means a receipt already exists and waits for the customer. It is loaded, and
        // both buttons stay locked until an answer arrives by socket or Firebase.
        if (getIntent().hasExtra("accept")) {
            getdata();
            startwork.setEnabled(false);
            checkreciept.setEnabled(false);
            edit.setVisibility(View.GONE);
            startwork.setBackgroundColor(Color.parseColor("#401974d2"));
            checkreciept.setBackgroundColor(Color.parseColor("#40959595"));
        } else if (getIntent().hasExtra("reject")) {
            getdata();
            startwork.setEnabled(false);
            checkreciept.setEnabled(true);
            edit.setVisibility(View.VISIBLE);
            start.setVisibility(View.GONE);
            startwork.setBackgroundColor(Color.parseColor("#401974d2"));
        } else {
            startwork.setEnabled(false);
            checkreciept.setEnabled(false);
            edit.setVisibility(View.GONE);
            startwork.setBackgroundColor(Color.parseColor("#401974d2"));
            checkreciept.setBackgroundColor(Color.parseColor("#40959595"));
            createReceipt();
        }

        // Start work is locked here in every mode. Only an acceptance from the socket or from
        // Firebase enables it.
        startwork.setEnabled(false);


        // The order id from the intent is saved so it survives outside this screen. It is removed
        // when the user leaves with back.
        messageshared = getSharedPreferences("messageshared", CreateRecieptThirdStep.MODE_PRIVATE);
        SharedPreferences.Editor editor = messageshared.edit();
        editor.putString("id", getIntent().getStringExtra("orderId"));
        editor.apply();
        editor.commit();


    }


    /**
     * Binds views, sets the static texts and builds the Firebase reference that getdata later
     * listens on.
     */
    private void initView() {
        back = findViewById(R.id.back);
        titleText = findViewById(R.id.titleText);
        intercomeChat = findViewById(R.id.intercomeChat);
        handWorkTxt = findViewById(R.id.handWorkTxt);
        priceCostTxt = findViewById(R.id.priceCostTxt);
        sparePartsTxt = findViewById(R.id.sparePartsTxt);
        userBalanceTxt = findViewById(R.id.userBalanceTxt);
        discountTxt = findViewById(R.id.discountTxt);
        vatTxt = findViewById(R.id.vatTxt);
        totalCostTxt = findViewById(R.id.totalCostTxt);
        paymentTxt = findViewById(R.id.paymentTxt);
        cashImg = findViewById(R.id.cashImg);
        backBtn = findViewById(R.id.backBtn);
        indicator = findViewById(R.id.indicator);
        nextBtn = findViewById(R.id.nextBtn);
        next = findViewById(R.id.next);
        edit = findViewById(R.id.edit);

        titleText.setText(getString(R.string.create_receipt));
        intercomeChat.setVisibility(View.VISIBLE);

        check = findViewById(R.id.check);

        // The "status" extra marks an edit of an earlier receipt. Besides the button label, it
        // makes createReceipt send firstEstimationReceipt as false.
        if (getIntent().hasExtra("status")) {
            next.setText(getString(R.string.complete));

        }

        title = findViewById(R.id.title);
        date = findViewById(R.id.date);
        linreport = findViewById(R.id.linreport);
        imgstatus = findViewById(R.id.imgstatus);
        txtstatus = findViewById(R.id.txtstatus);
        checkreciept = findViewById(R.id.checkreciept);
        startwork = findViewById(R.id.startwork);
        // A provisional title from the intent. getdata later replaces it with "# <orderId> -
        // <service name>".
        title.setText(getIntent().getStringExtra("title"));

        // The date is set only on API 24 and above. On older devices the layout's own text stays.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                date.setText(Gdata.convetdate1(this));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        quantityhand = findViewById(R.id.quantityhand);
        titlehand = findViewById(R.id.titlehand);
        pricehand = findViewById(R.id.pricehand);
        vattxt = findViewById(R.id.vattxt);

        linspart = findViewById(R.id.linspart);
        linbalnce = findViewById(R.id.linbalnce);
        lindiscount = findViewById(R.id.lindiscount);
        start = findViewById(R.id.start);


        // The database instance is chosen by a URL from resources. The reference points at the
        // order's node, whose value holds the customer's answer.
        database = FirebaseDatabase.getInstance(getString(R.string.firebase_database_url));
        myRef = database.getReference().child("order").child(getIntent().getStringExtra("orderId"));


    }

    private void onclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sends the provider back to the first receipt step for this order with status 4, to
        // revise the receipt.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CreateReceiptFirst.class);
                intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                intent.putExtra("status", 4);
                startActivity(intent);
            }
        });

        // Each tap posts the receipt again and then reloads it through createReceipt's success
        // path.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createReceipt();
            }
        });
        // Opens the working screen with the order id under the key "ID", clearing the activities
        // above it, and closes this one.
        startwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateRecieptThirdStep.this, OrderworkingActivity.class);
                intent.putExtra("ID", "" + getIntent().getStringExtra("orderId"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        intercomeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.freshChat(getApplicationContext(), getIntent().getStringExtra("orderId"));
            }
        });
        // Needs data to be loaded. A receipt already marked as a checkup goes straight to
        // checkup(); otherwise the provider must first confirm in makedialog.
        checkreciept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.data.receiptByOrder.isCheckup == true) {
                    checkup(true);
                } else {
                    makedialog();
                }
            }
        });
    }

    /**
     * Asks the server to compute the receipt totals from the "prices2" and "parts2" extras and
     * writes each returned amount into its summary row.
     */
    void calculatePrices() {
        RequestParams params = new RequestParams();
        params.put("prices", getIntent().getStringExtra("prices2"));
        params.put("partsCost", getIntent().getStringExtra("parts2"));
        APIModel.postMethod(this, "orders/" + getIntent().getStringExtra("orderId") + "/calculate-receipt", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The listener re-runs this same request. APIModel.handleFailure decides whether
                // and when to call it.
                APIModel.handleFailure(CreateRecieptThirdStep.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        calculatePrices();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("calculate_resp", responseString);
                Type listType1 = new TypeToken<Calculate>() {
                }.getType();
                calculate = new Gson().fromJson(responseString, listType1);
                vatTxt.setText(calculate.orderReceipt.VAT + " " + getString(R.string.sar));
                discountTxt.setText(calculate.orderReceipt.userPromo + " " + getString(R.string.sar));
                userBalanceTxt.setText(calculate.orderReceipt.userBalance + " " + getString(R.string.sar));

                totalCostTxt.setText(calculate.orderReceipt.totalPrice + " " + getString(R.string.sar));
                handWorkTxt.setText(calculate.orderReceipt.handworkPrice + " " + getString(R.string.sar));
                sparePartsTxt.setText(calculate.orderReceipt.materialCommission + " " + getString(R.string.sar));
                // The parts row shows the top-level spareParstFees value, not a field of
                // orderReceipt.
                priceCostTxt.setText(calculate.spareParstFees + " " + getString(R.string.sar));
                // The label is appended to, not replaced, so each successful call adds another
                // "(n%)" suffix.
                vattxt.append(" (" + calculate.orderReceipt.vatNumber + "%)");
            }

            // The shared progress dialog is shown when the request starts and hidden in onFinish,
            // which runs after both success and failure.
            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(CreateRecieptThirdStep.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }
        });
    }

    /**
     * Builds a multipart request from the intent's prices, the images chosen in the previous step,
     * any kept old images and the parts cost, then posts it as an estimation receipt.
     */
    void createReceipt() {
        RequestParams params = new RequestParams();
        Type listType = new TypeToken<ArrayList<PriceApi>>() {
        }.getType();
        // The "prices" extra is a JSON list of PriceApi. It is flattened into indexed form keys;
        // for example, two items give prices[0][priceId], prices[0][quantity], prices[1][priceId]
        // and prices[1][quantity].
        ArrayList<PriceApi> prices = new Gson().fromJson(getIntent().getStringExtra("prices"), listType);
        JSONArray priceArray = new JSONArray();
        for (int x = 0; x < prices.size(); x++) {
            JSONObject priceObj = new JSONObject();
            params.put("prices[" + x + "][priceId]", prices.get(x).priceId);
            params.put("prices[" + x + "][quantity]", prices.get(x).quantity);

        }
        // The static list from the second step holds file paths that are uploaded as images[0],
        // images[1] and so on. A path whose file is missing is skipped after the exception is
        // printed, and the later indices keep their numbers.
        for (int x = 0; x < CreateRecieptSecondActivity.imagesBase64.size(); x++) {
            try {
                params.put("images[" + x + "]", new File(CreateRecieptSecondActivity.imagesBase64.get(x)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Ids of images already stored for the receipt, sent so the server keeps them alongside
        // the new uploads.
        if (getIntent().hasExtra("allimage")) {
            params.put("oldImages", getIntent().getIntegerArrayListExtra("allimage"));
        }
        params.put("partsCost", getIntent().getStringExtra("parts2"));

        // Both branches send the type "estimation". Only firstEstimationReceipt differs: it is
        // false when an earlier receipt is being edited.
        if (getIntent().hasExtra("status")) {
            params.put("type", "estimation");
            params.put("firstEstimationReceipt", false);
        } else {
            params.put("type", "estimation");
            params.put("firstEstimationReceipt", true);
        }

        Log.e("argss", params + "-");
        APIModel.postMethod(this, "providerApp/createReceipt/" + getIntent().getStringExtra("orderId") + "?SECURITY_API=YOUR_SECURITY_API_KEY", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("error", statusCode + "-" + responseString);
                APIModel.handleFailure(CreateRecieptThirdStep.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        createReceipt();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("receipt_resp", responseString);
                Type listType1 = new TypeToken<Calculate1>() {
                }.getType();
                // The response body is not used. The stored receipt is fetched again through
                // getdata, which also starts the socket and Firebase listening.
                getdata();
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(CreateRecieptThirdStep.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }
        });
    }


    /**
     * Posts an empty body to create the checkup receipt. Failures are only logged, and no progress
     * dialog is shown.
     */
    public void checkup(boolean paid) {
        RequestParams params = new RequestParams();

        APIModel.postMethod(this, "providerApp/createCheckUpReceipt/" + getIntent().getStringExtra("orderId"), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("message", responseString + "------");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("dcd", responseString);

                Type listType1 = new TypeToken<Checkup>() {
                }.getType();
                checkup = new Gson().fromJson(responseString, listType1);

                // With payment method id 5, or a handwork price of 0 after the balance is applied,
                // there is nothing to confirm, so the app returns to MainActivity with the stack
                // above it cleared.
                if (checkup.data.orderCheckUpReceipt.paymentMethodId == 5) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else if (checkup.data.orderCheckUpReceipt.handworkPriceAfterBalance == 0) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // Marking the receipt as a checkup makes later taps on the checkup button skip
                    // the confirmation dialog and call checkup() directly.
                    data.data.receiptByOrder.isCheckup = true;
                    makedialogcheckup();
                }


            }
        });
    }

    /**
     * Sends the provider's answer as the last path segment: 1 from the dialog's change button, 0
     * from its edit button.
     */
    public void confirmcheckup(int paid) {
        RequestParams params = new RequestParams();

        APIModel.postMethod(this, "providerApp/verifyCheckupPayment/" + getIntent().getStringExtra("orderId") + "/" + paid, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("message", responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // Only a confirmed payment leaves the screen. With 0, the activity stays open
                // after the call.
                if (paid == 1) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    /**
     * Bottom sheet listing the checkup receipt's amounts, with two buttons that answer
     * confirmcheckup.
     */
    private void makedialogcheckup() {
        Dialog dialog = new Dialog(CreateRecieptThirdStep.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.dialog_checkup);
        WindowManager mWinMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int Mwidth = mWinMgr.getDefaultDisplay().getWidth();
        // 20 × width / 20 is the full display width; for example, 1080 px gives 1080.
        dialog.getWindow().setLayout((int) (20 * Mwidth) / 20, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // From here, the shared amount fields and edit point at this dialog's views; see the field
        // comments.
        handWorkTxt = dialog.findViewById(R.id.handWorkTxt);
        priceCostTxt = dialog.findViewById(R.id.priceCostTxt);
        sparePartsTxt = dialog.findViewById(R.id.sparePartsTxt);
        userBalanceTxt = dialog.findViewById(R.id.userBalanceTxt);
        discountTxt = dialog.findViewById(R.id.discountTxt);
        vatTxt = dialog.findViewById(R.id.vatTxt);
        totalCostTxt = dialog.findViewById(R.id.totalCostTxt);
        vattxt = dialog.findViewById(R.id.vattxt);
        edit = dialog.findViewById(R.id.edit);
        change = dialog.findViewById(R.id.change);
        linspart = dialog.findViewById(R.id.linspart);
        linbalnce = dialog.findViewById(R.id.linbalnce);
        lindiscount = dialog.findViewById(R.id.lindiscount);


        handWorkTxt.setText(checkup.data.orderCheckUpReceipt.handworkPrice + " " + getString(R.string.sar));

        totalCostTxt.setText(checkup.data.orderCheckUpReceipt.totalPrice + " " + getString(R.string.sar));

        priceCostTxt.setText(checkup.data.orderCheckUpReceipt.materialPrice + " " + getString(R.string.sar));

        sparePartsTxt.setText(checkup.data.orderCheckUpReceipt.materialCommission + " " + getString(R.string.sar));

        userBalanceTxt.setText(checkup.data.orderCheckUpReceipt.userBalance + " " + getString(R.string.sar));

        vatTxt.setText(checkup.data.orderCheckUpReceipt.VAT + " " + getString(R.string.sar));

        discountTxt.setText(checkup.data.orderCheckUpReceipt.userPromo + " " + getString(R.string.sar));

        vattxt.append(" (" + checkup.data.orderCheckUpReceipt.VAT + "%)");

        // Rows with a zero promo, zero balance or zero material price are hidden, so only the
        // amounts that apply are listed.
        if (checkup.data.orderCheckUpReceipt.userPromo == 0) {
            lindiscount.setVisibility(View.GONE);
        }
        if (checkup.data.orderCheckUpReceipt.userBalance == 0) {
            linbalnce.setVisibility(View.GONE);
        }
        if (checkup.data.orderCheckUpReceipt.materialPrice == 0) {
            linspart.setVisibility(View.GONE);
        }

        // Each button dismisses the dialog right after sending its request, without waiting for
        // the response.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmcheckup(1);
                dialog.dismiss();


            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmcheckup(0);
                dialog.dismiss();


            }
        });
        dialog.show();
    }


    /**
     * Confirmation prompt before a checkup receipt is created. It cannot be cancelled, so the user
     * must tap one of its two buttons.
     */
    private void makedialog() {
        Dialog dialog = new Dialog(CreateRecieptThirdStep.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_pay);
        dialog.setCancelable(false);
        WindowManager mWinMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int Mwidth = mWinMgr.getDefaultDisplay().getWidth();
        // The dialog takes 18/20 of the display width; for example, 1080 px gives 972.
        dialog.getWindow().setLayout((int) (18 * Mwidth) / 20, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        dialogReport = dialog.findViewById(R.id.dialogReport);
        text = dialog.findViewById(R.id.text);
        dismissBtn = dialog.findViewById(R.id.dismissBtn);
        okBtn = dialog.findViewById(R.id.okBtn);
        text.setText(getString(R.string.are_wantcheckup));


        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();


            }
        });
        // Confirming starts checkup(), which may return to MainActivity or open the checkup
        // dialog.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkup(true);
                dialog.dismiss();


            }
        });
        dialog.show();

    }


    /**
     * Sends a PUT with the given orderStatus for this provider's order, using the id of the
     * logged-in user.
     */
    private void changeStatus(final String status) {
        RequestParams args = new RequestParams();
        args.put("orderStatus", status);
        Log.e("argss", args.toString());
        APIModel.putMethod(this, "providers/" + LoginSession.getlogindata(this).data.user.id + "/orders/" + getIntent().getStringExtra("orderId"), args, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("change_stat_fail", statusCode + responseString);
                Log.e("url_arg", args + "");
                Log.e("url_fail", APIModel.BASE_URL + "orders/" + getIntent().getStringExtra("ID") + "/status");
                APIModel.handleFailure(CreateRecieptThirdStep.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        changeStatus(status);
                    }
                });
                // On a 401 the activity stays open so the refresh-and-retry can run. Any other
                // failure closes the screen. Success does nothing here.
                if (statusCode != 401) finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(CreateRecieptThirdStep.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }
        });
    }

    /**
     * Sends a POST with status "12" for the order named by the "ID" extra, rather than by
     * "orderId". It follows the same failure rule as the overload above.
     */
    private void changeStatus() {
        RequestParams args = new RequestParams();
        args.put("orderStatus", "12");
        APIModel.postMethod(this, "providers/" + LoginSession.getlogindata(this).data.user.id + "/orders/" + getIntent().getStringExtra("ID"), args, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("change_stat_fail", statusCode + responseString);
                Log.e("url_arg", args + "");
                Log.e("url_fail", APIModel.BASE_URL + "orders/" + getIntent().getStringExtra("ID") + "/status");
                APIModel.handleFailure(CreateRecieptThirdStep.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        changeStatus();
                    }
                });
                if (statusCode != 401) finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(CreateRecieptThirdStep.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }
        });
    }

    /**
     * Loads the saved receipt, shows it, joins its socket room and starts listening on Firebase
     * for the customer's answer.
     */
    private void getdata() {


        APIModel.getMethod(this, "providerApp/getReceipt/" + getIntent().getStringExtra("orderId") + "?SECURITY_API=YOUR_SECURITY_API_KEY", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("change_stat_fail", statusCode + responseString);
                Log.e("url_fail", APIModel.BASE_URL + "receipts/" + getIntent().getStringExtra("ID"));
                APIModel.handleFailure(CreateRecieptThirdStep.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getdata();
                    }
                });
                // As in changeStatus, a 401 leaves the screen open for the retry, and other
                // failures close it.
                if (statusCode != 401) finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("receipt_resp", responseString);
                Type listType1 = new TypeToken<Orderrecipt>() {
                }.getType();
                data = new Gson().fromJson(responseString, listType1);
                // Asks the socket server to join the room named by this receipt's id. onResume
                // sends the same event again after reconnecting.
                mSocket.emit("joinReceiptRoom", data.data.receiptByOrder.id);


                // The handwork row shows the receipt's obleliaFees value.
                handWorkTxt.setText(data.data.receiptByOrder.obleliaFees + " " + getString(R.string.sar));

                totalCostTxt.setText(data.data.receiptByOrder.totalCost + " " + getString(R.string.sar));

                priceCostTxt.setText(data.data.receiptByOrder.partsPrice + " " + getString(R.string.sar));

                sparePartsTxt.setText(data.data.receiptByOrder.materialCommission + " " + getString(R.string.sar));

                userBalanceTxt.setText(data.data.receiptByOrder.balanceUsed + " " + getString(R.string.sar));


                vatTxt.setText(data.data.receiptByOrder.tax + " " + getString(R.string.sar));

                discountTxt.setText(data.data.receiptByOrder.promoDiscount + " " + getString(R.string.sar));


                title.setText("# " + getIntent().getStringExtra("orderId") + " - " + data.data.receiptByOrder.serviceName);

                // Rows with zero amounts are hidden. No path in this class makes them visible
                // again if a later load brings a nonzero value.
                if (data.data.receiptByOrder.promoDiscount == 0) {
                    lindiscount.setVisibility(View.GONE);
                }
                if (data.data.receiptByOrder.balanceUsed == 0) {
                    linbalnce.setVisibility(View.GONE);
                }
                if (data.data.receiptByOrder.partsPrice == 0) {
                    linspart.setVisibility(View.GONE);
                }
                // Both columns are cleared first, so a repeated getdata rebuilds the list instead
                // of appending to it.
                titlehand.setText("");
                pricehand.setText("");
                // Builds two parallel columns, one line per price entry, with a newline after
                // every entry but the last. For example, two entries give "- x 2 A\n- x 1 B" and
                // "P1 sar\nP2 sar".
                for (int x = 0; x < data.data.receiptByOrder.receiptsHasPrices.size(); x++) {

                    if (x == data.data.receiptByOrder.receiptsHasPrices.size() - 1) {
                        titlehand.append("- x " + data.data.receiptByOrder.receiptsHasPrices.get(x).quantity + " " + data.data.receiptByOrder.receiptsHasPrices.get(x).priceName);
                        pricehand.append(data.data.receiptByOrder.receiptsHasPrices.get(x).price + " " + getString(R.string.sar));

                    } else {
                        titlehand.append("- x " + data.data.receiptByOrder.receiptsHasPrices.get(x).quantity + " " + data.data.receiptByOrder.receiptsHasPrices.get(x).priceName + "\n");
                        pricehand.append(data.data.receiptByOrder.receiptsHasPrices.get(x).price + " " + getString(R.string.sar) + "\n");

                    }
                }

                // "2" means the customer accepted the receipt, "3" that it was rejected
                if (receiptListener != null) myRef.removeEventListener(receiptListener);
                // A value listener fires once at once with the current value and again on every
                // change. An order the customer has already answered therefore shows its result as
                // soon as the receipt loads.
                receiptListener = myRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.e("firebase", dataSnapshot.toString());
                        if (dataSnapshot.exists()) {
                            // Only "2" and "3" in isAcceptCustomer lead to any action. Every other
                            // value leaves the screen unchanged.
                            Firebasemessage message = dataSnapshot.getValue(Firebasemessage.class);


                            if (message.isAcceptCustomer.equals("2")) {
                                startwork.setEnabled(true);
                                checkreciept.setEnabled(true);
                                edit.setVisibility(View.GONE);
                                startwork.setBackgroundColor(Color.parseColor("#1974d2"));
                                checkreciept.setBackgroundColor(Color.parseColor("#959595"));
                                showdialogrecepiect(true);

                            } else if (message.isAcceptCustomer.equals("3")) {
                                startwork.setEnabled(false);
                                checkreciept.setEnabled(true);
                                edit.setVisibility(View.VISIBLE);
                                start.setVisibility(View.GONE);
                                startwork.setBackgroundColor(Color.parseColor("#401974d2"));
                                checkreciept.setBackgroundColor(Color.parseColor("#959595"));
                                showdialogrecepiect(false);
                            }
                        }
                    }

                    // A cancelled listen is ignored, and no new listener is attached.
                    @Override
                    public void onCancelled(DatabaseError error) {

                    }


                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(CreateRecieptThirdStep.this);
            }
        });
    }

    /**
     * Shows the result of the customer's answer: a payment or acceptance message when status is
     * true, a rejection message otherwise.
     */
    private void showdialogrecepiect(boolean status) {
        Dialog dialog = new Dialog(CreateRecieptThirdStep.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_success);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        WindowManager mWinMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = mWinMgr.getDefaultDisplay().getHeight();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        knowloag = dialog.findViewById(R.id.knowloag);
        imgstatuspay = dialog.findViewById(R.id.imgstatuspay);
        txtstatuspay = dialog.findViewById(R.id.txtstatuspay);
        if (status) {

            imgstatuspay.setBackgroundResource(R.drawable.ic_paymentdown);
            // On this model the payment method id is a String compared with "5", unlike the
            // numeric field on the checkup model.
            if (data.data.receiptByOrder.paymentMethodId.equals("5")) {
                txtstatuspay.setText(getString(R.string.payment_done));
            } else {
                txtstatuspay.setText(getString(R.string.order_accept));
            }

        } else {
            imgstatuspay.setBackgroundResource(R.drawable.ic_paymentreject);
            txtstatuspay.setText(getString(R.string.order_reject));

        }
        knowloag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acknowledging the dialog removes every notification this app is showing.
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                // After an acceptance, acknowledging goes on to the working screen and closes this
                // one. After a rejection, it only closes the dialog.
                if (status) {
                    Intent intent = new Intent(CreateRecieptThirdStep.this, OrderworkingActivity.class);
                    intent.putExtra("ID", "" + getIntent().getStringExtra("orderId"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
                dialog.dismiss();

            }
        });
        // The event can arrive after the activity window is gone, and showing the dialog then
        // throws BadTokenException. That exception is swallowed.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
    }


    /**
     * Registers the popup handler, connects and rejoins the receipt room. On the first resume data
     * is still null, so the emit throws and the empty catch absorbs it; the handler and connection
     * are already in place by then, and getdata joins the room itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            mSocket.on("popup", onNewMessage);
            mSocket.connect();
            mSocket.emit("joinReceiptRoom", data.data.receiptByOrder.id);
        } catch (Exception e) {

        }
    }

    /**
     * The socket is closed and the handler removed while the screen is not in front, so popups are
     * not handled in the background. onResume restores both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mSocket.disconnect();
        mSocket.off("popup", onNewMessage);
    }

    /**
     * Removes the Firebase listener so it stops touching the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiptListener != null) myRef.removeEventListener(receiptListener);
    }

    //fires when the back button is pressed
    @Override
    public void onBackPressed() {
        // Back also closes the socket before leaving, and it clears the saved order id along with
        // everything else in the "messageshared" file. The top-bar back and the back button both
        // call this method.
        mSocket.disconnect();
        mSocket.off("popup", onNewMessage);
        SharedPreferences.Editor editor = messageshared.edit();
        editor.clear();
        editor.commit();
        super.onBackPressed();
    }
}
