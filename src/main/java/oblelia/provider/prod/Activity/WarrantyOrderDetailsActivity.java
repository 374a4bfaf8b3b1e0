/*
 * Shows one warranty order to the provider. It loads the order named by the ID extra, fills the
 * views, and lets the provider call the customer, open map directions, add a note, cancel, or
 * advance the order's status. onCreate binds the views, wires the back, note and cancel buttons,
 * then fetches. The call, map and status buttons get listeners only after a successful fetch,
 * because they read the parsed order held in data. Each status change is posted once, and the
 * server's reply replaces the next status shown.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.Adapter_Viewpager;
import oblelia.provider.prod.Adapter.CancelAdapter;
import oblelia.provider.prod.Adapter.NoteAdapter;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.OrderDetails;
import oblelia.provider.prod.Models.Status;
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

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import me.relex.circleindicator.CircleIndicator;

public class WarrantyOrderDetailsActivity extends BaseActivity {

    private ImageView back;
    private TextView titleText;

    private ViewPager RegisterPager;
    private CircleIndicator indicator;
    private TextView orderId, warrantyOrder, date, service, serviceType, paymentMethod, orderDesc, statusText;
    private ImageView cashImage, statusImage;
    private FrameLayout btnCallCustomer, btnMapDirection, btnStatus, btnCancelOrder;
    private TextView btnAddnote;
    private ProgressBar pb;
    private LinearLayout mainLinear;
    private LinearLayout warrantyOrderLinear;

    /**
     * Parsed order from the last successful fetch; it is null until then. The status button, both
     * dialogs and onResume read it.
     */
    OrderDetails data;

    /**
     * Public statics, so code outside this class can hand in a status; -1 and "-1" mean nothing is
     * pending. onResume applies a non -1 value to data, and onPause and onDestroy reset both, so a
     * value does not outlive the next pause.
     */
    public static int nextStatus = -1;
    public static String nextStatusText = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        initView();
        onClick();
        getData();
    }

    private void initView() {
        back = findViewById(R.id.back);
        titleText = findViewById(R.id.titleText);

        RegisterPager = findViewById(R.id.RegisterPager);
        indicator = findViewById(R.id.indicator);
        orderId = findViewById(R.id.orderId);
        warrantyOrder = findViewById(R.id.warrantyOrder);
        warrantyOrderLinear = findViewById(R.id.warrantyOrderLinear);
        date = findViewById(R.id.date);
        service = findViewById(R.id.service);
        serviceType = findViewById(R.id.serviceType);
        paymentMethod = findViewById(R.id.paymentMethod);
        cashImage = findViewById(R.id.cashImage);
        orderDesc = findViewById(R.id.orderDesc);
        statusText = findViewById(R.id.statusText);
        statusImage = findViewById(R.id.statusImage);
        btnStatus = findViewById(R.id.btnStatus);
        btnCallCustomer = findViewById(R.id.btnCallCustomer);
        btnMapDirection = findViewById(R.id.btnMapDirection);
        btnCancelOrder = findViewById(R.id.btnCancelOrder);
        mainLinear = findViewById(R.id.mainLinear);
        btnAddnote = findViewById(R.id.btnAddnote);
        pb = findViewById(R.id.pb);

        // When the lang string resource is "ar", the image pager is flipped about its vertical
        // axis.
        if (getString(R.string.lang).equals("ar"))
            RegisterPager.setRotationY(180);
    }

    void onClick() {
        back.setOnClickListener(view -> onBackPressed());

        btnAddnote.setOnClickListener(view -> {
            dialogAddNote();
        });

        btnCancelOrder.setOnClickListener(view -> {
            dialogCancelOrder();
        });
    }

    private void getData() {
        // Fetches providers/{logged-in user id}/orders/warranty/{ID extra}. The same ID extra is
        // later reused as the order id for status posts and receipt screens.
        APIModel.getMethod(this, "providers/" + LoginSession.getlogindata(this).data.user.id + "/orders/warranty/" + getIntent().getStringExtra("ID"), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The content is INVISIBLE, keeping its layout space, while the spinner shows. It
                // becomes visible only at the end of onSuccess, so a failed fetch never reveals
                // it.
                pb.setVisibility(View.VISIBLE);
                mainLinear.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("details_resp", "" + responseString);
                Type type = new TypeToken<OrderDetails>() {
                }.getType();
                data = new Gson().fromJson(responseString, type);

                // Building the image pager is wrapped so that any exception there is only printed,
                // and the remaining fields below still fill in.
                try {
                    Adapter_Viewpager adapter_viewpager = new Adapter_Viewpager(WarrantyOrderDetailsActivity.this, data.images);
                    RegisterPager.setAdapter(adapter_viewpager);
                    indicator.setViewPager(RegisterPager);
                    // Registering the indicator's observer keeps its dots in step if the adapter's
                    // data set changes later.
                    adapter_viewpager.registerDataSetObserver(indicator.getDataSetObserver());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                warrantyOrderLinear.setVisibility(View.VISIBLE);
                statusText.setText(data.nextStatusText);
                date.setText(data.orderDate);
                service.setText(data.service);
                warrantyOrder.setText(data.mainOrder);
                serviceType.setText(data.serviceType);
                orderId.setText(data.id);
                orderDesc.setText(data.orderDescription);
                // The call, map and status listeners are attached only here, so these buttons do
                // nothing until an order has loaded. Each one reads data when it is clicked.
                btnCallCustomer.setOnClickListener(view -> {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the customer's number filled in; it does
                    // not place the call.
                    dialIntent.setData(Uri.parse("tel:" + data.customerPhone));
                    startActivity(dialIntent);
                });

                btnMapDirection.setOnClickListener(view -> {
                    // The customer's latitude and longitude become the daddr destination.
                    // setPackage limits the intent to the Google Maps app.
                    String strUri = "http://maps.google.com/maps?daddr=" + data.userLat + "," + data.userLng;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
                    intent.setPackage("com.google.android.apps.maps");
                    startActivity(intent);
                });

                btnStatus.setOnClickListener(view -> {
                    // When the next status is 9, nothing is posted. Instead, serviceType "fixed"
                    // opens FixedReceiptActivity with the service id and city, "preset" opens
                    // PresetReceiptActivity, and any other type does nothing. Every other next
                    // status goes through changeStatus.
                    if (data.nextStatus != 9)
                        changeStatus();
                    else {
                        if (data.serviceType.equals("fixed")) {
                            Intent intent = new Intent(WarrantyOrderDetailsActivity.this, FixedReceiptActivity.class);
                            intent.putExtra("serviceId", "" + data.serviceId);
                            intent.putExtra("city", data.city);
                            intent.putExtra("orderId", getIntent().getStringExtra("ID"));
                            intent.putExtra("paymentName", data.PaymentMethod.name);
                            intent.putExtra("paymentImage", data.PaymentMethod.image);
                            startActivity(intent);
                        } else if (data.serviceType.equals("preset")) {
                            Intent intent = new Intent(WarrantyOrderDetailsActivity.this, PresetReceiptActivity.class);
                            intent.putExtra("orderId", getIntent().getStringExtra("ID"));
                            intent.putExtra("paymentName", data.PaymentMethod.name);
                            intent.putExtra("paymentImage", data.PaymentMethod.image);
                            startActivity(intent);
                        }
                    }
                });

                mainLinear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The refresh callback reruns getData. A 401 leaves the activity open so that
                // rerun can fill it; any other failure status closes the activity.
                APIModel.handleFailure(WarrantyOrderDetailsActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getData();
                    }
                });

                if (statusCode != 401) finish();
            }
        });
    }

    /**
     * Builds a dialog with no title at 17/20 of the screen width (1080 px gives 918 px) and keeps
     * the soft keyboard hidden. NoteAdapter is handed the order's notes, the ok and cancel views,
     * the dialog and the order id; this method itself only shows the dialog.
     */
    private void dialogAddNote() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_note_cancel);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        dialog.getWindow().setLayout((17 * width) / 20, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        final TextView name = dialog.findViewById(R.id.name);
        final ListView list = dialog.findViewById(R.id.list);
        final TextView ok = dialog.findViewById(R.id.ok);
        final TextView cancel = dialog.findViewById(R.id.cancel);
        name.setText(getString(R.string.add_note));
        list.setAdapter(new NoteAdapter(this, data.notes, ok, cancel, dialog, data.id));

        dialog.show();
    }

    /**
     * Uses the same layout and sizing as dialogAddNote, but is titled for cancellation and lists
     * data.canceReasons through CancelAdapter.
     */
    private void dialogCancelOrder() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_note_cancel);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        dialog.getWindow().setLayout((17 * width) / 20, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        final TextView name = dialog.findViewById(R.id.name);
        final ListView list = dialog.findViewById(R.id.list);
        final TextView ok = dialog.findViewById(R.id.ok);
        final TextView cancel = dialog.findViewById(R.id.cancel);
        name.setText(getString(R.string.cancel_order));
        list.setAdapter(new CancelAdapter(this, data.canceReasons, ok, cancel, dialog, data.id));

        dialog.show();
    }

    /**
     * Posts data.nextStatus as orderStatus to orders/{ID extra}/status, with a progress dialog
     * shown from start to finish. The reply's next status and text replace those in data, so the
     * following press posts whatever the server returned.
     */
    private void changeStatus() {
        RequestParams params = new RequestParams();
        params.put("orderStatus", data.nextStatus);
        APIModel.postMethod(this, "orders/" + getIntent().getStringExtra("ID") + "/status", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(WarrantyOrderDetailsActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("status_resp", "" + responseString);
                Type type = new TypeToken<Status>() {
                }.getType();
                Status status = new Gson().fromJson(responseString, type);

                data.nextStatus = status.nextStatus;
                data.nextStatusText = status.nextStatusText;
                statusText.setText(data.nextStatusText);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("fail3", statusCode + "--" + responseString);
                // A retry after a token refresh reruns changeStatus, which posts the current
                // data.nextStatus again. Any failure status other than 401 closes the activity.
                APIModel.handleFailure(WarrantyOrderDetailsActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        changeStatus();
                    }
                });

                if (statusCode != 401) finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // data is null if the fetch has not yet succeeded. In that case the static value is
        // skipped, and onPause then clears it.
        if (nextStatus != -1 && data != null) {
            data.nextStatus = nextStatus;
            data.nextStatusText = nextStatusText;
            statusText.setText(data.nextStatusText);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared statics are cleared on every pause, so a value set for one resume is not
        // applied again on a later one.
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
        super.onBackPressed();
        finish();
    }
}
