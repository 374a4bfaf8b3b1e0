/*
 * Shows one pending order for the logged-in provider: it fetches the order as JSON, binds it to
 * the screen, and wires taps for calling the customer, opening a map, moving on to the receipt
 * screen, opening support chat and reporting an issue. The parsed order in data, read later by the
 * click handlers, is filled by the network callback. The issue list issuesBeans is one list shared
 * by the on-screen adapter and the one in the report sheet. The report sheet is kept in the dialog
 * field so that a finished issue request can dismiss it. The views must be bound before the fetch
 * starts, because its callbacks write to them.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.Reports1adapter;
import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Ordersreport;
import oblelia.provider.prod.Models.Pendingorderdetails;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsPending_2 extends BaseActivity  {

    private ImageView back;
    private TextView titleText, intercomeChat, orderNumber;
    private ImageView mapImage;
    private TextView subServiceTxt, mainServiceTxt;
    private ImageView btnMapDirection;
    private TextView distanceTxt;
    private TextView timeToReachTxt;
    private TextView guideTxt;
    private FrameLayout callCustomerNumberTxt;
    private TextView timesCallingCustomerTxt;
    private RecyclerView problemList;
    private LinearLayout btnChangeStatus;
    private TextView statusTxt;
    private ImageView statArrow;
    /**
     * Parsed order from the last successful fetch; it stays null until the first response arrives,
     * and each reload replaces it.
     */
    Pendingorderdetails data;
    private TextView btnTalkUs;
    private FrameLayout change;
    private LinearLayout lin;
    private ProgressBar progress;
    private TextView text;
    private TextView okBtn;
    private TextView dismissBtn;
    private LinearLayout dialogReport;
    /**
     * Bottom-sheet report dialog built by makereport; makeissue dismisses it once an issue request
     * succeeds.
     */
    Dialog dialog;
    private FrameLayout btnIntercome,reportBtn;
    /**
     * Backing list for both Reports1adapter instances. It is cleared and refilled in place, never
     * reassigned, so every adapter built on it sees each reload.
     */
    ArrayList<Pendingorderdetails.IssuesBean> issuesBeans = new ArrayList<>();
    Reports1adapter reportsadapter;


    /**
     * Order matters here: initView binds the views the fetch callbacks write to, getData starts
     * the request, and onclick attaches handlers that read data when they are tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_pending_2);
        initView();
        getData();
        onclick();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.titleText);
        intercomeChat = (TextView) findViewById(R.id.intercomeChat);
        orderNumber = (TextView) findViewById(R.id.orderNumber);
        mapImage = (ImageView) findViewById(R.id.mapImage);
        subServiceTxt = (TextView) findViewById(R.id.subServiceTxt);
        mainServiceTxt = (TextView) findViewById(R.id.mainServiceTxt);
        btnMapDirection = (ImageView) findViewById(R.id.btnMapDirection);
        distanceTxt = (TextView) findViewById(R.id.distanceTxt);
        timeToReachTxt = (TextView) findViewById(R.id.timeToReachTxt);
        guideTxt = (TextView) findViewById(R.id.guideTxt);
        callCustomerNumberTxt = (FrameLayout) findViewById(R.id.callCustomerNumberTxt);
        timesCallingCustomerTxt = (TextView) findViewById(R.id.timesCallingCustomerTxt);
        problemList = (RecyclerView) findViewById(R.id.problemList);
        btnTalkUs = (TextView) findViewById(R.id.btnTalkUs);
        btnChangeStatus = (LinearLayout) findViewById(R.id.btnChangeStatus);
        statusTxt = (TextView) findViewById(R.id.statusTxt);
        statArrow = (ImageView) findViewById(R.id.statArrow);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        problemList.setLayoutManager(layoutManager1);
        // The adapter holds the issuesBeans list object itself, so getData only has to refill that
        // list and call notifyDataSetChanged.
        reportsadapter =new Reports1adapter(issuesBeans,this);
        problemList.setAdapter(reportsadapter);
        change = (FrameLayout) findViewById(R.id.change);
        // OR-ing the flag adds an underline and keeps any paint flags already set on the view.
        btnTalkUs.setPaintFlags(btnTalkUs.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        lin = (LinearLayout) findViewById(R.id.lin);
        progress = (ProgressBar) findViewById(R.id.progress);
        intercomeChat.setVisibility(View.VISIBLE);
        reportBtn = (FrameLayout)findViewById(R.id.reportBtn);


    }

    private void getData() {
        // The path is built from the logged-in user's id and the "ID" extra, e.g.
        // providers/7/orders/42; the same order id is reused for every later request on this
        // screen.
        APIModel.getMethod(this, "providers/" + LoginSession.getlogindata(this).data.user.id + "/orders/" + getIntent().getStringExtra("ID"), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The refresh listener re-runs getData, so the fetch is retried from the start
                // after a token refresh.
                APIModel.handleFailure(OrderDetailsPending_2.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getData();
                    }
                });
                // A 401 leaves the activity open so that retry can reload it; any other failure
                // closes the screen.
                if (statusCode != 401) finish();
                Log.e("status",""+statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Type type = new TypeToken<Pendingorderdetails>() {
                }.getType();
                // Gson builds the model from the whole response body, so the response is expected
                // to be the order object itself.
                data = new Gson().fromJson(responseString, type);
                orderNumber.setText(""+data.id);
                mainServiceTxt.setText(data.street);
                subServiceTxt.setText(data.district);
                guideTxt.setText(data.ctaText);

                // Clearing before addAll keeps a reload from appending duplicate issues to the
                // ones shown before.
                issuesBeans.clear();
                issuesBeans.addAll(data.issues);
                distanceTxt.setText(data.distance);
                timeToReachTxt.setText(data.timeToReach);
                Picasso.get().load(data.mapImage).into(mapImage);
                // With callCount 3 the label reads the you_call string, then "  :  3 ", then the
                // times string.
                timesCallingCustomerTxt.setText(getString(R.string.you_call) + "  :  " + data.callCount + " " + getString(R.string.times));
                reportsadapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // onFinish runs after success and after failure, so the spinner always hides and
                // the content shows, even when the screen is also about to close.
                super.onFinish();
                progress.setVisibility(View.GONE);
                lin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only the spinner is toggled here; lin is made visible when the request finishes.
                progress.setVisibility(View.VISIBLE);
            }
        });
    }



    private void onclick() {

        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               makereport();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        callCustomerNumberTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is logged and the dialer opened at once; the dialer does not wait for
                // the log request to answer.
                callPhoneApi();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + data.customerPhone));
                startActivity(callIntent);
            }
        });


        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receipt screen gets the order id under the key "orderId", and this screen
                // finishes so Back does not return to it.
                Intent next = new Intent(getApplicationContext(), CreateReceiptFirst.class);
                next.putExtra("orderId", getIntent().getStringExtra("ID"));
                startActivity(next);
                finish();

            }
        });

        intercomeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utilities.freshOptions(getApplicationContext());

            }
        });

        btnTalkUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.freshOptions(getApplicationContext());

            }
        });


        btnMapDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception is swallowed, including the case where no app handles geo URIs, so
                // the tap simply does nothing.
                try {
                    // In a geo URI, 0,0 with a q query tells the maps app to search the given
                    // lat,lng; the service text in parentheses is used as the marker label.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("geo:0,0?q=" + data.userLat + "," + data.userLng + " (" + data.service + ")"));
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });


    }



    /**
     * Posts a CALL_CUSTOMER log entry for this order. A success reloads the order so the call
     * count on screen is refreshed; a failure is only logged.
     */
    void callPhoneApi(){
        RequestParams params=new RequestParams();
        params.put("action","CALL_CUSTOMER");
        APIModel.postMethod(OrderDetailsPending_2.this, "logs/orders/" + getIntent().getStringExtra("ID"), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("call_customer_err",statusCode+responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("call_customer",responseString);
                getData();
            }
        });
    }

    /**
     * Sends data.nextStatus as the new orderStatus for this order, so it needs data to be loaded
     * first. A success opens the receipt screen with the order id under "ID".
     */
    private void changeStatus() {
        RequestParams args = new RequestParams();
        args.put("orderStatus", data.nextStatus);
        APIModel.postMethod(OrderDetailsPending_2.this, "providers/" + LoginSession.getlogindata(this).data.user.id + "/orders/" + getIntent().getStringExtra("ID"), args, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("change_stat_fail", statusCode + responseString);
                Log.e("url_arg", String.valueOf(args) + "");
                Log.e("url_fail", APIModel.BASE_URL + "orders/" + getIntent().getStringExtra("ID") + "/status");
                // As in getData, a token refresh repeats the whole request, and any status other
                // than 401 closes the screen.
                APIModel.handleFailure(OrderDetailsPending_2.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        changeStatus();
                    }
                });
                if (statusCode != 401) finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Intent next = new Intent(getApplicationContext(), CreateReceiptFirst.class);
                next.putExtra("ID", getIntent().getStringExtra("ID"));
                startActivity(next);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Paired with showProgressDialog in onStart; onFinish runs on both outcomes, so
                // the blocking dialog is always removed.
                Utilities.disableProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(OrderDetailsPending_2.this);
            }
        });
    }


    /**
     * Reports the issue with the given id on this order, showing the inline spinner until the
     * request ends.
     */
    public void makeissue(int id){
        progress.setVisibility(View.VISIBLE);
        Log.e("url", "providers/" + LoginSession.getlogindata(this).data.user.id + "/orders/" + getIntent().getStringExtra("ID") + "/issue");
        RequestParams params=new RequestParams();
        params.put("issueId",id);
        APIModel.postMethod(OrderDetailsPending_2.this, "providers/" + LoginSession.getlogindata(this).data.user.id + "/orders/" + getIntent().getStringExtra("ID") + "/issue", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("message","" + responseString);
                try {
                    // A failure body with a JSON message is shown as a toast. A body that is not
                    // JSON, or lacks message, throws JSONException. A null body makes the
                    // JSONObject constructor throw NullPointerException. Either exception falls
                    // through to the generic handler, which gets no retry listener.
                    Dialogs.showToast(new JSONObject(responseString).getString("message"),OrderDetailsPending_2.this);
                } catch (JSONException | NullPointerException e) {
                    APIModel.handleFailure(OrderDetailsPending_2.this, statusCode, responseString, null);
                }
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("data",responseString);
                Type type = new TypeToken<Ordersreport>() {
                }.getType();
                Ordersreport response = new Gson().fromJson(responseString, type);
                // When the server says the order should be removed, the screen closes. The report
                // sheet is still dismissed on the next line either way.
                if(response.removeOrder){
                    finish();
                }
                dialog.dismiss();
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a confirmation dialog with the given text. The local dialog here is separate from the
     * dialog field, so its buttons close only this confirmation.
     */
    public void makedialog(String txt,int id) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_report_confirmation);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The dialog is made 85% of the screen width. Multiplying before dividing keeps the
        // precision in integer math: a 1080 px display gives 17 * 1080 / 20 = 918 px.
        dialog.getWindow().setLayout(17 * width / 20,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // This sets the activity's window, not the dialog's, to keep the soft keyboard hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        dialogReport = (LinearLayout) dialog.findViewById(R.id.dialogReport);
        text = (TextView) dialog.findViewById(R.id.text);
        dismissBtn = (TextView) dialog.findViewById(R.id.dismissBtn);
        okBtn = (TextView) dialog.findViewById(R.id.okBtn);

        text.setText(txt);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the issue request for the captured id and closes the confirmation at
                // once; the report sheet stays open until makeissue succeeds.
                makeissue(id);
                dialog.dismiss();
            }
        });

        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void makereport() {
        // The new sheet is stored in the field, replacing any earlier one, so makeissue dismisses
        // the most recently opened sheet.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.dialog_report_newwww);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // 20 * width / 20 is the full display width, e.g. 1080 px on a 1080 px display, so the
        // sheet spans the screen at the bottom.
        dialog.getWindow().setLayout(20 * width / 20,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        RecyclerView problemList = (RecyclerView)dialog.findViewById(R.id.problemList);
        btnIntercome = (FrameLayout)dialog.findViewById(R.id.btnIntercome);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        problemList.setLayoutManager(layoutManager1);
        // This second adapter, local to the sheet, is built over the same issuesBeans list, so the
        // sheet shows the issues from the last fetch.
        Reports1adapter reportsadapter =new Reports1adapter(issuesBeans,this);
        problemList.setAdapter(reportsadapter);

        btnIntercome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.freshOptions(getApplicationContext());

            }
        });


        dialog.show();
    }
}
