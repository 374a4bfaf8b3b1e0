/*
 * Shows the provider's warranty orders in a list and reflects the provider's availability in a
 * switch, status text, message and action button. getData fetches the warranty endpoint and parses
 * the JSON into Orders with Gson. Its onSuccess then refills the shared orders list and styles the
 * status widgets according to provider.status, with separate branches for 0 to 4. changeStatus
 * sends a PUT with a new status code and, on success, calls getData so the screen is redrawn from
 * the server's answer. Reloads happen on view creation, on resume, from the refresh button, from
 * swipe-to-refresh and from a String event on the EventBus, which is registered in onStart and
 * unregistered in onStop.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Activity.BalanceMainActivity;
import oblelia.provider.prod.Adapter.PendingOrdersadapter;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Orders;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarrantyFragment extends Fragment {
    private TextView change;
    private RecyclerView list;
    private TextView txtStatus;
    private LinearLayout linearNoOrder;
    private SwitchCompat status;
    View view;
    private ProgressBar progress;
    /**
     * Backing list handed to the adapter at construction; it is only cleared and refilled in
     * place, never reassigned, so the same list object stays in use.
     */
    ArrayList<Orders.DataBean.OrderBean.PendingBean> orders = new ArrayList<>();
    PendingOrdersadapter pendingOrdersadapter;
    /**
     * Empty PendingBean passed, together with 0, to the adapter constructor; this class never
     * modifies it afterwards.
     */
    Orders.DataBean.OrderBean.PendingBean data = new Orders.DataBean.OrderBean.PendingBean();
    /**
     * Last parsed response, overwritten on each successful fetch and read by every status branch.
     */
    Orders data1;
    private LinearLayout linStatus;
    private TextView message;
    private LinearLayout statusLin;
    private SwipeRefreshLayout swipe;

    /**
     * Inflates the new-order layout, wires the widgets and starts the first fetch; onResume calls
     * getData again once the fragment resumes, so opening the screen issues two requests.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_neworder, container, false);
        initView(view);
        getData();
        return view;
    }

    private void initView(View view) {
        txtStatus = view.findViewById(R.id.txtstatus);
        status = view.findViewById(R.id.status);
        list = view.findViewById(R.id.list);
        linearNoOrder = view.findViewById(R.id.linearNoOrder);
        TextView refresh = view.findViewById(R.id.btnRefresh);
        progress = view.findViewById(R.id.progress);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        list.setLayoutManager(llm);
        // The adapter is attached before any data arrives, so the list is empty until the first
        // response fills orders.
        pendingOrdersadapter = new PendingOrdersadapter(orders, 0, data);
        list.setAdapter(pendingOrdersadapter);
        linStatus = view.findViewById(R.id.linstatus);
        message = view.findViewById(R.id.message);
        change = view.findViewById(R.id.change);
        swipe = view.findViewById(R.id.swip);
        // Switch taps map checked to status code 1 and unchecked to 2; the switch toggles before
        // the click listener runs, so turning it on sends 1.
        status.setOnClickListener(view1 -> {
            if (status.isChecked()) {
                changeStatus(1);
            } else {
                changeStatus(2);
            }
        });

        refresh.setOnClickListener(view12 -> getData());
        swipe.setOnRefreshListener(() -> {
            // The spinner is cleared on a fixed 2000 ms timer rather than when the request ends;
            // the separate progress bar follows the real request.
            new Handler().postDelayed(() -> swipe.setRefreshing(false), 2000);
            getData();
        });
        statusLin = view.findViewById(R.id.statuslin);
    }

    /**
     * GET through APIModel whose callbacks do all the UI work; onStart disables the switch, and
     * only the status 1 and 2 branches enable it again, so it stays disabled for 0, 3, 4 and on
     * the failure path.
     */
    void getData() {
        String url = "providerApp/warranty?SECURITY_API=YOUR_SECURITY_API_KEY";
        APIModel.getMethod(getActivity(), url, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progress.setVisibility(View.VISIBLE);
                status.setEnabled(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                Log.e("error_Code", statusCode + "");

                // The lambda re-invokes getData, so whatever handleFailure does with it repeats
                // this exact request.
                APIModel.handleFailure(getActivity(), statusCode, responseString, () -> getData());
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                Log.e("responseNew", responseString);
                // An anonymous TypeToken subclass supplies the Type that Gson needs to build an
                // Orders object.
                Type type = new TypeToken<Orders>() {
                }.getType();
                data1 = new Gson().fromJson(responseString, type);
                // The list is emptied and the adapter notified before branching, so a status
                // outside 0 to 4 ends with an empty list and only the change button made visible.
                orders.clear();
                pendingOrdersadapter.notifyDataSetChanged();
                change.setVisibility(View.VISIBLE);
                // Status 1 is the online state: switch enabled and on, and the message panel
                // hidden.
                if (data1.data.order.provider.status == 1) {
                    linStatus.setVisibility(View.GONE);
                    status.setEnabled(true);
                    status.setChecked(true);
                    txtStatus.setText(data1.data.order.provider.statusText);
                    // The banner colour is the text colour's RGB with an alpha byte of 0x25 in
                    // front, giving a faint tint of it.
                    statusLin.setBackgroundColor(Color.parseColor("#25289b3a"));
                    txtStatus.setTextColor(Color.parseColor("#289b3a"));
                    // Clears any paint flags, such as underline or strike-through, from the status
                    // text.
                    txtStatus.setPaintFlags(0);

                    // Each branch repeats this toggle: with 0 Warranty items the no-order panel
                    // shows and the list hides, and with 3 items the list is refilled with those 3
                    // and shown.
                    if (data1.data.order.Warranty.size() == 0) {
                        linearNoOrder.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    } else {
                        list.setVisibility(View.VISIBLE);
                        linearNoOrder.setVisibility(View.GONE);
                        orders.clear();
                        orders.addAll(data1.data.order.Warranty);
                        pendingOrdersadapter.notifyDataSetChanged();

                    }
                } else if (data1.data.order.provider.status == 2) {
                    status.setEnabled(true);
                    status.setChecked(false);
                    linStatus.setVisibility(View.GONE);
                    message.setText(data1.data.order.provider.message);
                    change.setText(getString(R.string.go_online));
                    statusLin.setBackgroundColor(Color.parseColor("#25c60000"));
                    change.setVisibility(View.VISIBLE);
                    if (data1.data.order.Warranty.size() == 0) {
                        linearNoOrder.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    } else {
                        list.setVisibility(View.VISIBLE);
                        linearNoOrder.setVisibility(View.GONE);
                        orders.clear();
                        orders.addAll(data1.data.order.Warranty);
                        pendingOrdersadapter.notifyDataSetChanged();

                    }
                    txtStatus.setText(data1.data.order.provider.statusText);
                    txtStatus.setTextColor(Color.parseColor("#c60000"));
                    // Listeners are replaced on every response, so a handler set for an earlier
                    // status does not remain on the button.
                    change.setOnClickListener(view -> {

                        changeStatus(4);
                    });
                } else if (data1.data.order.provider.status == 0) {
                    status.setEnabled(false);
                    status.setChecked(false);
                    linStatus.setVisibility(View.GONE);
                    message.setText(data1.data.order.provider.message);
                    change.setText(getString(R.string.go_online));
                    change.setVisibility(View.GONE);
                    if (data1.data.order.Warranty.size() == 0) {
                        linearNoOrder.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    } else {
                        list.setVisibility(View.VISIBLE);
                        linearNoOrder.setVisibility(View.GONE);
                        orders.clear();
                        orders.addAll(data1.data.order.Warranty);
                        pendingOrdersadapter.notifyDataSetChanged();

                    }
                    txtStatus.setText(data1.data.order.provider.statusText);
                    statusLin.setBackgroundColor(Color.parseColor("#25c60000"));

                    txtStatus.setTextColor(Color.parseColor("#c60000"));
                    change.setOnClickListener(view -> {
                    });
                } else if (data1.data.order.provider.status == 3) {
                    status.setEnabled(false);
                    linStatus.setVisibility(View.GONE);
                    message.setText(data1.data.order.provider.message);
                    change.setText(getString(R.string.chargeyour));
                    if (data1.data.order.Warranty.size() == 0) {
                        linearNoOrder.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    } else {
                        list.setVisibility(View.VISIBLE);
                        linearNoOrder.setVisibility(View.GONE);
                        orders.clear();
                        orders.addAll(data1.data.order.Warranty);
                        pendingOrdersadapter.notifyDataSetChanged();
                    }

                    statusLin.setBackgroundColor(Color.parseColor("#25c60000"));

                    txtStatus.setTextColor(Color.parseColor("#c60000"));
                    change.setOnClickListener(view -> {
                        Intent intent = new Intent(getActivity(), BalanceMainActivity.class);
                        startActivity(intent);
                    });
                    txtStatus.setText(data1.data.order.provider.statusText);
                } else if (data1.data.order.provider.status == 4) {
                    status.setEnabled(false);
                    linStatus.setVisibility(View.GONE);
                    message.setText(data1.data.order.provider.message);
                    change.setText(getString(R.string.contact_us));
                    if (data1.data.order.Warranty.size() == 0) {
                        linearNoOrder.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    } else {
                        list.setVisibility(View.VISIBLE);
                        linearNoOrder.setVisibility(View.GONE);
                        orders.clear();
                        orders.addAll(data1.data.order.Warranty);
                        pendingOrdersadapter.notifyDataSetChanged();

                    }
                    txtStatus.setTextColor(Color.parseColor("#c60000"));
                    statusLin.setBackgroundColor(Color.parseColor("#25c60000"));

                    change.setOnClickListener(view -> {
                        Utilities.freshOptions(getActivity());
                    });
                    txtStatus.setText(data1.data.order.provider.statusText);
                }

            }
        });
    }

    /**
     * Sends a PUT with empty params and the code in the path, e.g. 2 gives
     * providerApp/changeStatus/2; a progress dialog from Utilities is shown from onStart to
     * onFinish.
     */
    private void changeStatus(final int statusData) {
        RequestParams requestParams = new RequestParams();

        String url = "providerApp/changeStatus/" + statusData + "?SECURITY_API=YOUR_SECURITY_API_KEY";
        APIModel.putMethod1(getActivity(), url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {

                // The switch is set checked only for code 4. Code 1 therefore briefly unchecks the
                // switch the user just turned on, until getData restores the state reported by the
                // server.
                status.setChecked(statusData == 4);
                getData();
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(getActivity());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Registration here pairs with unregistering in onStop, so bus events reach this fragment only
     * while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Receives any String posted on the default bus and runs on the main thread because getData's
     * callbacks touch views; only the exact value "hhh" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String sMessage) {
        Log.e("ddd", sMessage);
        if (sMessage.equals("hhh")) {

            getData();

        }
    }
}
