/*
 * Shows one service order to a provider, identified by the "ID" intent extra, and moves it through
 * its next steps. onCreate binds the views and list adapters, then fills the screen from order
 * JSON cached in the "messages" preferences, or fetches the details when no cache exists and
 * caches the response. Each fill also requests nearby resellers for the order's location and
 * service. The field data, set by either path, is read by the assign, accept, map, call and
 * WhatsApp handlers, so those taps act on whatever order was last loaded. A status change reloads
 * the order, and so does any String posted on the default EventBus while the activity is started.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.Imageorderadapter;
import oblelia.provider.prod.Adapter.Nearstadapter;
import oblelia.provider.prod.Adapter.Pricesorderadapter;
import oblelia.provider.prod.Adapter.Reportsadapter;
import oblelia.provider.prod.Adapter.WorkersListadapter;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Orders;
import oblelia.provider.prod.Models.Ordersdetails;
import oblelia.provider.prod.Models.PendingOrder;
import oblelia.provider.prod.Models.Pendingorderdetails;
import oblelia.provider.prod.Models.Ressaler;
import oblelia.provider.prod.R;
import oblelia.provider.prod.Serives.services.LocationUpdater1Service;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ahmadrosid.svgloader.SvgLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPendingActivity extends BaseActivity {
    private  RecyclerView problemList;
    private TextView orderId , service , time , orderAddress
            ,status , orderDetails , details , paymentTxt ,txtaccept,txtstatus,statuscolor
            , txtdetails, txtinvoice, lineinvoice , duration, distance,workerName,des;
    private RecyclerView list , reports;
    private  ImageView mapImage, image , back, imgaccept,imgstatus , imgcash , imgqr , close
            ,qr;
    private CardView refuse, accept;
    private TextView date;
    private LinearLayout lintotal , lindetails,linreport,lindistance;
    private FrameLayout btnIntercome;
    private ProgressBar progress;
    /**
     * Parsed order details. Assigned only by the cache read in initView or by getData's success
     * handler, and replaced whole on every successful fetch.
     */
    Ordersdetails data;
    ArrayList<Pendingorderdetails.IssuesBean> issuesBeans = new ArrayList<>();
    /**
     * Invoice rows shown by pricesorderadapter. They come from initialInvoiceDetails plus an
     * optional spare-part row, and are cleared only at the start of getData's success handler.
     */
    ArrayList<Ordersdetails.DataBean.OrderDetailsBean.InitialInvoiceDetailsBean> pricesBeans = new ArrayList<>();
    /**
     * The same list object is handed to imageorderadapter, so it is changed in place with
     * clear/addAll and followed by notifyDataSetChanged, never reassigned.
     */
    ArrayList<Orders.DataBean.OrderBean.PendingBean.OrderImagesBean> images = new ArrayList<>();
    Nearstadapter nearstadapter;
    private RecyclerView listnerast;
    /**
     * messageshared ("messageshared") holds the "id" of the order on screen while this activity
     * lives. messageshared1 ("messages") caches each order's raw details JSON under "data" plus
     * the order id.
     */
    SharedPreferences messageshared , messageshared1;
    private LinearLayout linaccept , linnearst ,mainLin,linqr;
    private SwipeRefreshLayout swip;
    CardView  call,whatsapp, asign ;
    private TextView servicename , titleText ,intercomeChat,statReseller,cicle1,cicle2,cicle3,cicle4,cicle5
            ,line1,line2,line3,line4;

    private LinearLayout lin ;
    Imageorderadapter imageorderadapter;
    Pricesorderadapter pricesorderadapter;
    Reportsadapter reportsadapter;
    public SharedPreferences loginFile;


    Dialog dialog;
    String weekDay;

    private TextView  total;
    /**
     * Tap state for status "2" orders. It is 0 until the first accept tap, then 1 for the rest of
     * the activity, because nothing here sets it back. getData reads it so that a reload keeps the
     * map-direction layout instead of returning to the first-step layout.
     */
    int x = 0 ;
    /**
     * Nearby resellers shown by nearstadapter; cleared and refilled on each successful getnearst
     * response.
     */
    ArrayList<Ressaler.DataBean.ResellersBean> resellersBeans = new ArrayList<>();
    LinearLayout   limsign;


    /**
     * Order matters here: initView binds the views and creates the adapters before onclick
     * attaches listeners to those same views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderpending);
        initView();
        onclick();
    }
    /**
     * Binds every view and wires three RecyclerViews to adapters that wrap the field lists. It
     * records the current order id, starts loading the QR image, then renders the order either
     * from the cache or through getData.
     */
    private void initView(){
        limsign=findViewById(R.id.limsign);
        asign=findViewById(R.id.asign);
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.titleText);
        statReseller = (TextView) findViewById(R.id.statReseller);
        intercomeChat = (TextView) findViewById(R.id.intercomeChat);
        lin=findViewById(R.id.lin);

        servicename=findViewById(R.id.servicename);
        image=findViewById(R.id.image);
        orderId=findViewById(R.id.orderId);
        service=findViewById(R.id.service);
        date=findViewById(R.id.date);
        time=findViewById(R.id.time);
        orderAddress=findViewById(R.id.orderAddress);
        paymentTxt=findViewById(R.id.paymentTxt);
        status=findViewById(R.id.status);
        mapImage=findViewById(R.id.mapImage);
        orderDetails=findViewById(R.id.orderDetails);
        lindistance=findViewById(R.id.lindistance);
        duration=findViewById(R.id.duration);
        distance=findViewById(R.id.distance);
        details=findViewById(R.id.details);
        list=findViewById(R.id.list);
        reports=findViewById(R.id.reports);
        total=findViewById(R.id.total);
        linreport=findViewById(R.id.linreport);
        imgstatus=findViewById(R.id.imgstatus);
        txtstatus=findViewById(R.id.txtstatus);
        refuse=findViewById(R.id.refuse);
        accept=findViewById(R.id.accept);
        statuscolor=findViewById(R.id.statuscolor);
        progress=findViewById(R.id.progress);
        call=findViewById(R.id.call);
        whatsapp=findViewById(R.id.whatsapp);
        linaccept=findViewById(R.id.linaccept);
        // The order images scroll horizontally; the invoice and reseller lists use the default
        // vertical LinearLayoutManager.
        LinearLayoutManager manager1 = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        list.setLayoutManager(manager1);
        imageorderadapter = new Imageorderadapter(images);
        list.setAdapter(imageorderadapter);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        reports.setLayoutManager(manager2);
        pricesorderadapter = new Pricesorderadapter(pricesBeans);
        reports.setAdapter(pricesorderadapter);
        imgaccept=findViewById(R.id.imgaccept);
        txtaccept=findViewById(R.id.txtaccept);
        // The "id" written here marks the order on screen; onBackPressed, onStop and onDestroy
        // each clear this file again.
        messageshared = getSharedPreferences("messageshared", Context.MODE_PRIVATE);
        messageshared1 = getSharedPreferences("messages", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = messageshared.edit();
        editor2.putString("id", getIntent().getStringExtra("ID"));
        editor2.apply();
        editor2.commit();
        imgcash=findViewById(R.id.imgcash);
        lindetails=findViewById(R.id.lindetails);
        txtdetails=findViewById(R.id.txtdetails);
        txtinvoice=findViewById(R.id.txtinvoice);
        lineinvoice=findViewById(R.id.lineinvoice);
        lintotal=findViewById(R.id.lintotal);
        swip=findViewById(R.id.swip);
        linnearst=findViewById(R.id.linnearst);
        listnerast=findViewById(R.id.listnerast);
        qr=findViewById(R.id.qr);
        linqr=findViewById(R.id.linqr);
        mainLin=findViewById(R.id.mainLin);
        close=findViewById(R.id.close);
        imgqr=findViewById(R.id.imgqr);
        workerName=findViewById(R.id.workerName);
        des=findViewById(R.id.des);
        cicle1=findViewById(R.id.cicle1);
        line1=findViewById(R.id.line1);
        cicle2=findViewById(R.id.cicle2);
        line2=findViewById(R.id.line2);
        cicle3=findViewById(R.id.cicle3);
        line3=findViewById(R.id.line3);
        cicle4=findViewById(R.id.cicle4);
        line4=findViewById(R.id.line4);
        cicle5=findViewById(R.id.cicle5);


        LinearLayoutManager managerr = new LinearLayoutManager(this);
        listnerast.setLayoutManager(managerr);
        nearstadapter = new Nearstadapter(resellersBeans);
        listnerast.setAdapter(nearstadapter);

        // Loads the order's QR code as an SVG from the qrCodeGenerator endpoint into imgqr, the
        // image inside the linqr panel that the qr button toggles. The launcher icon serves as
        // both the loading and the error placeholder.
        SvgLoader.pluck()
                .with(this)
                .setPlaceHolder(R.mipmap.ic_launcher, R.mipmap.ic_launcher)
                .load(APIModel.BASE_URL1+"qrCodeGenerator?orderNumber="+getIntent().getStringExtra("ID")+"&SECURITY_API=YOUR_SECURITY_API_KEY",imgqr);


        // Use the cached order details when available, otherwise load them from the server
        if (!messageshared1.getString("data" + getIntent().getStringExtra("ID"), "").equals("")) {
            // The cached string is the exact body stored by getData's onSuccess, so it parses into
            // the same Ordersdetails shape as a live response.
            Type type = new TypeToken<Ordersdetails>() {
            }.getType();
            data = new Gson().fromJson(messageshared1.getString("data" + getIntent().getStringExtra("ID"), ""), type);
           // getnearst builds its query from data's lat, lng and serviceId, so it can only be
           // called after data is assigned on the line above.
           getnearst();



            // Both headers use the prefix "#" + id + " - ". For example, id 512 with service name
            // "Cleaning" gives "#512 - " here and "#512 - Cleaning" in servicename.
            orderId.setText("#"+data.data.orderDetails.id+" - ");
            servicename.setText("#"+data.data.orderDetails.id+" - "+data.data.orderDetails.serviceName);
            date.setText(""+data.data.orderDetails.dateOnly);
            time.setText(""+data.data.orderDetails.timeOnly);
            // The address joins street, district and city with single spaces and keeps a trailing
            // space.
            orderAddress.setText(data.data.orderDetails.locationDetails.street+" "+data.data.orderDetails.locationDetails.district+" "+data.data.orderDetails.locationDetails.city+" ");
            service.setText(data.data.orderDetails.serviceName);
            // The total shows estimatedTotal followed by a space and the R.string.sar label.
            total.setText(data.data.orderDetails.estimatedTotal+" "+getString(R.string.sar));
            status.setText(data.data.orderDetails.statusText);
            Picasso.get().load(data.data.orderDetails.mapImage).into(mapImage);
            details.setText(data.data.orderDetails.description);
            paymentTxt.setText(data.data.orderDetails.paymentMethod);
            distance.setText(data.data.orderDetails.distance);
            duration.setText(data.data.orderDetails.duration);

            des.setText(data.data.orderDetails.inProgressMessage);
            if (data.data.orderDetails.inProgressIndex==1){
                cicle1.setBackgroundResource(R.drawable.ic_circle_path);
                cicle1.setText("");
                line1.setBackgroundColor(Color.parseColor("#1974d2"));
            }else if (data.data.orderDetails.inProgressIndex==2){
                cicle1.setBackgroundResource(R.drawable.ic_circle_path);
                cicle1.setText("");
                line1.setBackgroundColor(Color.parseColor("#1974d2"));
                cicle2.setBackgroundResource(R.drawable.ic_circle_path);
                cicle2.setText("");
                line2.setBackgroundColor(Color.parseColor("#1974d2"));
            }else if (data.data.orderDetails.inProgressIndex==3){
                cicle1.setBackgroundResource(R.drawable.ic_circle_path);
                cicle1.setText("");
                line1.setBackgroundColor(Color.parseColor("#1974d2"));
                cicle2.setBackgroundResource(R.drawable.ic_circle_path);
                cicle2.setText("");
                line2.setBackgroundColor(Color.parseColor("#1974d2"));
                cicle3.setBackgroundResource(R.drawable.ic_circle_path);
                cicle3.setText("");
                line3.setBackgroundColor(Color.parseColor("#1974d2"));
            }else if (data.data.orderDetails.inProgressIndex==4){
                cicle1.setBackgroundResource(R.drawable.ic_circle_path);
                cicle1.setText("");
                line1.setBackgroundColor(Color.parseColor("#1974d2"));
                cicle2.setBackgroundResource(R.drawable.ic_circle_path);
                cicle2.setText("");
                line2.setBackgroundColor(Color.parseColor("#1974d2"));
                cicle3.setBackgroundResource(R.drawable.ic_circle_path);
                cicle3.setText("");
                line3.setBackgroundColor(Color.parseColor("#1974d2"));
                cicle4.setBackgroundResource(R.drawable.ic_circle_path);
                cicle4.setText("");
                line4.setBackgroundColor(Color.parseColor("#1974d2"));
            }else if (data.data.orderDetails.inProgressIndex==5){
                cicle1.setBackgroundResource(R.drawable.ic_circle_path);
                cicle1.setText("");
                line1.setBackgroundColor(Color.parseColor("#1974d2"));
                cicle2.setBackgroundResource(R.drawable.ic_circle_path);
                cicle2.setText("");
                line2.setBackgroundColor(Color.parseColor("#1974d2"));
                cicle3.setBackgroundResource(R.drawable.ic_circle_path);
                cicle3.setText("");
                line3.setBackgroundColor(Color.parseColor("#1974d2"));
                cicle4.setBackgroundResource(R.drawable.ic_circle_path);
                cicle4.setText("");
                line4.setBackgroundColor(Color.parseColor("#1974d2"));
                cicle5.setBackgroundResource(R.drawable.ic_circle_path);
                cicle5.setText("");
            }
            // The list is refilled in place so the adapter that holds the same list sees the new
            // items after notifyDataSetChanged below.
            images.clear();
            images.addAll(data.data.orderDetails.orderImages);
            // An empty description hides both the text and its label. A non-empty one leaves them
            // at their layout visibility.
            if (data.data.orderDetails.description.equals("")){
                details.setVisibility(View.GONE);
                txtdetails.setVisibility(View.GONE);
            }
                // On this screen the invoice heading is shown, while the divider and the total row
                // are hidden.
                txtinvoice.setVisibility(View.VISIBLE);
                lineinvoice.setVisibility(View.GONE);
                lintotal.setVisibility(View.GONE);
                // Only the exact role string "Supervisor" reveals the assignment section; its
                // asign card opens dialogWorkers.
                if (data.data.orderDetails.role.equals("Supervisor")){
                    limsign.setVisibility(View.VISIBLE);
                }else {
                    limsign.setVisibility(View.GONE);
                }

                // On this path pricesBeans is still empty, because initView runs once from
                // onCreate before any getData, so rows are appended without a clear.
                pricesBeans.addAll(data.data.orderDetails.initialInvoiceDetails);
            // A paymentMethodId of "1" selects the cash icon; every other value selects the visa
            // icon.
            if (data.data.orderDetails.paymentMethodId.equals("1")) {
                imgcash.setBackgroundResource(R.drawable.ic_cash);
            } else {
                imgcash.setBackgroundResource(R.drawable.ic_visa);
            }
            // A positive sparePartFees appends an extra invoice row named R.string.sparefee, with
            // quantity 0 and totalPrice set to String.valueOf of the fee. For example, a fee of 25
            // adds a row whose totalPrice is String.valueOf(25). A fee of zero or less adds
            // nothing.
            if (data.data.orderDetails.sparePartFees > 0) {
                Ordersdetails.DataBean.OrderDetailsBean.InitialInvoiceDetailsBean initialInvoiceDetailsBean = new Ordersdetails.DataBean.OrderDetailsBean.InitialInvoiceDetailsBean();
                initialInvoiceDetailsBean.quantity = 0;
                initialInvoiceDetailsBean.priceName = getString(R.string.sparefee);
                initialInvoiceDetailsBean.totalPrice = String.valueOf(data.data.orderDetails.sparePartFees);
                pricesBeans.add(initialInvoiceDetailsBean);
            }

            // Both adapters are notified only after their lists are fully rebuilt, including the
            // spare-part row.
            imageorderadapter.notifyDataSetChanged();
                pricesorderadapter.notifyDataSetChanged();
                // The cached render shows status "2" only in its first-step form, because x is
                // still 0 during onCreate. The button reads proceed with the done icon, the map,
                // distance, reports and resellers are hidden, and the details section is shown.
                if (data.data.orderDetails.status.equals("2")) {

                    statuscolor.setBackgroundColor(Color.parseColor("#fa9f0d"));
                    status.setTextColor(Color.parseColor("#fa9f0d"));

                    mapImage.setVisibility(View.GONE);
                    lindistance.setVisibility(View.GONE);
                    linreport.setVisibility(View.GONE);
                    txtaccept.setText(getString(R.string.procees));
                    linnearst.setVisibility(View.GONE);
                    imgaccept.setBackgroundResource(R.drawable.ic_done);

                    lindetails.setVisibility(View.VISIBLE);

                }
                else if (data.data.orderDetails.status.equals("3")) {

                    // Status "3" shows the receipt icon with the estimate text, shows the map,
                    // distance, reports and resellers, and enables accept with a tinted
                    // background. It then records the order in the "map" preferences and starts
                    // LocationUpdater1Service if it isn't running.
                    statuscolor.setBackgroundColor(Color.parseColor("#40a6c1"));
                    status.setTextColor(Color.parseColor("#40a6c1"));

                    imgaccept.setBackgroundResource(R.drawable.ic_resceipct);
                    txtaccept.setText(getString(R.string.estimate));
                    imgstatus.setBackgroundResource(R.drawable.ic_clock);
                    txtstatus.setText(getString(R.string.please_don));

                    linnearst.setVisibility(View.VISIBLE);
                    mapImage.setVisibility(View.VISIBLE);
                    lindistance.setVisibility(View.VISIBLE);
                    lindetails.setVisibility(View.GONE);
                    linreport.setVisibility(View.VISIBLE);
                    accept.setEnabled(true);
                    accept.setBackgroundColor(Color.parseColor("#401974d2"));
                    // Stores the order id, coordinates and nextStatus as strings under "map"; on
                    // this path the write happens before the service start below.
                    loginFile = getSharedPreferences("map", MODE_PRIVATE);
                    SharedPreferences.Editor login = loginFile.edit();
                    login.putString("id", getIntent().getStringExtra("ID"));
                    login.putString("lat", String.valueOf(data.data.orderDetails.lat));
                    login.putString("lng", String.valueOf(data.data.orderDetails.lng));
                    login.putString("status", String.valueOf(data.data.orderDetails.nextStatus));
                    login.apply();

                    // From API 26 the service is started through
                    // ContextCompat.startForegroundService, and on older versions through
                    // startService. Either way, isMyServiceRunning skips the start request when
                    // the service is already listed as running.
                    if (Build.VERSION.SDK_INT >= 26) {
                        if (isMyServiceRunning(LocationUpdater1Service.class)) {

                        } else {
                            ContextCompat.startForegroundService(OrderPendingActivity.this, new Intent(getApplicationContext(), LocationUpdater1Service.class));

                        }
                    } else {
                        if (isMyServiceRunning(LocationUpdater1Service.class)) {

                        } else {
                            startService(new Intent(getApplicationContext(), LocationUpdater1Service.class));

                        }
                    }
                }

                else if (data.data.orderDetails.status.equals("10")) {

                    // Status "10" uses the same receipt/estimate button as "3", but with the phone
                    // hint and a solid accept background. An accept tap in this status opens
                    // CreateReceiptFirst. No location service is started here.
                    statuscolor.setBackgroundColor(Color.parseColor("#40a6c1"));
                    status.setTextColor(Color.parseColor("#40a6c1"));

                    imgaccept.setBackgroundResource(R.drawable.ic_resceipct);
                    txtaccept.setText(getString(R.string.estimate));
                    imgstatus.setBackgroundResource(R.drawable.ic_phone);
                    txtstatus.setText(getString(R.string.avoid_phone));

                    mapImage.setVisibility(View.VISIBLE);
                    linnearst.setVisibility(View.VISIBLE);
                    lindistance.setVisibility(View.VISIBLE);
                    linreport.setVisibility(View.VISIBLE);
                    lindetails.setVisibility(View.GONE);
                    accept.setBackgroundColor(Color.parseColor("#1974d2"));
                }

                else if (data.data.orderDetails.status.equals("8")) {
                    // Status "8" only recolours the status strip and text. The final else
                    // recolours with the default colour for every other status and changes no
                    // visibility.
                    statuscolor.setBackgroundColor(Color.parseColor("#289b3a"));
                    status.setTextColor(Color.parseColor("#289b3a"));
                }
                else {
                    statuscolor.setBackgroundColor(Color.parseColor("#40a6c1"));
                    status.setTextColor(Color.parseColor("#40a6c1"));
                }
            // The cached path reveals the content and the action bar directly; the network path
            // does the same in onFinish.
            lin.setVisibility(View.VISIBLE);
            linaccept.setVisibility(View.VISIBLE);

        } else {

          getData();
        }

    }
    /**
     * Fetches providerApp/details for the order and stores the raw body under "data"+ID in
     * "messages" before parsing it into data. It then requests resellers and re-renders the same
     * fields as the cached path; for status "2", the layout depends on x.
     */
    private void getData(){

        APIModel.getMethod(this, "providerApp/details/" + getIntent().getStringExtra("ID")+"?SECURITY_API=YOUR_SECURITY_API_KEY", new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner is shared with getnearst, which toggles it as well, so whichever
                // request finishes first hides it.
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progress.setVisibility(View.GONE);
                // onFinish runs after both success and failure, so the content and the action bar
                // become visible even when the load fails.
                lin.setVisibility(View.VISIBLE);
                linaccept.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // handleFailure receives a listener that re-runs getData when invoked. Any status
                // other than 401 then closes the activity: for example, a 500 finishes the screen,
                // while a 401 keeps it open for the retry.
                APIModel.handleFailure(OrderPendingActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getData();
                    }
                });
                        if (statusCode != 401) finish();
                Log.e("error_status", "" + statusCode);


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Clearing the rows first stops repeated reloads (swipe, EventBus events, status
                // change) from stacking duplicate invoice rows; images are cleared further down
                // for the same reason.
                pricesBeans.clear();
                // The cache is written before parsing, so the next visit to this order id renders
                // from this body without waiting on the network.
                SharedPreferences.Editor editor2 = messageshared1.edit();
                editor2.putString("data" + getIntent().getStringExtra("ID"), responseString);
                editor2.apply();
                editor2.commit();
                Log.e("details_resp", "" + responseString);
                Type type = new TypeToken<Ordersdetails>() {
                }.getType();
                data = new Gson().fromJson(responseString, type);
                getnearst();
                orderId.setText("#"+data.data.orderDetails.id+" - ");
                servicename.setText("#"+data.data.orderDetails.id+" - "+data.data.orderDetails.serviceName);
                date.setText(""+data.data.orderDetails.dateOnly);
                time.setText(""+data.data.orderDetails.timeOnly);
                orderAddress.setText(data.data.orderDetails.locationDetails.street+" "+data.data.orderDetails.locationDetails.district+" "+data.data.orderDetails.locationDetails.city+" ");
                service.setText(data.data.orderDetails.serviceName);
                total.setText(data.data.orderDetails.estimatedTotal+" "+getString(R.string.sar));
                status.setText(data.data.orderDetails.statusText);
                Picasso.get().load(data.data.orderDetails.mapImage).into(mapImage);
                details.setText(data.data.orderDetails.description);
                paymentTxt.setText(data.data.orderDetails.paymentMethod);
                distance.setText(data.data.orderDetails.distance);
                duration.setText(data.data.orderDetails.duration);
                des.setText(data.data.orderDetails.inProgressMessage);
                if (data.data.orderDetails.inProgressIndex==1){
                    cicle1.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle1.setText("");
                    line1.setBackgroundColor(Color.parseColor("#1974d2"));
                }else if (data.data.orderDetails.inProgressIndex==2){
                    cicle1.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle1.setText("");
                    line1.setBackgroundColor(Color.parseColor("#1974d2"));
                    cicle2.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle2.setText("");
                    line2.setBackgroundColor(Color.parseColor("#1974d2"));
                }else if (data.data.orderDetails.inProgressIndex==3){
                    cicle1.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle1.setText("");
                    line1.setBackgroundColor(Color.parseColor("#1974d2"));
                    cicle2.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle2.setText("");
                    line2.setBackgroundColor(Color.parseColor("#1974d2"));
                    cicle3.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle3.setText("");
                    line3.setBackgroundColor(Color.parseColor("#1974d2"));
                }else if (data.data.orderDetails.inProgressIndex==4){
                    cicle1.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle1.setText("");
                    line1.setBackgroundColor(Color.parseColor("#1974d2"));
                    cicle2.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle2.setText("");
                    line2.setBackgroundColor(Color.parseColor("#1974d2"));
                    cicle3.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle3.setText("");
                    line3.setBackgroundColor(Color.parseColor("#1974d2"));
                    cicle4.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle4.setText("");
                    line4.setBackgroundColor(Color.parseColor("#1974d2"));
                }else if (data.data.orderDetails.inProgressIndex==5){
                    cicle1.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle1.setText("");
                    line1.setBackgroundColor(Color.parseColor("#1974d2"));
                    cicle2.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle2.setText("");
                    line2.setBackgroundColor(Color.parseColor("#1974d2"));
                    cicle3.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle3.setText("");
                    line3.setBackgroundColor(Color.parseColor("#1974d2"));
                    cicle4.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle4.setText("");
                    line4.setBackgroundColor(Color.parseColor("#1974d2"));
                    cicle5.setBackgroundResource(R.drawable.ic_circle_path);
                    cicle5.setText("");
                }
                images.clear();
                images.addAll(data.data.orderDetails.orderImages);
                if (data.data.orderDetails.description.equals("")){
                    details.setVisibility(View.GONE);
                    txtdetails.setVisibility(View.GONE);
                }
                txtinvoice.setVisibility(View.VISIBLE);
                lineinvoice.setVisibility(View.GONE);
                lintotal.setVisibility(View.GONE);
                if (data.data.orderDetails.role.equals("Supervisor")){
                    limsign.setVisibility(View.VISIBLE);
                }else {
                    limsign.setVisibility(View.GONE);
                }
                pricesBeans.addAll(data.data.orderDetails.initialInvoiceDetails);
                if (data.data.orderDetails.paymentMethodId.equals("1")){
                    imgcash.setBackgroundResource(R.drawable.ic_cash);
                }else {
                    imgcash.setBackgroundResource(R.drawable.ic_visa);
                }
                if (data.data.orderDetails.sparePartFees > 0) {
                    Ordersdetails.DataBean.OrderDetailsBean.InitialInvoiceDetailsBean initialInvoiceDetailsBean = new Ordersdetails.DataBean.OrderDetailsBean.InitialInvoiceDetailsBean();
                    initialInvoiceDetailsBean.quantity = 0;
                    initialInvoiceDetailsBean.priceName = getString(R.string.sparefee);
                    initialInvoiceDetailsBean.totalPrice = String.valueOf(data.data.orderDetails.sparePartFees);
                    pricesBeans.add(initialInvoiceDetailsBean);
                }
                imageorderadapter.notifyDataSetChanged();
                pricesorderadapter.notifyDataSetChanged();
                // x splits status "2". With 0, the first-step layout is shown. With 1, set by the
                // first accept tap, the map-direction layout that the tap produced is rebuilt, so
                // a reload doesn't undo it.
                if (data.data.orderDetails.status.equals("2") && x == 0) {

                    statuscolor.setBackgroundColor(Color.parseColor("#fa9f0d"));
                    status.setTextColor(Color.parseColor("#fa9f0d"));

                    mapImage.setVisibility(View.GONE);
                    lindistance.setVisibility(View.GONE);
                    linreport.setVisibility(View.GONE);
                    linnearst.setVisibility(View.GONE);
                    txtaccept.setText(getString(R.string.procees));

                    imgaccept.setBackgroundResource(R.drawable.ic_done);
                    lindetails.setVisibility(View.VISIBLE);

                }
                else if (data.data.orderDetails.status.equals("2") && x == 1) {

                    statuscolor.setBackgroundColor(Color.parseColor("#fa9f0d"));
                    status.setTextColor(Color.parseColor("#fa9f0d"));
                    imgaccept.setBackgroundResource(R.drawable.ic_mapdirect);
                    txtaccept.setText(getString(R.string.mapdirct));
                    imgstatus.setBackgroundResource(R.drawable.ic_clock);
                    txtstatus.setText(getString(R.string.please_don));
                    mapImage.setVisibility(View.VISIBLE);
                    linnearst.setVisibility(View.GONE);
                    lindistance.setVisibility(View.VISIBLE);
                    linreport.setVisibility(View.VISIBLE);
                    lindetails.setVisibility(View.GONE);
                }
                else if (data.data.orderDetails.status.equals("3")) {

                    // Matches the cached status "3" branch, except that the service start is
                    // requested before the "map" preferences are written.
                    statuscolor.setBackgroundColor(Color.parseColor("#40a6c1"));
                    status.setTextColor(Color.parseColor("#40a6c1"));
                    imgaccept.setBackgroundResource(R.drawable.ic_resceipct);
                    txtaccept.setText(getString(R.string.estimate));
                    imgstatus.setBackgroundResource(R.drawable.ic_clock);
                    txtstatus.setText(getString(R.string.please_don));
                    mapImage.setVisibility(View.VISIBLE);
                    lindistance.setVisibility(View.VISIBLE);
                    lindetails.setVisibility(View.GONE);
                    linreport.setVisibility(View.VISIBLE);
                    linnearst.setVisibility(View.VISIBLE);
                    accept.setEnabled(true);
                    accept.setBackgroundColor(Color.parseColor("#401974d2"));
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (isMyServiceRunning(LocationUpdater1Service.class)) {

                        } else {
                            ContextCompat.startForegroundService(OrderPendingActivity.this, new Intent(getApplicationContext(), LocationUpdater1Service.class));

                        }
                    } else {
                        if (isMyServiceRunning(LocationUpdater1Service.class)) {

                        } else {
                            startService(new Intent(getApplicationContext(), LocationUpdater1Service.class));

                        }
                    }
                    loginFile = getSharedPreferences("map", MODE_PRIVATE);
                    SharedPreferences.Editor login = loginFile.edit();
                    login.putString("id", getIntent().getStringExtra("ID"));
                    login.putString("lat", String.valueOf(data.data.orderDetails.lat));
                    login.putString("lng", String.valueOf(data.data.orderDetails.lng));
                    login.putString("status", String.valueOf(data.data.orderDetails.nextStatus));
                    login.apply();
                }
                else if (data.data.orderDetails.status.equals("10")) {

                    // Unlike the cached status "10" branch, this one also enables accept
                    // explicitly.
                    statuscolor.setBackgroundColor(Color.parseColor("#40a6c1"));
                    status.setTextColor(Color.parseColor("#40a6c1"));
                    imgaccept.setBackgroundResource(R.drawable.ic_resceipct);
                    txtaccept.setText(getString(R.string.estimate));

                    linnearst.setVisibility(View.VISIBLE);
                    imgstatus.setBackgroundResource(R.drawable.ic_phone);
                    txtstatus.setText(getString(R.string.avoid_phone));

                    mapImage.setVisibility(View.VISIBLE);
                    lindistance.setVisibility(View.VISIBLE);
                    linreport.setVisibility(View.VISIBLE);
                    lindetails.setVisibility(View.GONE);
                    accept.setEnabled(true);
                    accept.setBackgroundColor(Color.parseColor("#1974d2"));
                }
                else if (data.data.orderDetails.status.equals("8")) {
                    statuscolor.setBackgroundColor(Color.parseColor("#289b3a"));
                    status.setTextColor(Color.parseColor("#289b3a"));
                }
                else {
                    statuscolor.setBackgroundColor(Color.parseColor("#40a6c1"));
                    status.setTextColor(Color.parseColor("#40a6c1"));
                }
            }

        });
    }
    /**
     * Requests resellers ordered by nearness for the order's lat/long and serviceId through
     * getMethod1. On success it replaces resellersBeans and hides the section when the list is
     * empty. On failure it hands a retry listener to handleFailure but, unlike getData, never
     * finishes the activity.
     */
    private void getnearst(){

        APIModel.getMethod1(this, "resellersOrderByNearerNew?lat="+data.data.orderDetails.lat+"&long="+data.data.orderDetails.lng+"&SECURITY_API=YOUR_SECURITY_API_KEY&serviceId="+data.data.orderDetails.serviceId, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progress.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                progress.setVisibility(View.GONE);
                lin.setVisibility(View.VISIBLE);
                linaccept.setVisibility(View.VISIBLE);

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(OrderPendingActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getnearst();
                    }
                });
                Log.e("error_status", "" + statusCode);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("resp_reseller", "" + responseString);
                Type type = new TypeToken<Ressaler>() {
                }.getType();
                Ressaler ressaler = new Gson().fromJson(responseString, type);
                resellersBeans.clear();

                resellersBeans.addAll(ressaler.data.resellers);
                nearstadapter.notifyDataSetChanged();

                // Only an empty result hides the section. A non-empty result doesn't re-show it
                // here; the status branches decide its visibility.
                if (resellersBeans.size() == 0) {
                    linnearst.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Each listener reads data when the tap happens, so it acts on the most recently loaded order,
     * not the one present when the listener was attached.
     */
    private void onclick(){
        swip.setOnRefreshListener(() -> {
            // The refresh spinner stops after 2000 ms on its own, whenever getData's response
            // arrives.
            new Handler().postDelayed(() -> swip.setRefreshing(false), 2000);
            getData();
        });
        // Both id arguments carry the same order id string, built once with String.valueOf and
        // once by concatenation. The worker list comes from the loaded order.
        asign.setOnClickListener(view ->
                dialogWorkers(data.data.orderDetails.worker,String.valueOf(data.data.orderDetails.id),data.data.orderDetails.id+""));
        // Toggles between the QR panel and the main content, so exactly one of them is visible
        // after each tap; close always returns to the main content.
        qr.setOnClickListener(view -> {
            if (linqr.getVisibility() == View.VISIBLE){
                linqr.setVisibility(View.GONE);
                mainLin.setVisibility(View.VISIBLE);
            }
            else{
                mainLin.setVisibility(View.GONE);
                linqr.setVisibility(View.VISIBLE);
            }
        });
        close.setOnClickListener(view -> {
            linqr.setVisibility(View.GONE);
            mainLin.setVisibility(View.VISIBLE);

        });
        accept.setOnClickListener(view -> {

            // Acts on the loaded status. "2" runs a two-tap flow, "10" moves to receipt creation,
            // "3" only shows a hint, and any other status does nothing.
            if (data.data.orderDetails.status.equals("2")) {
               // First tap reveals the route details, the second opens the map and advances the order
               if (x == 0){
                   x = 1;
                   imgaccept.setBackgroundResource(R.drawable.ic_mapdirect);
                   txtaccept.setText(getString(R.string.mapdirct));
                   imgstatus.setBackgroundResource(R.drawable.ic_clock);
                   txtstatus.setText(getString(R.string.please_don));
                   mapImage.setVisibility(View.VISIBLE);
                   lindistance.setVisibility(View.VISIBLE);
                   linreport.setVisibility(View.VISIBLE);
                   lindetails.setVisibility(View.GONE);
               }
               else{
                   // geo:0,0?q=lat,lng asks a map app to show the coordinates; for example, lat
                   // 10.5 and lng 20.25 give geo:0,0?q=10.5,20.25. changeStatus runs right after,
                   // while the map app is opening.
                   Intent intent7 = new Intent("android.intent.action.VIEW",
                           Uri.parse("geo:0,0?q=" + data.data.orderDetails.lat + "," + data.data.orderDetails.lng));
                           startActivity(intent7);
                           changeStatus();
               }

            }
            else if (data.data.orderDetails.status.equals("10")) {
                // Passes the order id and payment method on, then finishes this screen so that
                // back from the receipt screen doesn't return here.
                Intent i = new Intent(getApplicationContext(), CreateReceiptFirst.class);
                i.putExtra("orderId", getIntent().getStringExtra("ID"));
                i.putExtra("paymentMethodId", data.data.orderDetails.paymentMethodId);
                startActivity(i);
                finish();
            }
            else if (data.data.orderDetails.status.equals("3")){
                Toast.makeText(this, getString(R.string.for_create_invoice), Toast.LENGTH_LONG).show();
            }
        });

        mapImage.setOnClickListener(view -> {
            // The map image opens the map for every status except "2", where navigation goes
            // through the second accept tap.
            if (!data.data.orderDetails.status.equals("2")){

                Intent intent7 = new Intent("android.intent.action.VIEW",
                        Uri.parse("geo:0,0?q=" + data.data.orderDetails.lat + "," + data.data.orderDetails.lng));
                startActivity(intent7);
            }
        });

        // The refuse card opens Utilities.freshChat for this order, the same action as
        // intercomeChat.
        refuse.setOnClickListener(view -> Utilities.freshChat(getApplicationContext(), getIntent().getStringExtra("ID")));
        back.setOnClickListener(view -> onBackPressed());
        call.setOnClickListener(view -> {

            // The server is notified without waiting for its reply, then the dialer opens with the
            // customer's number prefilled. ACTION_DIAL doesn't place the call itself.
            callPhoneApi();

            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + data.data.orderDetails.customerPhone));
            startActivity(callIntent);
        });
        whatsapp.setOnClickListener(view -> {
            // Same order as the call handler: first the reachedWhatsApp notice, then a wa.me link
            // with customerPhone appended exactly as stored.
            sendWhatsappApi();

            String url = "https://wa.me/" + data.data.orderDetails.customerPhone;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);

        });

        intercomeChat.setOnClickListener(view -> Utilities.freshChat(getApplicationContext(), getIntent().getStringExtra("ID")));

    }

    /**
     * Sends an empty PUT to isCalledCustomer for this order. Both outcomes are only logged and
     * nothing in the UI depends on them.
     */
    void callPhoneApi() {
        RequestParams params = new RequestParams();
        APIModel.putMethod(this, "providerApp/isCalledCustomer/" + getIntent().getStringExtra("ID")+"?SECURITY_API=YOUR_SECURITY_API_KEY", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("call_customer_err", "" + statusCode + responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("call_customer", responseString);

            }
        });
    }
    /**
     * Sends an empty PUT to reachedWhatsApp for this order. As with callPhoneApi, the result is
     * only logged.
     */
    void sendWhatsappApi() {
        RequestParams args = new RequestParams();
        APIModel.putMethod(this, "providerApp/reachedWhatsApp/" + getIntent().getStringExtra("ID")+"?SECURITY_API=YOUR_SECURITY_API_KEY", args, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("call_customer_err", "" + statusCode + responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("call_customer", responseString);
            }
        });
    }



    /**
     * PUTs orderChangeStatus/ID/nextStatus and shows a blocking progress dialog for the life of
     * the request. On success it reloads the order. On failure it hands a retry listener to
     * handleFailure and finishes the screen unless the status is 401.
     */
    private void changeStatus() {

        RequestParams args = new RequestParams();
        APIModel.putMethod(this, "providerApp/orderChangeStatus/" + getIntent().getStringExtra("ID") + "/" + data.data.orderDetails.nextStatus+"?SECURITY_API=YOUR_SECURITY_API_KEY", args, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(OrderPendingActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("change_stat_fail", "" + statusCode + responseString);
                Log.e("url_arg", "" + args);
                Log.e("url_fail", "" + APIModel.BASE_URL + "orders/" + getIntent().getStringExtra("ID") + "/status");
                APIModel.handleFailure(OrderPendingActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        changeStatus();
                    }
                });
                        if (statusCode != 401) finish();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // getData only starts a request, so data below still holds the order as loaded
                // before this change. The block therefore runs when the tapped order was at status
                // "2", and stores its nextStatus under "map".
                getData();



                if (data.data.orderDetails.status.equals("2")) {
                    loginFile = getSharedPreferences("map", MODE_PRIVATE);
                    SharedPreferences.Editor login = loginFile.edit();
                    login.putString("id", getIntent().getStringExtra("ID"));
                    login.putString("lat", String.valueOf(data.data.orderDetails.lat));
                    login.putString("lng", String.valueOf(data.data.orderDetails.lng));
                    login.putString("status", String.valueOf(data.data.orderDetails.nextStatus));
                    login.apply();

                }
            }

        });
    }


    /**
     * Clears messageshared before leaving. onStop and onDestroy repeat the clear, so the stored id
     * is removed however the screen goes away.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences.Editor editor2 = messageshared.edit();
        editor2.clear();
        editor2.commit();
        super.onBackPressed();
    }

    /**
     * Unregisters from EventBus, matching the registration in onStart, so reload events arrive
     * only while started. Opening the map, dialer or WhatsApp also stops this activity, which
     * clears the stored id as well.
     */
    @Override
    protected void onStop() {
        SharedPreferences.Editor editor2 = messageshared.edit();
        editor2.clear();
        editor2.commit();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SharedPreferences.Editor editor2 = messageshared.edit();
        editor2.clear();
        editor2.commit();

        super.onDestroy();
    }

    /**
     * Registers on each start; together with onStop, every registration has a matching unregister
     * across start/stop cycles.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Any String posted on the default bus triggers a full reload on the main thread; the event
     * text is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        Log.e("ddd" , event);
        getData();
    }
    /**
     * Compares fully qualified class names against getRunningServices(Integer.MAX_VALUE), which
     * returns true on the first match and false otherwise. On Android 8 and later this call
     * reports only the caller's own services, which includes LocationUpdater1Service.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Builds a bottom-anchored dialog with no title and a transparent background that spans the
     * screen width. WorkersListadapter receives the done card, the dialog and both ids so it can
     * handle the assignment itself; cancel only dismisses.
     */
    private void dialogWorkers( ArrayList<PendingOrder.workersBean> workersBeans,String companyId,String orderId) {
        final Dialog dialog = new Dialog(OrderPendingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_assign);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        // width * 20 / 20 equals width (for example, 1080 * 20 / 20 = 1080), so the dialog spans
        // the full display width while its height wraps the content.
        dialog.getWindow().setLayout(width * 20 / 20, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This local accept shadows the field of the same name; it is the dialog's done card,
        // passed to the adapter.
        CardView accept = (CardView) dialog.findViewById(R.id.done);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        ListView list=dialog.findViewById(R.id.list);

        WorkersListadapter adapter=new WorkersListadapter(OrderPendingActivity.this,workersBeans,accept,dialog,orderId,companyId);
        list.setAdapter(adapter);
        cancel.setOnClickListener(view -> dialog.dismiss());
        adapter.notifyDataSetChanged();

        dialog.show();
    }

}
