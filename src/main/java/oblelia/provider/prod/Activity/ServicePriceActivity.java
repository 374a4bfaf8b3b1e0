/*
 * Shows a price list of sub-services picked through a dialog. Tapping the services button fetches
 * the main services into services and only then opens a dialog listing them through
 * ServicesList1adapter. getprices fetches the sub-services for service_id and refills the list
 * handed to Fatora1adapter in place, so one notify refreshes the screen. The progress bar is shown
 * at the start of each request and hidden in both of its callbacks.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.Fatora1adapter;
import oblelia.provider.prod.Adapter.ServicesList1adapter;
import oblelia.provider.prod.Models.Prices1;
import oblelia.provider.prod.Models.Service;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ServicePriceActivity extends BaseActivity {

    private ImageView back;
    private TextView titleText;
    private ProgressBar progress;
    private FrameLayout btnServices;
    public TextView serviceTxt;
    /**
     * service_id is never assigned in this class; getprices uses whatever value it holds when
     * called, which is 0 by default.
     */
    public int cityPos, service_id;
    public Fatora1adapter fatoraadapter;
    /**
     * Filled by getprices from the first entry of the price response.
     */
    public ArrayList<Prices1.DataBean.SubServiceBean> subServicesBeans = new ArrayList<>();
    private RecyclerView priceList;
    private CardView card;
    /**
     * Refilled on each services request; shared with the selection dialog's adapter.
     */
    public ArrayList<Service.DataBean.ServicesBean> services = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_price);
        initView();
        // Listeners are attached after initView because they need the views it looks up.
        onclick();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.titleText);
        progress = (ProgressBar) findViewById(R.id.progress);
        btnServices = (FrameLayout) findViewById(R.id.btnServices);
        serviceTxt = (TextView) findViewById(R.id.serviceTxt);
        priceList = (RecyclerView) findViewById(R.id.priceList);

        titleText.setText(getString(R.string.price_list));


        LinearLayoutManager manager = new LinearLayoutManager(this);
        priceList.setLayoutManager(manager);
        fatoraadapter = new Fatora1adapter(subServicesBeans);
        priceList.setAdapter(fatoraadapter);


    }

    private void onclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        btnServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getservices();
            }
        });
    }


    /**
     * Each tap sends a new request; the dialog opens from the success callback, so it is never
     * shown when the request fails.
     */
    private void getservices() {
        progress.setVisibility(View.VISIBLE);
        APIModel.getMethod(this, "providerApp/getMainService", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progress.setVisibility(View.GONE);
                // The refresh callback is empty, so nothing is retried after handleFailure runs.
                APIModel.handleFailure(ServicePriceActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {

                    }
                });

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Type type = new TypeToken<Service>() {
                }.getType();
                Service service = new Gson().fromJson(responseString, type);

                // Clearing first keeps repeated taps from stacking duplicate entries.
                services.clear();
                services.addAll(service.data.services);

                dialogmohaza();

                progress.setVisibility(View.GONE);


            }
        });


    }

    private void dialogmohaza() {
        // Reset to -1 each time the dialog opens.
        cityPos = -1;
        final Dialog dialog = new Dialog(ServicePriceActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_district1);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The dialog is 17/20 of the screen width, e.g. 1080 px gives 918 px, and its height wraps
        // the content.
        dialog.getWindow().setLayout((17 * width) / 20, ViewGroup.LayoutParams.WRAP_CONTENT);
        ServicePriceActivity.this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        TextView name, cancel, ok;
        RecyclerView list;

        name = (TextView) dialog.findViewById(R.id.name);
        ok = (TextView) dialog.findViewById(R.id.ok);
        cancel = (TextView) dialog.findViewById(R.id.cancel);
        list = (RecyclerView) dialog.findViewById(R.id.list);

        name.setText(getString(R.string.price_list));

        list.setLayoutManager(new LinearLayoutManager(ServicePriceActivity.this));
        // The adapter receives the ok view and the dialog itself; only cancel gets a listener
        // here.
        ServicesList1adapter list1adapter = new ServicesList1adapter(ServicePriceActivity.this, services, ok, dialog);
        list.setAdapter(list1adapter);

        list1adapter.notifyDataSetChanged();



        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Public, so it can be called from outside this class once service_id is set.
     */
    public void getprices() {
        progress.setVisibility(View.VISIBLE);
        APIModel.getMethod(this, "providerApp/getSubsService/" + service_id, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progress.setVisibility(View.GONE);
                APIModel.handleFailure(ServicePriceActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {

                    }
                });

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Cleared at the start of the success callback, so the old prices stay on screen
                // while a request is pending or after it fails.
                subServicesBeans.clear();
                Log.e("data", responseString);
                Type type = new TypeToken<Prices1>() {
                }.getType();
                Prices1 customer = new Gson().fromJson(responseString, type);

                // Only the subService list of the first data element is shown; any further
                // elements are ignored.
                subServicesBeans.addAll(customer.data.get(0).subService);
                fatoraadapter.notifyDataSetChanged();


                progress.setVisibility(View.GONE);


            }
        });


    }
}
