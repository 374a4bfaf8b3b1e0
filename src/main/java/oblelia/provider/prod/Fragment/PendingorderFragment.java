/*
 * Shows the provider's pending orders in a list and lets the provider switch their availability.
 * getData fetches the pending-orders response and parses it with Gson into Orders. It then uses
 * the provider status code (0 to 4) to set the switch, the header text and colours and the action
 * button's click behaviour, and to fill the list the adapter reads. changestatus sends a PUT
 * carrying a status code and calls getData again on success, so the screen is rebuilt from the
 * server's answer. getData runs on view creation, on resume, from the refresh button, on swipe and
 * on a matching EventBus string; the bus registration is tied to onStart and onStop.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Activity.BalanceMainActivity;
import oblelia.provider.prod.Adapter.PendingOrdersadapter;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Orders;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PendingorderFragment extends Fragment {


    private TextView txtstatus;
    private SwitchCompat status;
    private RecyclerView list;
    private LinearLayout linearNoOrder;
    private TextView btnRefresh;
    private ProgressBar progress;
    private LinearLayout linstatus;
    private TextView message;
    private TextView change;
    private LinearLayout statuslin;


    private SwipeRefreshLayout swip;

    /**
     * The adapter holds this same list instance, so the code always changes it in place and then
     * calls notifyDataSetChanged; assigning a new list here would leave the adapter showing the
     * old one.
     */
    ArrayList<Orders.DataBean.OrderBean.PendingBean> orders = new ArrayList<>();
    PendingOrdersadapter pendingOrdersadapter;
    /**
     * Handle to the private "messages" preferences file, whose keys are all wiped on each swipe
     * refresh.
     */
    SharedPreferences messageshared1;

    /**
     * Passed as the third adapter argument; nothing in this class ever fills or reads it
     * afterwards.
     */
    Orders.DataBean.OrderBean.PendingBean data = new Orders.DataBean.OrderBean.PendingBean();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_neworder, container, false);

        // initView must run before getData, because the request's onStart callback already touches
        // progress and status, which are null until initView assigns them.
        initView(view);
        getData();


        return view;
    }

    private void initView(View view) {


        txtstatus =  view.findViewById(R.id.txtstatus);
        status =  view.findViewById(R.id.status);
        list =  view.findViewById(R.id.list);
        linearNoOrder =  view.findViewById(R.id.linearNoOrder);
        btnRefresh =  view.findViewById(R.id.btnRefresh);
        progress =  view.findViewById(R.id.progress);
        linstatus =  view.findViewById(R.id.linstatus);
        message =  view.findViewById(R.id.message);
        change =  view.findViewById(R.id.change);
        swip = view.findViewById(R.id.swip);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(manager);
        // Binds the adapter to the shared orders list; 1 and data are passed through unchanged.
        pendingOrdersadapter = new PendingOrdersadapter(orders, 1, data);
        list.setAdapter(pendingOrdersadapter);
        // getActivity() is non-null here because initView is only called from onCreateView.
        messageshared1 = getActivity().getSharedPreferences("messages", Context.MODE_PRIVATE);

        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // SwitchCompat flips its checked state before the click listener runs, so
                // isChecked is the new state: switching on sends code 1 and switching off sends
                // code 2.
                if (status.isChecked()) {

                    changestatus(1);

                } else {

                    changestatus(2);

                }
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });


        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // commit writes synchronously, so the preferences are already empty when getData
                // below starts.
                SharedPreferences.Editor editor = messageshared1.edit();
                editor.clear();
                editor.commit();


                // The spinner is hidden after a fixed 2000 ms, whether or not the request has
                // finished by then; a Handler created with no looper posts to the current (main)
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swip.setRefreshing(false);
                    }
                }, 2000);


                getData();
            }
        });


        // Only used inside the success callback, which always runs after initView has finished, so
        // looking it up last is enough.
        statuslin = view.findViewById(R.id.statuslin);


    }


    void getData() {

        Log.e("userid", "" + LoginSession.getlogindata(getActivity()).data.user.id);

        // GET for the pending list; the callbacks below update views directly, so they assume the
        // fragment's views still exist.
        APIModel.getMethod(getActivity(), "providerApp/pending?SECURITY_API=YOUR_SECURITY_API", new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

                progress.setVisibility(View.VISIBLE);
                // The switch stays disabled until a response arrives; only the status 1 and 2
                // branches turn it back on, so for 0, 3 and 4 it stays disabled.
                status.setEnabled(false);

            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Runs after either success or failure, so the inline progress bar is hidden in
                // both cases.
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {


                Log.e("error_Code", "" + statusCode);

                // The listener lets handleFailure repeat this same request, for example after it
                // refreshes the login token.
                APIModel.handleFailure(getActivity(), statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getData();
                    }


                });

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                Log.e("responsepend", responseString);
                // Stops here if the fragment is no longer attached; getString and getActivity
                // below would fail without a host activity.
                if (getActivity() == null) return;


                Type type = new TypeToken<Orders>() {
                }.getType();

                // The branches below read o.data.order.provider and o.data.order.pending without
                // null checks, so a body lacking either throws a NullPointerException.
                Orders o = new Gson().fromJson(responseString, type);

                // Emptying the list first means old orders disappear even when the status matches
                // none of the branches below.
                orders.clear();
                pendingOrdersadapter.notifyDataSetChanged();
                // Status 1, 3 and 4 leave the action button visible; status 2 and 0 hide it again
                // further down.
                change.setVisibility(View.VISIBLE);
                // The provider status decides the header look and what the action button does
                if (o.data.order.provider.status == 1) {

                    linstatus.setVisibility(View.GONE);
                    status.setEnabled(true);
                    status.setChecked(true);

                    txtstatus.setText(o.data.order.provider.statusText);
                    // parseColor reads eight hex digits as alpha followed by RGB, so the
                    // background is a faint see-through tint of the same colour used for the text
                    // on the next line.
                    statuslin.setBackgroundColor(Color.parseColor("#25289b3a"));
                    txtstatus.setTextColor(Color.parseColor("#289b3a"));
                    // Clearing every paint flag removes any text decoration on the status label,
                    // such as an underline.
                    txtstatus.setPaintFlags(0);


                    // An empty pending array shows the no-orders panel; for example, three pending
                    // items show the list and leave exactly those three in orders.
                    if (o.data.order.pending.size() == 0) {

                        linearNoOrder.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);

                    } else {
                        list.setVisibility(View.VISIBLE);
                        linearNoOrder.setVisibility(View.GONE);
                        // Cleared again so the list holds only this response's items and never
                        // appends to a previous load.
                        orders.clear();
                        orders.addAll(o.data.order.pending);
                        pendingOrdersadapter.notifyDataSetChanged();


                    }


                } else if (o.data.order.provider.status == 2) {
                    // Status 2 enables the switch but leaves it unchecked, so a tap on it sends
                    // changestatus(1).
                    status.setEnabled(true);
                    status.setChecked(false);

                    linstatus.setVisibility(View.GONE);
                    message.setText(o.data.order.provider.message);
                    // The text is set and then the button is hidden a few lines down, so the
                    // listener attached below is only reachable if the button is made visible
                    // again.
                    change.setText(getString(R.string.go_online));
                    statuslin.setBackgroundColor(Color.parseColor("#25c60000"));

                    change.setVisibility(View.GONE);


                    if (o.data.order.pending.size() == 0) {

                        linearNoOrder.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);

                    } else {
                        list.setVisibility(View.VISIBLE);
                        linearNoOrder.setVisibility(View.GONE);
                        orders.clear();
                        orders.addAll(o.data.order.pending);
                        pendingOrdersadapter.notifyDataSetChanged();


                    }

                    txtstatus.setText(o.data.order.provider.statusText);
                    txtstatus.setTextColor(Color.parseColor("#c60000"));


                    change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            changestatus(4);

                        }
                    });


                } else if (o.data.order.provider.status == 0) {


                    // Status 0 disables and unchecks the switch, so the provider cannot change
                    // availability from this screen.
                    status.setEnabled(false);
                    status.setChecked(false);

                    linstatus.setVisibility(View.GONE);
                    message.setText(o.data.order.provider.message);
                    change.setText(getString(R.string.go_online));


                    change.setVisibility(View.GONE);


                    if (o.data.order.pending.size() == 0) {

                        linearNoOrder.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);

                    } else {
                        list.setVisibility(View.VISIBLE);
                        linearNoOrder.setVisibility(View.GONE);
                        orders.clear();
                        orders.addAll(o.data.order.pending);
                        pendingOrdersadapter.notifyDataSetChanged();


                    }
                    txtstatus.setText(o.data.order.provider.statusText);

                    statuslin.setBackgroundColor(Color.parseColor("#25c60000"));

                    txtstatus.setTextColor(Color.parseColor("#c60000"));


                    change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        }
                    });

                } else if (o.data.order.provider.status == 3) {

                    // Status 3 disables the switch without changing its checked state, which stays
                    // as the previous response or tap left it.
                    status.setEnabled(false);
                    linstatus.setVisibility(View.GONE);
                    message.setText(o.data.order.provider.message);
                    change.setText(getString(R.string.chargeyour));

                    if (o.data.order.pending.size() == 0) {

                        linearNoOrder.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);

                    } else {
                        list.setVisibility(View.VISIBLE);
                        linearNoOrder.setVisibility(View.GONE);
                        orders.clear();
                        orders.addAll(o.data.order.pending);
                        pendingOrdersadapter.notifyDataSetChanged();


                    }
                    statuslin.setBackgroundColor(Color.parseColor("#25c60000"));
                    txtstatus.setTextColor(Color.parseColor("#c60000"));


                    change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // For status 3 the action button opens the balance screen.
                            Intent intent = new Intent(getActivity(), BalanceMainActivity.class);
                            startActivity(intent);

                        }
                    });


                    txtstatus.setText(o.data.order.provider.statusText);

                } else if (o.data.order.provider.status == 4) {

                    // Status 4 disables the switch too, and its action button calls
                    // Utilities.freshOptions instead of opening a screen.
                    status.setEnabled(false);
                    linstatus.setVisibility(View.GONE);
                    message.setText(o.data.order.provider.message);
                    change.setText(getString(R.string.contact_us));

                    if (o.data.order.pending.size() == 0) {

                        linearNoOrder.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);

                    } else {
                        list.setVisibility(View.VISIBLE);
                        linearNoOrder.setVisibility(View.GONE);
                        orders.clear();
                        orders.addAll(o.data.order.pending);
                        pendingOrdersadapter.notifyDataSetChanged();


                    }
                    txtstatus.setTextColor(Color.parseColor("#c60000"));
                    statuslin.setBackgroundColor(Color.parseColor("#25c60000"));


                    change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Utilities.freshOptions(getActivity());

                        }
                    });


                    txtstatus.setText(o.data.order.provider.statusText);

                }

            }
        });


    }


    /**
     * Puts the code into the URL path, so statusdata 1 requests providerApp/changeStatus/1; the
     * RequestParams body is empty.
     */
    private void changestatus(int statusdata) {

        RequestParams params = new RequestParams();

        APIModel.putMethod1(getActivity(), "providerApp/changeStatus/" + statusdata + "?SECURITY_API=YOUR_SECURITY_API", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // A blocking progress dialog covers the request from onStart until onFinish closes
                // it, which prevents further taps meanwhile.
                Utilities.showProgressDialog(getActivity());
            }

            @Override
            public void onFinish() {
                super.onFinish();

                Utilities.disableProgressDialog();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {


                // Puts the switch back to where it was before the tap: a failed code 2 (switch
                // off) checks it again, while any other failed code leaves it unchecked.
                status.setChecked(statusdata == 2);
                APIModel.handleFailure(getActivity(), statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        // Retries with the same code once handleFailure's refresh completes.
                        changestatus(statusdata);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // Shows the requested state at once (code 2 off, any other code on); the getData
                // call right after can still override it with the server's status.
                if (statusdata != 2) {
                    status.setChecked(true);
                } else {
                    status.setChecked(false);
                }
                getData();

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // On first display onCreateView and onResume both call getData, so two identical requests
        // are sent.
        getData();
    }

    @Override
    public void onStop() {
        // Unregistering here pairs with registering in onStart, so events are only delivered while
        // the fragment is started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus requires the registered class to have at least one @Subscribe method, which
        // onMessageEvent provides.
        EventBus.getDefault().register(this);
    }


    /**
     * Receives every String posted on the default bus, delivered on the main thread; only the one
     * matching value reloads the list, and every other string is just logged.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onMessageEvent(String event) {

        Log.e("ddd",event);

        if(event.equals("dddd")){
          getData();
        }

    }
}
