/*
 * Shows one pending order for the logged-in provider and lets them move it through its statuses.
 * onCreate binds the views, sets the listeners that need no order data, then getData fetches the
 * order and fills the screen. The parsed OrderDetails is stored in data, which every later button
 * handler reads. The status button opens an estimate dialog, opens the receipt screen, or calls
 * changeStatus, which posts the next status and copies the returned status fields back into data
 * so the next tap uses them. Static fields let the next status and a timer flag be set from
 * outside this instance, and onResume applies them.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.Adapter_Viewpager;
import oblelia.provider.prod.Adapter.CancelAdapter;
import oblelia.provider.prod.Adapter.NoteAdapter;
import oblelia.provider.prod.Adapter.ViewNotesAdapter;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.OrderDetails;
import oblelia.provider.prod.Models.Status;
import oblelia.provider.prod.Models.ViewNotesModel;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class OrderDetailsActivity extends BaseActivity {
    private ImageView back, statusImage, cashImage;
    private TextView titleText, date, service, paymentMethod, orderDesc, orderId, btnViewNote, btnCancelText, mapDirectionText, callCustomerTxt, intercomeChat, serviceType, warrantyOrder, statusTv;
    private TextView btnAddnote, statusText;
    private ProgressBar pb;
    private ViewPager RegisterPager;
    private CircleIndicator indicator;
    private FrameLayout btnStatus, btnCallCustomer, btnMapDirection, btnCancelOrder, btnCreateReceiptTimer;
    private LinearLayout  warrantyOrderLinear, mainLinear;
    /**
     * Static, so the value outlives a single instance and can be set without a reference to this
     * activity; -1 means nothing is pending. onResume copies it into data, and onPause and
     * onDestroy reset it to -1.
     */
    public static int nextStatus = -1;
    /**
     * Text paired with nextStatus, with "-1" as its reset value; onResume checks only nextStatus
     * before using this text.
     */
    public static String nextStatusText = "-1";
    /**
     * When true, onResume hides the timer receipt button once and sets the flag back to false.
     */
    public static boolean timer=false;
    /**
     * Parsed response of the order request; it is null until getData succeeds, and changeStatus
     * and onResume then update parts of it in place.
     */
    OrderDetails data;
    /**
     * Minutes typed in the estimate dialog, where empty means no estimate. It prefills the dialog
     * and is sent with the next status change. It is cleared only after a successful change, so a
     * retry sends it again.
     */
    String estimationTime = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        // Order matters here: initView must bind the fields before onClick sets listeners on them,
        // and getData's callbacks use pb and mainLinear.
        initView();
        onClick();
        getData();

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        callCustomerTxt = (TextView) findViewById(R.id.callCustomerTxt);
        intercomeChat = (TextView) findViewById(R.id.intercomeChat);
        intercomeChat.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.titleText);
        btnCancelText = (TextView) findViewById(R.id.btnCancelText);
        mapDirectionText = (TextView) findViewById(R.id.mapDirectionText);
        btnViewNote = (TextView) findViewById(R.id.btnViewNote);
        RegisterPager = (ViewPager) findViewById(R.id.RegisterPager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        orderId = (TextView) findViewById(R.id.orderId);
        date = (TextView) findViewById(R.id.date);
        service = (TextView) findViewById(R.id.service);
        serviceType = (TextView) findViewById(R.id.serviceType);
        paymentMethod = (TextView) findViewById(R.id.paymentMethod);
        cashImage = (ImageView) findViewById(R.id.cashImage);
        orderDesc = (TextView) findViewById(R.id.orderDesc);
        btnStatus = (FrameLayout) findViewById(R.id.btnStatus);
        statusImage = (ImageView) findViewById(R.id.statusImage);
        statusText = (TextView) findViewById(R.id.statusText);
        btnCallCustomer = (FrameLayout) findViewById(R.id.btnCallCustomer);
        btnMapDirection = (FrameLayout) findViewById(R.id.btnMapDirection);
        btnCancelOrder = (FrameLayout) findViewById(R.id.btnCancelOrder);
        btnCreateReceiptTimer = (FrameLayout) findViewById(R.id.btnCreateReceiptTimer);
        mainLinear = findViewById(R.id.mainLinear);
        btnAddnote =  findViewById(R.id.btnAddnote);
        pb =  findViewById(R.id.pb);
        // When the lang string resource is "ar", the pager is flipped around its vertical axis so
        // its pages run right to left.
        if (getString(R.string.lang).equals("ar")) {
            RegisterPager.setRotationY(180);
        }
        warrantyOrderLinear = findViewById(R.id.warrantyOrderLinear);
        warrantyOrder = findViewById(R.id.warrantyOrder);
        statusTv = findViewById(R.id.status);
    }

    void onClick() {
        // These listeners need no order data, so they are set before the request; the add-note and
        // cancel dialogs still read data when tapped.
        intercomeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.freshOptions(getApplicationContext());
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnAddnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddNote();
            }
        });
        btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancelOrder();
            }
        });
    }

    private void getData() {

        // The path is built from the stored login's user id and the "ID" extra of the launching
        // intent; for example, user 5 and order 77 give providers/5/orders/pending/77.
        APIModel.getMethod(OrderDetailsActivity.this, "providers/" + LoginSession.getlogindata(this).data.user.id + "/orders/pending/" + getIntent().getStringExtra("ID"), new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The content is made invisible, not gone, while loading, so the layout keeps its
                // space; it is shown again only at the end of onSuccess.
                pb.setVisibility(View.VISIBLE);
                mainLinear.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.e("details_resp", s + "");
                Type listcarType = new TypeToken<OrderDetails>() {
                }.getType();
                // Gson maps the JSON body onto OrderDetails, and everything below reads from this
                // object.
                data = new Gson().fromJson(s, listcarType);



                // updateOrderButton drives the cancel button: its text is shown, and its disabled
                // value decides whether the button can be tapped.
                changeCancelBtn(data.updateOrderButton.text,data.updateOrderButton.disabled);

                statusTv.setText(data.nextStatusGuide);
                // Status 2 disables directions and shows the press_onway text, and any other
                // status enables them. changeStatus makes the same choice from the string
                // currentStatus.
                if (data.orderStatus == 2) {
                    btnMapDirection.setEnabled(false);
                    mapDirectionText.setText(getString(R.string.press_onway));
                } else {
                    btnMapDirection.setEnabled(true);
                    mapDirectionText.setText(getString(R.string.map_direction));
                }

                // Pager setup is wrapped so that an exception here is only printed and the rest of
                // the screen still fills.
                try {
                    Adapter_Viewpager mCustomPagerAdapter = new Adapter_Viewpager(OrderDetailsActivity.this, data.images);
                    RegisterPager.setAdapter(mCustomPagerAdapter);
                    indicator.setViewPager(RegisterPager);
                    // Registering the indicator's observer keeps its dots in step when the
                    // adapter's data set changes.
                    mCustomPagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // timer
                if (data.secondStatus.equals("") || !data.serviceType.equals("timer") ) {
                    btnCreateReceiptTimer.setVisibility(View.GONE);
                } else {
                    btnCreateReceiptTimer.setVisibility(View.VISIBLE);

                    btnCreateReceiptTimer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isTimer true marks this as a timer order for the receipt screen;
                            // unlike the fixed case, no serviceId or city is passed.
                            Intent i = new Intent(OrderDetailsActivity.this, CreateReceiptFirst.class);
                            i.putExtra("orderId", getIntent().getStringExtra("ID"));
                            i.putExtra("paymentName", data.PaymentMethod.name);
                            i.putExtra("paymentImage", data.PaymentMethod.image);
                            i.putExtra("isTimer", true);
                            startActivity(i);
                        }
                    });
                }
                statusText.setText(data.nextStatusText);
                date.setText(data.orderDate);
                service.setText(data.service);
                serviceType.setText(data.serviceType);
                orderId.setText(data.id);
                orderDesc.setText(data.orderDescription);

                // The listeners below are set only after data exists, since each one reads it when
                // tapped.
                btnCallCustomer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The log request is asynchronous, so the dialer opens without waiting for
                        // it, and its result is only logged.
                        callPhoneApi();
                        callCustomerTxt.setText(data.customerPhone);
                        // ACTION_DIAL opens the dialer with the number filled in; placing the call
                        // still needs the user's tap.
                        String uri = "tel:" + data.customerPhone;
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(uri));
                        startActivity(intent);
                    }
                });
                btnMapDirection.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // daddr sets the destination to the customer's coordinates, and setPackage
                        // limits the intent to the Google Maps app.
                        String uri = "http://maps.google.com/maps?daddr=" + data.userLat + "," + data.userLng;
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                    }
                });
                btnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There are three cases by next status. Status 12 on a timer order with no
                        // second status text asks for an estimate first. Status 9 opens the
                        // receipt screen for fixed or preset orders. Any other value posts the
                        // change at once. A timer order with next status 9 matches no inner
                        // branch, so the tap does nothing.
                        if (data.nextStatus==12&&data.serviceType.equals("timer")&&data.secondStatusText.equals("")){
                            dialogEstimateTime();
                        } else if (data.nextStatus==9)
                        {
                            if (!data.serviceType.equals("timer")){
                            if (data.serviceType.equals("fixed")) {
                                Intent i = new Intent(OrderDetailsActivity.this, CreateReceiptFirst.class);
                                // Fixed orders also pass the service id, as a string, and the
                                // city.
                                i.putExtra("serviceId", "" + data.serviceId);
                                i.putExtra("city", data.city);
                                i.putExtra("orderId", getIntent().getStringExtra("ID"));
                                i.putExtra("paymentName", data.PaymentMethod.name);
                                i.putExtra("paymentImage", data.PaymentMethod.image);
                                startActivity(i);

                            } else if (data.serviceType.equals("preset")) {
                                Intent i = new Intent(OrderDetailsActivity.this, CreateReceiptFirst.class);
                                i.putExtra("orderId", getIntent().getStringExtra("ID"));
                                i.putExtra("paymentName", data.PaymentMethod.name);
                                i.putExtra("paymentImage", data.PaymentMethod.image);
                                startActivity(i);
                            }}
                        } else {
                            changeStatus();
                        }

                    }
                });

                btnViewNote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogViewNotes();
                    }
                });
                // The content becomes visible only here, so a failed load leaves it hidden.
                mainLinear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // handleFailure gets a listener that re-runs getData. For any code but 401 the
                // screen closes right after; for 401 it stays open.
                Log.e("error_details",s + i);
                APIModel.handleFailure(OrderDetailsActivity.this, i, s, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getData();
                    }
                });
                if (i != 401) finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the spinner is always hidden.
                pb.setVisibility(View.GONE);
            }
        });
    }

    private void dialogAddNote() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_note_cancel);
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int displaywidth = window.getDefaultDisplay().getWidth();
        // The dialog width is 85% of the screen with integer division; for example, 1080 px gives
        // 1080 * 17 / 20 = 918 px. The height wraps the content.
        dialog.getWindow().setLayout(displaywidth * 17 / 20, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        TextView nametxt = (TextView) dialog.findViewById(R.id.name);
        ListView list =  dialog.findViewById(R.id.list);
        TextView ok =  dialog.findViewById(R.id.ok);
        TextView cancel =  dialog.findViewById(R.id.cancel);
        nametxt.setText(getString(R.string.add_note));
        // NoteAdapter receives the dialog and its ok and cancel views along with the order's notes
        // and id, so the list handles the buttons itself. This needs data from a successful
        // getData.
        list.setAdapter(new NoteAdapter(OrderDetailsActivity.this,data.notes,ok,cancel,dialog,data.id));
        dialog.show();
    }

    private void dialogViewNotes() {

        // Notes are fetched anew each time the button is tapped rather than read from data.
        APIModel.getMethod(OrderDetailsActivity.this, "providers/" + LoginSession.getlogindata(this).data.user.id + "/orders/" + getIntent().getStringExtra("ID") + "/notes",new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                APIModel.handleFailure(OrderDetailsActivity.this, i, s, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        dialogViewNotes();
                    }
                });
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.e("resp_notes",s);
                Type listcarType = new TypeToken<ArrayList<ViewNotesModel>>(){}.getType();
                ArrayList<ViewNotesModel> d = new Gson().fromJson(s, listcarType);
                // An empty list shows a toast instead of an empty dialog.
                if (d.isEmpty()) {
                    Toast.makeText(OrderDetailsActivity.this, getString(R.string.no_notes_found), Toast.LENGTH_SHORT).show();
                } else {
                    final Dialog dialog = new Dialog(OrderDetailsActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.dialog_note_cancel);
                    WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    int displaywidth = window.getDefaultDisplay().getWidth();
                    dialog.getWindow().setLayout(displaywidth * 17 / 20, LinearLayout.LayoutParams.WRAP_CONTENT);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    TextView nametxt =  dialog.findViewById(R.id.name);
                    ListView list =  dialog.findViewById(R.id.list);
                    // This uses the same layout as the add-note dialog, with 55 px between notes;
                    // the cancel button and divider are hidden so only ok remains.
                    list.setDividerHeight((int) (55));
                    TextView ok = (TextView) dialog.findViewById(R.id.ok);
                    TextView divider = (TextView) dialog.findViewById(R.id.divider);
                    TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                    cancel.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    nametxt.setTextColor(Color.parseColor("#c7000000"));
                    nametxt.setText(getString(R.string.order_notes));
                    list.setAdapter(new ViewNotesAdapter(OrderDetailsActivity.this, d, ok, dialog));
                    dialog.show();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(OrderDetailsActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

        });


    }

    private void dialogCancelOrder() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_note_cancel);
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int displaywidth = window.getDefaultDisplay().getWidth();
        dialog.getWindow().setLayout(displaywidth * 17 / 20, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        TextView nametxt =  dialog.findViewById(R.id.name);
        ListView list =  dialog.findViewById(R.id.list);
        TextView ok =  dialog.findViewById(R.id.ok);
        TextView cancel =  dialog.findViewById(R.id.cancel);
        nametxt.setText(getString(R.string.cancel_order));
        // The cancel reasons and order id come from data, so getData must have succeeded before
        // this dialog opens.
        list.setAdapter(new CancelAdapter(OrderDetailsActivity.this,data.canceReasons,ok,cancel,dialog,data.id));
        dialog.show();
    }
    private void dialogEstimateTime() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_estimation_time_work);
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int displaywidth = window.getDefaultDisplay().getWidth();
        dialog.getWindow().setLayout(displaywidth * 17 / 20, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        TextView edMinutes =  dialog.findViewById(R.id.edMinutes);
        edMinutes.setText(estimationTime);
        TextView btnOk =  dialog.findViewById(R.id.btnOk);
        TextView btnDisimiss =  dialog.findViewById(R.id.btnDisimiss);
        btnDisimiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and keeps the dialog open. Otherwise the minutes
                // are saved in estimationTime before changeStatus reads them.
                if (edMinutes.getText().toString().equals("")) {
                    Toast.makeText(OrderDetailsActivity.this, getString(R.string.estimation_minutes), Toast.LENGTH_SHORT).show();
                } else {
                    estimationTime  = edMinutes.getText().toString();
                    changeStatus();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
    private void changeStatus() {
        RequestParams args = new RequestParams();
        // Sends the next status held in data. estimation is added only when the user entered one;
        // for example, orderStatus 12 goes with estimation 30.
        args.put("orderStatus", data.nextStatus);
        if (!estimationTime.equals(""))
            args.put("estimation", estimationTime);
        APIModel.postMethod(this, "providers/" + LoginSession.getlogindata(this).data.user.id +"/orders/"+getIntent().getStringExtra("ID"), args, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(OrderDetailsActivity.this);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.e("status_resp", s+"");

                // Cleared only on success, so the estimate is not sent with later status changes.
                if (!estimationTime.equals("")){
                    estimationTime = "";
                }

               Type listcarType = new TypeToken<Status>() {
                }.getType();

                Status d = new Gson().fromJson(s, listcarType);

                // A non-empty currentStatus leaves the screen through onBackPressed, but the rest
                // of this method still runs and updates the views.
                if (!d.currentStatus.equals("")){
                    onBackPressed();
                  }

                statusTv.setText("" +d.nextStatusGuide);
                changeCancelBtn(d.updateOrderButton.text,d.updateOrderButton.disabled);

                // Copying the returned status fields into data makes the next status-button tap
                // act on the new status.
                data.nextStatus = d.nextStatus;
                data.nextStatusText = d.nextStatusText;
                data.secondStatus = d.secondStatus;
                data.secondStatusText = d.secondStatusText;
                data.currentStatus=d.currentStatus;
                if (d.currentStatus.equals("2")) {
                    btnMapDirection.setEnabled(false);
                    mapDirectionText.setText(getString(R.string.press_onway));
                } else {
                    btnMapDirection.setEnabled(true);
                    mapDirectionText.setText(getString(R.string.map_direction));
                }

                data.serviceType = d.serviceType;
                // Unlike getData, this checks only secondStatus and not the service type.
                if (!d.secondStatus.equals("")){

                    btnCreateReceiptTimer.setVisibility(View.VISIBLE);

                    btnCreateReceiptTimer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(OrderDetailsActivity.this,CreateReceiptFirst.class);
                            i.putExtra("orderId",getIntent().getStringExtra("ID"));
                            i.putExtra("paymentName",data.PaymentMethod.name);
                            i.putExtra("paymentImage",data.PaymentMethod.image);
                            i.putExtra("isTimer",true);
                            startActivity(i);
                        }
                    });
                }else{
                    btnCreateReceiptTimer.setVisibility(View.GONE);
                }
                statusText.setText(data.nextStatusText);

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.e("change_stat_fail",i+""+s);
                Log.e("url_arg",String.valueOf(args));

                // Logs the failure details: status code, body, the sent params and a URL string.
                Log.e("url_fail", APIModel.BASE_URL+"orders/"+getIntent().getStringExtra("ID")+"/status");
                // The refresh listener re-runs changeStatus with the same data and estimationTime;
                // any code but 401 closes the screen.
                APIModel.handleFailure(OrderDetailsActivity.this, i, s, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        changeStatus();
                    }
                });
                if (i != 401) finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A pending status is applied only when one was set (not -1) and the order has loaded;
        // otherwise it is ignored until onPause resets it.
        if (nextStatus != -1 && data != null) {
            data.nextStatus = nextStatus;
            data.nextStatusText = nextStatusText;
            statusText.setText(data.nextStatusText);
        }

        // The flag is one-shot: clearing it means later resumes leave the button alone.
        if (timer){
            btnCreateReceiptTimer.setVisibility(View.GONE);
            timer = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting on pause means a value set while the screen was away is applied on the next
        // resume and not again after a later pause.
        nextStatus = -1;
        nextStatusText = "-1";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nextStatus = -1;
        nextStatusText = "-1";
    }

    @Override
    public void onBackPressed() {
        // When the intent carries a "not" extra, back opens MainActivity and finishes this
        // activity; otherwise the default back behaviour applies.
        if (getIntent().hasExtra("not")) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else
            super.onBackPressed();

    }

    void callPhoneApi(){
        RequestParams args = new RequestParams();
        // Posts a CALL_CUSTOMER log entry for this order; success and failure are only logged and
        // never shown to the user.
        args.put("action", "CALL_CUSTOMER");
        APIModel.postMethod(this, "logs/" + "orders/"+getIntent().getStringExtra("ID"), args, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.e("call_customer",s);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.e("call_customer_err",i+""+s);

            }
        });
    }
    /**
     * check false enables the button with the #a02f05 background, and true disables it with the
     * grey #acacac. The text is set in both cases.
     */
    void changeCancelBtn (String text,Boolean check){
        if (!check) {
            btnCancelOrder.setEnabled(true);
            btnCancelText.setText(text);
            btnCancelOrder.setBackgroundColor(Color.parseColor("#a02f05"));
        } else {
            btnCancelOrder.setEnabled(false);
            btnCancelText.setText(text);
            btnCancelOrder.setBackgroundColor(Color.parseColor("#acacac"));
        }
    }
}
