/*
 * Shows one pending order's details to the logged-in provider and lets them call the customer,
 * report an issue or move the order to its next status. onCreate binds the views, loads the order
 * from providers/{userId}/orders/{ID}, where ID comes from the launching intent, and then wires
 * the click handlers. The parsed Pendingorderdetails is kept in data and copied into issuesBeans
 * and imgs, the lists that the issue adapters and the image pager read. Calling the customer posts
 * a log entry and reloads the details. Changing status posts data.nextStatus and opens
 * OrderDetailsPending_2 on success. makedialog asks for confirmation and makeissue posts the
 * chosen issue id.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.Offeradapter;
import oblelia.provider.prod.Adapter.Reportsadapter;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public  class OrderDetailsPending_1 extends BaseActivity {

    private ImageView back;
    private TextView titleText, intercomeChat, orderNumber;
    private TextView subServiceTxt, mainServiceTxt, descTxt, guideTxt;
    private FrameLayout callCustomerNumberTxt, reportBtn;
    private TextView timesCallingCustomerTxt, btnTalkUs;
    private RecyclerView problemList;
    private LinearLayout btnChangeStatus;
    private TextView statusTxt;
    private ImageView statArrow;
    /**
     * Assigned only in getData's success callback, so the call and status handlers can read
     * customerPhone and nextStatus only after a load has finished.
     */
    Pendingorderdetails data;
    /**
     * Shared backing list for the on-screen Reportsadapter and for the one built in makereport. It
     * is refilled in place so both adapters keep seeing the same object.
     */
    ArrayList<Pendingorderdetails.IssuesBean> issuesBeans = new ArrayList<>();
    Reportsadapter reportsadapter;
    Offeradapter offeradapter;
    /**
     * Backing list for Offeradapter and for the wrap-around index arithmetic in the previous and
     * next buttons.
     */
    ArrayList<String> imgs = new ArrayList<>();
private FrameLayout change;
    private ViewPager viewPager;
    private ImageView btnPreviousImage;
    private ImageView btnNextImage;
    private LinearLayout lin;
    private ProgressBar progress;
    private FrameLayout imgsfram;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_pending_1);
        // initView must run before getData, because the request callbacks touch progress, lin and
        // both adapters.
        initView();
        getData();
        onclick();

    }

    private void initView() {
        back = findViewById(R.id.back);
        titleText = findViewById(R.id.titleText);
        intercomeChat = findViewById(R.id.intercomeChat);
        orderNumber = findViewById(R.id.orderNumber);
        viewPager = findViewById(R.id.viewPager);
        btnPreviousImage = findViewById(R.id.btnPreviousImage);
        btnNextImage = findViewById(R.id.btnNextImage);
        subServiceTxt = findViewById(R.id.subServiceTxt);
        mainServiceTxt = findViewById(R.id.mainServiceTxt);
        descTxt = findViewById(R.id.descTxt);
        guideTxt = findViewById(R.id.guideTxt);
        callCustomerNumberTxt = findViewById(R.id.callCustomerNumberTxt);
        reportBtn = findViewById(R.id.reportBtn);
        timesCallingCustomerTxt = findViewById(R.id.timesCallingCustomerTxt);
        problemList = findViewById(R.id.problemList);
        btnTalkUs = findViewById(R.id.btnTalkUs);
        btnChangeStatus = findViewById(R.id.btnChangeStatus);
        statusTxt = findViewById(R.id.statusTxt);
        statArrow = findViewById(R.id.statArrow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        problemList.setLayoutManager(linearLayoutManager);
        // The adapter is created over the still-empty list and is told to refresh only after
        // getData fills it.
        reportsadapter = new Reportsadapter(issuesBeans, this);
        problemList.setAdapter(reportsadapter);
        change=findViewById(R.id.change);
        offeradapter=new Offeradapter(this,imgs);
        viewPager.setAdapter(offeradapter);
        lin=findViewById(R.id.lin);
        progress=findViewById(R.id.progress);
        imgsfram=findViewById(R.id.imgsfram);
        // The underline flag is ORed into the existing paint flags, so the other text flags stay
        // set.
        btnTalkUs.setPaintFlags(btnTalkUs.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        intercomeChat.setVisibility(View.VISIBLE);
    }

    private void getData() {
        // For user id 7 and intent ID "42" this requests providers/7/orders/42.
        APIModel.getMethod(this,"providers/"+ LoginSession.getlogindata(this).data.user.id+"/orders/" + getIntent().getStringExtra("ID"),new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The refresh listener reruns getData after handleFailure works through a 401. For
                // any other status the screen closes right after.
                APIModel.handleFailure(OrderDetailsPending_1.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getData();
                    }
                });
                if (statusCode != 401) finish();
                Log.e("error_status", statusCode + "");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("details_resp", responseString + "");

                Type orderdetails = new TypeToken<Pendingorderdetails>() {
                }.getType();
                // Each successful load replaces data completely, including after the reload that
                // callPhoneApi triggers.
                data = new Gson().fromJson(responseString, orderdetails);
orderNumber.setText(data.id+"");
mainServiceTxt.setText(data.service);
subServiceTxt.setText(data.parentService);
descTxt.setText(data.orderDescription);
guideTxt.setText(data.ctaText);
// Clearing and refilling the existing lists, rather than assigning new ones, keeps the adapters
// bound to the current content.
issuesBeans.clear();
issuesBeans.addAll(data.issues);
imgs.clear();
imgs.addAll(data.images);
offeradapter.notifyDataSetChanged();
// With no images the image frame and both arrows are hidden. Once hidden they are not shown again
// on a later reload that has images.
if (data.images.size()==0){
    imgsfram.setVisibility(View.GONE);
    btnNextImage.setVisibility(View.GONE);
    btnPreviousImage.setVisibility(View.GONE);

}

// A callCount of 2 shows the you_call string, then "  :  2 ", then the times string.
timesCallingCustomerTxt.setText(getString(R.string.you_call)+"  :  "+data.callCount+" "+getString(R.string.times));
                reportsadapter.notifyDataSetChanged();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the spinner is always replaced
                // by the content layout lin.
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
                // The log request is asynchronous and the dialer opens without waiting for it.
                // When the log succeeds, getData reloads so the call count updates.
                callPhoneApi();

                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // places the call themselves.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+data.customerPhone));
                startActivity(dialIntent);

            }
        });
        intercomeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.freshOptions(getApplicationContext());
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeStatus();

            }
        });
        btnTalkUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.freshOptions(getApplicationContext());

            }
        });

        btnPreviousImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This wraps backwards. With 3 images, pressing previous on page 0 jumps to page
                // 2.
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(imgs.size() - 1);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

                }
            }
        });

        btnNextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This wraps forwards. With 3 images, pressing next on page 2 returns to page 0.
                if (viewPager.getCurrentItem() == (imgs.size() - 1)) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                }
            }
        });
    }









    void callPhoneApi() {

        RequestParams params = new RequestParams();
        params.put("action", "CALL_CUSTOMER"); // declare parameters that will be posted to server
        // The call is logged at logs/orders/{ID}, with no provider id in the path. A failure is
        // only logged and is not retried.
        APIModel.postMethod(this, "logs/orders/"+getIntent().getStringExtra("ID"), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("call_customer_err", statusCode + responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                Log.e("call_customer", responseString);
                getData();

            }

        });

    }
    private  void  changeStatus(){
        RequestParams args=new RequestParams();

        // The status sent is whatever the last loaded details named as next, not a value computed
        // here.
        args.put("orderStatus",data.nextStatus);
        APIModel.postMethod(this,  "providers/"+ LoginSession.getlogindata(this).data.user.id+"/orders/"+getIntent().getStringExtra("ID") ,args,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("change_stat_fail", statusCode + responseString);
                Log.e("url_arg",""+args);
   Log.e("url_fail",APIModel.BASE_URL+"orders/"+getIntent().getStringExtra("ID")+"/status");

                // As in getData, a 401 goes through token refresh and then retries changeStatus.
                // Any other failure closes the screen.
                APIModel.handleFailure(OrderDetailsPending_1.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        changeStatus();
                    }
                });
                if (statusCode != 401) finish();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The same order ID is passed on to the next stage. finish removes this pending
                // screen from the back stack.
                Intent intent=new Intent(getApplicationContext(),OrderDetailsPending_2.class);
                intent.putExtra("ID",getIntent().getStringExtra("ID"));
                startActivity(intent);
                finish();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Pairs with onStart, so the blocking progress dialog stays up for the whole
                // request whether it succeeds or fails.
                Utilities.disableProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(OrderDetailsPending_1.this);
            }
        });
    }
    /**
     * Holds the report sheet created in makereport. makeissue dismisses this one, not the local
     * confirmation dialog in makedialog.
     */
    Dialog dialog;
    public void makeissue(int id){
        // There is no onFinish here, so each callback hides the page spinner itself.
        progress.setVisibility(View.VISIBLE);
   Log.e("url","providers/"+ LoginSession.getlogindata(this).data.user.id +"/orders/"+getIntent().getStringExtra("ID")+"/issue");
RequestParams params=new RequestParams();
params.put("issueId",id);
        APIModel.postMethod(this, "providers/"+ LoginSession.getlogindata(this).data.user.id+"/orders/"+getIntent().getStringExtra("ID")+"/issue",  params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("message", "" + responseString);
                // On failure the server's "message" field is shown as a toast. If the body is not
                // JSON or is null, handleFailure runs instead, with no retry listener.
                try {
                   Dialogs.showToast( new JSONObject(responseString).getString("message"),OrderDetailsPending_1.this);
                } catch (JSONException | NullPointerException e) {
                    APIModel.handleFailure(OrderDetailsPending_1.this, statusCode, responseString, null);
                }
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("data", responseString);
                Type report  = new TypeToken<Ordersreport>() {
                }.getType();
                Ordersreport ordersreport= new Gson().fromJson(responseString, report);
                // When the server reports removeOrder, this screen closes. The dismiss and spinner
                // steps still run afterwards.
                if (ordersreport.removeOrder){
                    finish();
                }
                // The confirmation dialog was already dismissed by its OK handler, so this closes
                // the report sheet behind it.
                dialog.dismiss();

                progress.setVisibility(View.GONE);
            }
        });
    }


    private TextView text;
    private TextView dismissBtn;
    private TextView okBtn;
    private LinearLayout dialogReport;
    public void makedialog(String txt, int id){

    // This local Dialog shadows the field of the same name, so dismissing it leaves the report
    // sheet open until makeissue succeeds.
    Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_report_confirmation);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        // The dialog is sized to 85% of the display width, so a 1080-pixel-wide screen gives 918
        // pixels.
        dialog.getWindow().setLayout((17 * width) / 20, WindowManager.LayoutParams.WRAP_CONTENT);
        // Keeps the soft keyboard hidden on the activity window while the dialog is up.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogReport = (LinearLayout) dialog.findViewById(R.id.dialogReport);
        text = (TextView) dialog.findViewById(R.id.text);
        dismissBtn = (TextView) dialog.findViewById(R.id.dismissBtn);
        okBtn = (TextView) dialog.findViewById(R.id.okBtn);
        text.setText(txt);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
// makeissue only starts an asynchronous request, so the confirmation closes at once while the
// result arrives later.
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

    private FrameLayout btnIntercome;
private  void  makereport() {
    dialog=new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Anchored to the bottom of the screen, and with 20/20 of the width below it spans the full
    // display width.
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.setContentView(R.layout.dialog_report_newwww);
    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    int width = windowManager.getDefaultDisplay().getWidth();
    dialog.getWindow().setLayout((20 * width) / 20, WindowManager.LayoutParams.WRAP_CONTENT);
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // This is a separate RecyclerView inside the dialog layout. It shadows the activity's
    // problemList field of the same name.
    RecyclerView problemList=dialog.findViewById(R.id.problemList);
    btnIntercome=dialog.findViewById(R.id.btnIntercome);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    problemList.setLayoutManager(linearLayoutManager);
    // A fresh adapter over the same issuesBeans list, so the sheet shows exactly the issues from
    // the last load.
    Reportsadapter reportsadapter = new Reportsadapter(issuesBeans, this);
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
