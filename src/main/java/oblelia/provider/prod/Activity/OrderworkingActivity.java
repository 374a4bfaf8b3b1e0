/*
 * Shows the receipt for one order, named by the "ID" intent extra, and lets the provider confirm
 * it, edit it, report an issue or open a chat about it. onCreate does one of two things. If a
 * "prices" extra is present, createReceipt posts a new estimation receipt and then calls getdata.
 * Otherwise it calls getdata directly, which loads the stored receipt into data. Later steps read
 * data: the confirmation dialog, the final receipt post and the payment-result dialog. After each
 * load, a Firebase listener on order/<ID> sends the user back to MainActivity when the order's
 * status becomes 4 or 18. The "messageshared" preferences hold the current order id while the
 * screen is alive, and are cleared on stop and destroy.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.Offeradapter;
import oblelia.provider.prod.Adapter.Reports2adapter;
import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Helper.Gdata;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Calculate1;
import oblelia.provider.prod.Models.Firebasemessage;
import oblelia.provider.prod.Models.Orderrecipt;
import oblelia.provider.prod.Models.Ordersdetails;
import oblelia.provider.prod.Models.Ordersreport;
import oblelia.provider.prod.Models.Pendingorderdetails;
import oblelia.provider.prod.Models.PriceApi;
import oblelia.provider.prod.Models.Recieptcheck;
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
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most view fields start bound to the activity layout in initView. The no-argument makedialog
 * rebinds several of them to views inside its dialog, so where a later write lands depends on
 * whether that dialog has been built.
 */
public class OrderworkingActivity extends BaseActivity {
    private TextView titleText;
    private TextView intercomeChat;
    private TextView title;
    private TextView date;
    private TextView handWorkTxt;
    private TextView priceCostTxt;
    private TextView sparePartsTxt;
    private TextView userBalanceTxt;
    private TextView discountTxt;
    private TextView vatTxt;
    private TextView totalCostTxt;
    private TextView vattxt;
    private LinearLayout btnChangeStatus;
    private CardView reportBtn;
    private CardView change;
    private CardView edit;

    private LinearLayout lin;
    private LinearLayout dialogReport;
    private ProgressBar progress;
    private RecyclerView problemList;
    private LinearLayout btnEdit;
    private FrameLayout btnIntercome;
    private CardView change1;
    /**
     * Filled only by getdata's success callback. makedialog(), createReceipt1 and the reject
     * branch of showdialogrecepiect all dereference it, so they need a completed load before they
     * run.
     */
    Orderrecipt data;
    Recieptcheck recieptcheck;
    /**
     * Set from the estimation response in createReceipt; it is read only inside that callback to
     * fill the receipt views.
     */
    Calculate1 calculate;
    Ordersdetails data1;
    /**
     * Holds the dialog built by makereport, so that makeissue can dismiss it on success. The other
     * dialog methods use their own local Dialog and leave this field alone.
     */
    Dialog dialog;
    Reports2adapter reportsadapter;
    private TextView hand;
    private TextView workinghour;
    private TextView titlehand;
    private TextView pricehand;


    ArrayList<String> imgs = new ArrayList<>();
    ArrayList<Pendingorderdetails.IssuesBean> issuesBeans = new ArrayList<>();
    /**
     * Mirrors the price lines of the last loaded receipt as id and quantity pairs. getdata
     * rebuilds it on every success, and createReceipt1 sends it back as indexed form fields.
     */
    ArrayList<PriceApi> priceApis = new ArrayList<>();
    private TextView text;
    private TextView dismissBtn;
    private TextView okBtn;
    private FrameLayout imgsfram;
    private ImageView back;
    Offeradapter offeradapter;
    /**
     * myRef points at order/<ID> and is set at the end of onCreate. orderListener keeps the
     * current registration so it can be removed before a new one is added, and again in onDestroy.
     */
    FirebaseDatabase database;
    DatabaseReference myRef;
    ValueEventListener orderListener;
    /**
     * Holds the order id under the key "id" only while this screen is running. onStop and
     * onDestroy wipe the whole file.
     */
    SharedPreferences messageshared;
    private ImageView imgstatuspay;
    private TextView txtstatuspay;
    public ArrayList<String> imagesBase64 = new ArrayList<>();
    private CardView knowloag;
    private LinearLayout linspart;
    private LinearLayout linbalnce;
    private LinearLayout lindiscount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderworking);
        initView();
        onclick();
        // A "prices" extra means the caller has just built an estimation. createReceipt posts it,
        // and change1 starts disabled. getdata, which runs after that post, re-enables the card
        // only when paymentRejection is 2.
        if (getIntent().hasExtra("prices")) {
            createReceipt();
            change1.setEnabled(false);

        } else {
            getdata();

        }

        // Assigned here, before any callback or lifecycle method can use it, because onStop and
        // onDestroy call edit() on it without a null check.
        messageshared = getSharedPreferences("messageshared", Context.MODE_PRIVATE);


        // A "paymentSucceded" extra means this screen was opened with a payment outcome. The
        // boolean picks the success or rejection version of the result dialog, and a missing value
        // counts as false.
        if (getIntent().hasExtra("paymentSucceded")) {
            showdialogrecepiect(getIntent().getBooleanExtra("paymentSucceded", false));
        }
        database = FirebaseDatabase.getInstance(getString(R.string.firebase_database_url));
        // The "ID" extra names the Firebase child, so it must be present. The HTTP callbacks
        // started above are delivered later on the main thread, so myRef is already set when
        // getdata's success handler registers the listener.
        myRef = database.getReference().child("order").child(getIntent().getStringExtra("ID"));


    }

    /**
     * Binds the views of the activity layout and fills the fixed texts. change1 is the card with
     * id change in this layout, which is a different view from the change card looked up inside
     * the confirmation dialog.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.titleText);
        intercomeChat = (TextView) findViewById(R.id.intercomeChat);
        title = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.date);
        handWorkTxt = (TextView) findViewById(R.id.handWorkTxt);
        priceCostTxt = (TextView) findViewById(R.id.priceCostTxt);
        sparePartsTxt = (TextView) findViewById(R.id.sparePartsTxt);
        userBalanceTxt = (TextView) findViewById(R.id.userBalanceTxt);
        discountTxt = (TextView) findViewById(R.id.discountTxt);
        vatTxt = (TextView) findViewById(R.id.vatTxt);
        totalCostTxt = (TextView) findViewById(R.id.totalCostTxt);
        change1 = (CardView) findViewById(R.id.change);
        reportBtn = (CardView) findViewById(R.id.reportBtn);
        titleText.setText(getString(R.string.estimate_cost));
        // The formatted date is set only on API 24 and above. On older devices, or when
        // Gdata.convetdate1 throws ParseException, the date view keeps whatever text the layout
        // gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                date.setText(Gdata.convetdate1(this));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        vattxt = (TextView) findViewById(R.id.vattxt);
        titlehand = (TextView) findViewById(R.id.titlehand);
        pricehand = (TextView) findViewById(R.id.pricehand);
        linspart = (LinearLayout) findViewById(R.id.linspart);
        linbalnce = (LinearLayout) findViewById(R.id.linbalnce);
        lindiscount = (LinearLayout) findViewById(R.id.lindiscount);
        hand = (TextView) findViewById(R.id.hand);
    }

    /**
     * Wires the static buttons. The report card and the chat text both open Utilities.freshChat
     * for this order. Back goes through onBackPressed. change1 opens the confirmation dialog,
     * which reads data, so a tap before getdata succeeds has nothing to show.
     */
    private void onclick() {
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.freshChat(getApplicationContext(),getIntent().getStringExtra("ID"));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        change1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makedialog();
            }
        });
        intercomeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.freshChat(getApplicationContext(),getIntent().getStringExtra("ID"));
            }
        });
    }
    /**
     * Posts a CALL_CUSTOMER log entry for this order. Success and failure are only logged; the
     * screen does not change either way.
     */
    void callPhoneApi() {
        RequestParams body=new RequestParams();
        body.put("action","CALL_CUSTOMER");
        APIModel.postMethod(OrderworkingActivity.this, "logs/orders/" + getIntent().getStringExtra("ID"),
                body, new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        Log.e("call_customer_err", statusCode + responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.e("call_customer", responseString);
                    }
                });
    }
    /**
     * Loads the stored receipt and drives most of the screen from it. On failure, handleFailure
     * gets a retry callback that calls getdata again. Any status other than 401 then closes the
     * screen, while a 401 keeps it open so that the retry has a screen to fill.
     */
    private void getdata() {
        APIModel.getMethod(OrderworkingActivity.this, "providerApp/getReceipt/" + getIntent().getStringExtra("ID") + "?SECURITY_API=YOUR_SECURITY_API_KEY", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("change_stat_fail", statusCode + "" + responseString);
                Log.e("url_fail", APIModel.BASE_URL + "receipts/" + getIntent().getStringExtra("ID"));
                APIModel.handleFailure(OrderworkingActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getdata();

                    }
                });
                if (statusCode != 401) finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("receipt_resp", responseString);
                Type type = new TypeToken<Orderrecipt>() {
                }.getType();
                data = new Gson().fromJson(responseString, type);
                // With payment method "5" and a checkup order, the confirm card is hidden and the
                // fee label changes to the base-fare text. For other payment methods, a checkup
                // changes only the label.
                if (data.data.receiptByOrder.paymentMethodId.equals("5")) {
                    if (data.data.receiptByOrder.isCheckup) {
                        change1.setVisibility(View.GONE);
                        hand.setText(getString(R.string.base_fare1));
                    }
                } else {
                    if (data.data.receiptByOrder.isCheckup) {
                        hand.setText(getString(R.string.base_fare1));
                    }
                }

                // paymentRejection 1 disables the confirm card and dims it to 40% opacity, while 2
                // re-enables it at full opacity. Any other value leaves the card as it was,
                // including the disabled state set by onCreate's "prices" branch.
                if (data.data.receiptByOrder.paymentRejection == 1) {
                    change1.setEnabled(false);
                    change1.setAlpha(0.4f);

                } else if (data.data.receiptByOrder.paymentRejection == 2) {
                    change1.setEnabled(true);
                    change1.setAlpha(1.0f);

                }

                // priceCostTxt and sparePartsTxt both show partsPrice. Each amount is followed by
                // a space and the R.string.sar unit.
                handWorkTxt.setText(data.data.receiptByOrder.obleliaFees + " " + getString(R.string.sar));
                totalCostTxt.setText(data.data.receiptByOrder.totalCost + " " + getString(R.string.sar));
                priceCostTxt.setText(data.data.receiptByOrder.partsPrice + " " + getString(R.string.sar));
                sparePartsTxt.setText(data.data.receiptByOrder.partsPrice + " " + getString(R.string.sar));
                userBalanceTxt.setText(data.data.receiptByOrder.balanceUsed + " " + getString(R.string.sar));
                vatTxt.setText(data.data.receiptByOrder.tax + " " + getString(R.string.sar));
                discountTxt.setText(data.data.receiptByOrder.promoDiscount + " " + getString(R.string.sar));
                title.setText("# " + getIntent().getStringExtra("ID") + " - " + data.data.receiptByOrder.serviceName);

                // Rows whose amount is exactly 0 are hidden. No code here sets them visible again,
                // so a row hidden by one load stays hidden even if a later load gives a nonzero
                // value.
                if (data.data.receiptByOrder.promoDiscount == 0) {
                    lindiscount.setVisibility(View.GONE);
                }
                if (data.data.receiptByOrder.balanceUsed == 0) {
                    linbalnce.setVisibility(View.GONE);

                }
                if (data.data.receiptByOrder.partsPrice == 0) {
                    linspart.setVisibility(View.GONE);

                }

                // Both columns are emptied first, so a repeated load does not append a second
                // copy. The loop then builds two aligned columns and adds a newline after every
                // entry except the last, so there is no trailing blank line. For example,
                // quantities 2 and 1 of A at 30 and B at 10 give "- x 2 A\n- x 1 B" and "30
                // <sar>\n10 <sar>".
                titlehand.setText("");
                pricehand.setText("");
                for (int i = 0; i < data.data.receiptByOrder.receiptsHasPrices.size(); i++) {
                    if (i == data.data.receiptByOrder.receiptsHasPrices.size() - 1) {
                        titlehand.append("- x " + data.data.receiptByOrder.receiptsHasPrices.get(i).quantity + " " + data.data.receiptByOrder.receiptsHasPrices.get(i).priceName);

                        pricehand.append(data.data.receiptByOrder.receiptsHasPrices.get(i).price + " " + getString(R.string.sar));

                    } else {
                        titlehand.append("- x " + data.data.receiptByOrder.receiptsHasPrices.get(i).quantity + " " + data.data.receiptByOrder.receiptsHasPrices.get(i).priceName + "\n");
                        pricehand.append(data.data.receiptByOrder.receiptsHasPrices.get(i).price + " " + getString(R.string.sar) + "\n");
                    }
                }
                // Rebuilt from the same lines that were just shown, so createReceipt1 resubmits
                // exactly the prices and quantities that the server returned.
                priceApis.clear();
                messageshared = getSharedPreferences("messageshared", Context.MODE_PRIVATE);
                // apply() and commit() both write the same single key, so the id is stored once
                // the second call returns.
                SharedPreferences.Editor editor = messageshared.edit();
                editor.putString("id", getIntent().getStringExtra("ID"));
                editor.apply();
                editor.commit();

                for (int i = 0; i < data.data.receiptByOrder.receiptsHasPrices.size(); i++) {
                    PriceApi priceApi = new PriceApi();
                    priceApi.priceId = data.data.receiptByOrder.receiptsHasPrices.get(i).priceId;
                    priceApi.quantity = data.data.receiptByOrder.receiptsHasPrices.get(i).quantity;
                    priceApis.add(priceApi);
                }
                // getdata can run more than once: after createReceipt, after a token-refresh
                // retry, or after a reload. Removing the old listener first keeps only one
                // listener attached to the order node.
                if (orderListener != null) myRef.removeEventListener(orderListener);
                orderListener = myRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        Log.e("firebase", dataSnapshot.toString());
                        // The node may be missing, and then nothing happens. Status 4 or 18 starts
                        // MainActivity as a new task that clears this one, and then closes this
                        // screen.
                        if (dataSnapshot.exists()) {
                            Firebasemessage firebasemessage = dataSnapshot.getValue(Firebasemessage.class);
                            if (firebasemessage.status == 4 || firebasemessage.status == 18) {
                                Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent1);
                                finish();
                            }


                        }
                    }

                    // Cancellation of the listener is ignored: there is no retry and no message.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {


                    }
                });
            }

            // onFinish follows both success and failure, so the progress dialog opened in onStart
            // is always closed after a request.
            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(OrderworkingActivity.this);

            }
        });
    }

    /**
     * Sends orderStatus 4 with PUT to providers/<logged-in user id>/orders/<ID>. The user id comes
     * from LoginSession. Success replaces the task with MainActivity. Failure follows getdata's
     * pattern: a retry through handleFailure, and the screen closes unless the status is 401.
     */
    private void changeStatus() {
        RequestParams args = new RequestParams();
        args.put("orderStatus", "4");
        APIModel.putMethod(OrderworkingActivity.this, "providers/" + LoginSession.getlogindata(OrderworkingActivity.this).data.user.id + "/orders/" + getIntent().getStringExtra("ID"), args, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("change_stat_fail", statusCode + "" + responseString);
                Log.e("url_arg", "" + String.valueOf(args));
                Log.e("url_fail", APIModel.BASE_URL + "orders/" + getIntent().getStringExtra("ID") + "/status");
                APIModel.handleFailure(OrderworkingActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        changeStatus();
                    }
                });
                if (statusCode != 401) finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("test_completed_success", "" + responseString);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(OrderworkingActivity.this);

            }
        });
    }

    /**
     * Fetches the receipt from the provider-scoped endpoint into recieptcheck and then opens the
     * confirmation dialog. Unlike the other requests, it shows its busy state with the progress
     * and lin views rather than the shared progress dialog.
     */
    private void getreceipt() {
        APIModel.getMethod(OrderworkingActivity.this,
                "providers/" + LoginSession.getlogindata(OrderworkingActivity.this).data.user.id + "/orders/" +
                        getIntent().getStringExtra("ID") + "/receipt"

                , new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        APIModel.handleFailure(OrderworkingActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                            @Override
                            public void onRefresh() {
                                getreceipt();
                            }
                        });
                        if (statusCode != 401) finish();
                        Log.e("status", "" + statusCode);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.e("details_resp", "" + responseString);
                        Type type = new TypeToken<Recieptcheck>() {
                        }.getType();
                        recieptcheck = new Gson().fromJson(responseString, type);
                        makedialog();

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        progress.setVisibility(View.GONE);
                        lin.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        progress.setVisibility(View.VISIBLE);

                    }
                });

    }

    /**
     * Builds the confirmation dialog: it has no title, a transparent background and sits at the
     * bottom of the screen. The width is 20*width/20, which is the full display width; for
     * example, 1080 px stays 1080 px. The dialog's views are assigned to the activity's fields, so
     * later writes by getdata or createReceipt reach this dialog. title is not rebound, so the
     * write to it below changes the activity's header.
     */
    private void makedialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.dialog_confirm_reciept);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int newWidth = (20 * width) / 20;
        dialog.getWindow().setLayout(newWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Applied to the activity window, not to the dialog, so the soft keyboard stays hidden
        // while this screen is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        handWorkTxt = (TextView) dialog.findViewById(R.id.handWorkTxt);
        hand = (TextView) dialog.findViewById(R.id.hand);
        priceCostTxt = (TextView) dialog.findViewById(R.id.priceCostTxt);
        sparePartsTxt = (TextView) dialog.findViewById(R.id.sparePartsTxt);
        userBalanceTxt = (TextView) dialog.findViewById(R.id.userBalanceTxt);
        discountTxt = (TextView) dialog.findViewById(R.id.discountTxt);
        vatTxt = (TextView) dialog.findViewById(R.id.vatTxt);
        totalCostTxt = (TextView) dialog.findViewById(R.id.totalCostTxt);
        vattxt = (TextView) dialog.findViewById(R.id.vattxt);
        edit = (CardView) dialog.findViewById(R.id.edit);
        change = (CardView) dialog.findViewById(R.id.change);
        linspart = (LinearLayout) dialog.findViewById(R.id.linspart);
        linbalnce = (LinearLayout) dialog.findViewById(R.id.linbalnce);
        lindiscount = (LinearLayout) dialog.findViewById(R.id.lindiscount);
        handWorkTxt.setText(data.data.receiptByOrder.obleliaFees + " " + getString(R.string.sar));
        totalCostTxt.setText(data.data.receiptByOrder.totalCost + " " + getString(R.string.sar));
        priceCostTxt.setText(data.data.receiptByOrder.partsPrice + " " + getString(R.string.sar));
        sparePartsTxt.setText(data.data.receiptByOrder.partsPrice + " " + getString(R.string.sar));
        userBalanceTxt.setText(data.data.receiptByOrder.balanceUsed + " " + getString(R.string.sar));
        vatTxt.setText(data.data.receiptByOrder.tax + " " + getString(R.string.sar));
        discountTxt.setText(data.data.receiptByOrder.promoDiscount + " " + getString(R.string.sar));
        title.setText("# " + getIntent().getStringExtra("ID") + " - " + data.data.receiptByOrder.serviceName);
        if (data.data.receiptByOrder.promoDiscount == 0) {
            lindiscount.setVisibility(View.GONE);
        }
        if (data.data.receiptByOrder.balanceUsed == 0) {
            linbalnce.setVisibility(View.GONE);

        }
        if (data.data.receiptByOrder.partsPrice == 0) {
            linspart.setVisibility(View.GONE);

        }
        // Repeats getdata's payment rule. change1 is still the activity's card, while hand now
        // refers to the dialog's fee label.
        if (data.data.receiptByOrder.paymentMethodId.equals("5")) {
            if (data.data.receiptByOrder.isCheckup) {
                change1.setVisibility(View.GONE);
                hand.setText(getString(R.string.base_fare1));
            }
        } else {
            if (data.data.receiptByOrder.isCheckup) {
                hand.setText(getString(R.string.base_fare1));
            }
        }

        // For a checkup order, confirm calls confirmcheckup(1); otherwise it posts the final
        // receipt with createReceipt1. The dialog closes right away, without waiting for the
        // request to finish.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.data.receiptByOrder.isCheckup) {
                    confirmcheckup(1);
                } else {
                    createReceipt1();

                }

                dialog.dismiss();

            }
        });
        // Edit hands the order to CreateReceiptFirst with status 4 and closes this dialog. This
        // activity stays open underneath.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CreateReceiptFirst.class);
                intent.putExtra("orderId", getIntent().getStringExtra("ID"));
                intent.putExtra("status", 4);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Posts to verifyCheckupPayment/<ID>/<i>, with an empty body. The only caller shown passes 1.
     * A token refresh retries with the same i. Unlike getdata, a failure never closes the screen.
     * Success replaces the task with MainActivity.
     */
    public void confirmcheckup(int i) {
        RequestParams args = new RequestParams();
        APIModel.postMethod(OrderworkingActivity.this, "providerApp/verifyCheckupPayment/" + getIntent().getStringExtra("ID")+"/"+i,
                args, new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        Log.e("message", "" + responseString);
                        APIModel.handleFailure(OrderworkingActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                            @Override
                            public void onRefresh() {
                                confirmcheckup(i);
                            }
                        });


                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();


                    }


                });
    }

    /**
     * Reports issue id for this order. On failure, the server's "message" field is shown as a
     * toast. If the body is not JSON, has no such field or is null, the JSONObject or getString
     * call throws, and the code falls back to handleFailure without a retry listener. On success,
     * removeOrder closes the screen. The dialog field is then dismissed, which requires makereport
     * to have created it.
     */
    public void makeissue(int id) {
        progress.setVisibility(View.VISIBLE);
        Log.e("url", "providers/" + LoginSession.getlogindata(OrderworkingActivity.this).data.user.id + "/orders/" + getIntent().getStringExtra("ID") + "/issue");
        RequestParams args = new RequestParams();
        args.put("issueId", id);
        APIModel.postMethod(OrderworkingActivity.this, "providers/" + LoginSession.getlogindata(OrderworkingActivity.this).data.user.id + "/orders/" + getIntent().getStringExtra("ID") + "/issue",
                args, new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        Log.e("message", "" + responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            Dialogs.showToast(jsonObject.getString("message"), OrderworkingActivity.this);
                        } catch (JSONException | NullPointerException e) {
                            APIModel.handleFailure(OrderworkingActivity.this, statusCode, responseString, null);
                        }
                        progress.setVisibility(View.GONE);


                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.e("data", responseString);
                        Type type = new TypeToken<Ordersreport>() {
                        }.getType();
                        Ordersreport reports = new Gson().fromJson(responseString, type);
                        if (reports.removeOrder) {
                            finish();
                        }
                        dialog.dismiss();
                        progress.setVisibility(View.GONE);


                    }


                });
    }

    /**
     * Shows a confirmation dialog that cannot be cancelled, with the given text, at 17/20 of the
     * display width; for example, 1080 px gives 918 px. OK calls makeissue(id) and closes the
     * dialog. Dismiss only closes it.
     */
    public void makedialog(String txt, int id) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_report_confirmation);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int newWidth = (17 * width) / 20;
        dialog.getWindow().setLayout(newWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogReport = (LinearLayout) dialog.findViewById(R.id.dialogReport);
        text = (TextView) dialog.findViewById(R.id.text);
        dismissBtn = (TextView) dialog.findViewById(R.id.dismissBtn);
        okBtn = (TextView) dialog.findViewById(R.id.okBtn);
        text.setText(txt);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeissue(id);
                dialog.dismiss();
            }
        });

        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the issue list at full width at the bottom of the screen. It cannot be cancelled, so
     * the back key does not close it; makeissue's success dismisses it through the dialog field.
     * The adapter receives issuesBeans and this activity. The chat button inside opens the same
     * order chat as the main screen.
     */
    private void makereport() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_report_newwww);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int newWidth = (20 * width) / 20;
        dialog.getWindow().setLayout(newWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        problemList = (RecyclerView) dialog.findViewById(R.id.problemList);
        btnIntercome = (FrameLayout) dialog.findViewById(R.id.btnIntercome);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        problemList.setLayoutManager(layoutManager);
        reportsadapter = new Reports2adapter(issuesBeans, OrderworkingActivity.this);
        problemList.setAdapter(reportsadapter);
        btnIntercome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.freshChat(getApplicationContext(),getIntent().getStringExtra("ID"));
            }
        });
        dialog.show();

    }

    /**
     * Posts an estimation receipt built from intent extras: "prices" as given, "parts2" as
     * partsCost, and firstEstimationReceipt false. The "parts" and "parts2" extras are logged
     * first. Images come from the static CreateRecieptSecondActivity.imagesBase64 list and are
     * sent only when that list is not empty.
     */
    void createReceipt() {

        Log.e("price_return", getIntent().getExtras().getString("parts"));
        Log.e("price_return_", getIntent().getExtras().getString("parts2"));
        RequestParams params = new RequestParams();

        params.put("prices", getIntent().getStringExtra("prices"));
        if (CreateRecieptSecondActivity.imagesBase64.size() != 0) {
            params.put("images", CreateRecieptSecondActivity.imagesBase64);
        }

        params.put("partsCost", getIntent().getStringExtra("parts2"));
        params.put("type", "estimation");
        params.put("firstEstimationReceipt", false);
        Log.e("argss", "" + params + "-");

        APIModel.postMethod(OrderworkingActivity.this,
                "providers/" + LoginSession.getlogindata(OrderworkingActivity.this).data.user.id + "/orders/" +
                        getIntent().getStringExtra("ID") + "/receipt", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        APIModel.handleFailure(OrderworkingActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                            @Override
                            public void onRefresh() {
                                createReceipt();

                            }
                        });
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.e("receipt_resp", responseString);
                        Type type = new TypeToken<Calculate1>() {
                        }.getType();
                        // The response fills the views from Calculate1. Note that sparePartsTxt
                        // shows materialCommission here while priceCostTxt shows spareParstFees,
                        // unlike getdata, where both show partsPrice.
                        calculate = new Gson().fromJson(responseString, type);
                        vatTxt.setText(calculate.orderReceipt.VAT + " " + getString(R.string.sar));
                        discountTxt.setText(calculate.orderReceipt.userPromo + " " + getString(R.string.sar));
                        userBalanceTxt.setText(calculate.orderReceipt.userBalance + " " + getString(R.string.sar));
                        totalCostTxt.setText(calculate.orderReceipt.totalPrice + " " + getString(R.string.sar));
                        handWorkTxt.setText(calculate.orderReceipt.handworkPrice + " " + getString(R.string.sar));
                        sparePartsTxt.setText(calculate.orderReceipt.materialCommission + " " + getString(R.string.sar));
                        priceCostTxt.setText(calculate.spareParstFees + " " + getString(R.string.sar));
                        if (calculate.orderReceipt.userPromo == 0) {
                            lindiscount.setVisibility(View.GONE);
                        }
                        if (calculate.orderReceipt.userBalance == 0) {
                            linbalnce.setVisibility(View.GONE);

                        }
                        if (calculate.spareParstFees == 0) {
                            linspart.setVisibility(View.GONE);

                        }

                        titlehand.setText("");
                        pricehand.setText("");
                        // Same two-column layout as in getdata, without quantities. Only the last
                        // line carries the "x" marker: two lines A and B give "- A\n- x B".
                        for (int i = 0; i < calculate.orderReceipt.receiptsHasPrices.size(); i++) {
                            if (i == calculate.orderReceipt.receiptsHasPrices.size() - 1) {
                                titlehand.append("- x " + calculate.orderReceipt.receiptsHasPrices.get(i).Price.name);

                                pricehand.append(calculate.orderReceipt.receiptsHasPrices.get(i).Price.price + " " + getString(R.string.sar));

                            } else {
                                titlehand.append("- " + calculate.orderReceipt.receiptsHasPrices.get(i).Price.name + "\n");
                                pricehand.append(calculate.orderReceipt.receiptsHasPrices.get(i).Price.price + " " + getString(R.string.sar) + "\n");
                            }
                        }
                        // The title comes from the "title" extra. getdata then reloads the stored
                        // receipt, rewrites most of these views and the title, and attaches the
                        // Firebase listener.
                        title.setText(getIntent().getStringExtra("title"));
                        getdata();
                        messageshared = getSharedPreferences("messageshared", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = messageshared.edit();
                        editor.putString("id", getIntent().getStringExtra("ID"));
                        editor.apply();
                        editor.commit();


                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Utilities.showProgressDialog(OrderworkingActivity.this);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Utilities.disableProgressDialog();
                    }
                });


    }

    /**
     * Resubmits the loaded receipt as a final one. The prices go out as indexed keys; for example,
     * two entries give prices[0][priceId], prices[0][quantity], prices[1][priceId] and
     * prices[1][quantity]. oldImages lists the ids of the images already on the loaded receipt,
     * and partsCost repeats its partsPrice.
     */
    void createReceipt1() {
        RequestParams params = new RequestParams();


        for (int j = 0; j < priceApis.size(); j++) {
            JSONObject jsonobject = new JSONObject();
            params.put("prices[" + j + "][priceId]", priceApis.get(j).priceId);
            params.put("prices[" + j + "][quantity]", priceApis.get(j).quantity);

        }
        ArrayList ints = new ArrayList();
        for (int i = 0; i < data.data.receiptByOrder.images.size(); i++) {
            ints.add(data.data.receiptByOrder.images.get(i).id);

        }
        params.put("oldImages", ints);
        params.put("partsCost", data.data.receiptByOrder.partsPrice);
        params.put("type", "final");
        Log.e("argss", "" + params + "-");

        APIModel.postMethod(OrderworkingActivity.this, "providerApp/createReceipt/" + getIntent().getStringExtra("ID") + "?SECURITY_API=YOUR_SECURITY_API_KEY", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        // A token refresh rebuilds the parameters from data and priceApis and
                        // posts again. Other failures leave the screen open with nothing shown.
                        APIModel.handleFailure(OrderworkingActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                            @Override
                            public void onRefresh() {
                                createReceipt1();
                            }
                        });
                    }

                    // A successful final receipt replaces the whole task with MainActivity, the
                    // same way a successful checkup confirmation does.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();


                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Utilities.showProgressDialog(OrderworkingActivity.this);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Utilities.disableProgressDialog();
                    }
                });


    }

    /**
     * Shows the payment outcome in a centred, full-width dialog that cannot be cancelled. Success
     * shows the paid icon with payment_done when the int extra "paymentMethodId" is 5 (it defaults
     * to 0 when missing), and order_accept otherwise. A failed payment shows the reject icon and
     * text.
     */
    private void showdialogrecepiect(boolean status) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_success);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        knowloag = (CardView) dialog.findViewById(R.id.knowloag);
        imgstatuspay = (ImageView) dialog.findViewById(R.id.imgstatuspay);
        txtstatuspay = (TextView) dialog.findViewById(R.id.txtstatuspay);
        if (status) {
            imgstatuspay.setBackgroundResource(R.drawable.ic_paymentdown);
            if (getIntent().getIntExtra("paymentMethodId", 0) == 5) {
                txtstatuspay.setText(getString(R.string.payment_done));

            } else {
                txtstatuspay.setText(getString(R.string.order_accept));

            }

        } else {
            imgstatuspay.setBackgroundResource(R.drawable.ic_paymentreject);
            txtstatuspay.setText(getString(R.string.order_reject));

        }

        // On rejection, the button opens CreateRecieptThirdStep with this order and the payment
        // method of the loaded receipt. Because the dialog appears in onCreate, this click works
        // only after getdata has filled data. Every outcome then cancels all of the app's
        // notifications and closes the dialog.
        knowloag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!status) {
                    Intent intent = new Intent(getApplicationContext(), CreateRecieptThirdStep.class);
                    intent.putExtra("orderId", "" + getIntent().getStringExtra("ID"));
                    intent.putExtra("payment", data.data.receiptByOrder.paymentMethodId);
                    intent.putExtra("accept", "");
                    startActivity(intent);
                }
                NotificationManager notificationManager =
                        (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Clears the "messageshared" file so that the stored order id lives only while the screen is
     * visible. It also unregisters from EventBus, which onStart registered, so each start and stop
     * pair stays balanced.
     */
    @Override
    protected void onStop() {
        SharedPreferences.Editor editor = messageshared.edit();
        editor.clear();
        editor.commit();
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The Firebase listener is removed only here, not in onStop, so status changes can still
        // close the screen while it is in the background.
        if (orderListener != null) myRef.removeEventListener(orderListener);
        SharedPreferences.Editor editor = messageshared.edit();
        editor.clear();
        editor.commit();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);

    }

    /**
     * Back does not return to the previous screen. It starts MainActivity as a fresh task that
     * clears this one, and then finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    // EventBus requires at least one subscriber method for register() to succeed.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String messageEvent) {
    }

}
