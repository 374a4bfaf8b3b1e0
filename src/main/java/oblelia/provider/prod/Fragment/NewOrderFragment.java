/*
 * Shows the provider's incoming orders and availability state, which are loaded from the server on
 * each resume, on a refresh button, on a pull-to-refresh and when a matching bus event arrives.
 * getData parses the reply into Orders, refills the list shared with the adapter, and picks one of
 * five screen layouts from the provider status code. changeStatus sends the requested status with
 * a PUT and, on success, reloads through getData, so the screen is then redrawn from the server's
 * reply. Each successful load also runs setFreshChat, which copies the logged-in user and the
 * current status text into the chat SDK.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Activity.BalanceMainActivity;
import oblelia.provider.prod.Adapter.NewOrdersadapter;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Orders;
import oblelia.provider.prod.R;
import oblelia.provider.prod.Serives.services.ApplicationClass;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.common.reflect.TypeToken;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewOrderFragment extends Fragment {

    /**
     * Created once in initView over the orders list; every later change goes through that same
     * list plus notifyDataSetChanged.
     */
    NewOrdersadapter newOrdersadapter;

    /**
     * Last parsed server reply, replaced on each successful getData.
     */
    Orders data;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place; assigning a
     * new list here would leave the adapter drawing the old one.
     */
    ArrayList<Orders.DataBean.OrderBean.PendingBean> orders = new ArrayList<>();
    private RecyclerView list;
    private LinearLayout linearNoOrder;
    private TextView btnRefresh;
    private ProgressBar progress;
    private SwitchCompat status;
    private TextView txtstatus;
    private LinearLayout linstatus;
    private TextView message,change;
    private SwipeRefreshLayout swip;
    private LinearLayout statuslin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_neworder, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        txtstatus = view.findViewById(R.id.txtstatus);
        status = view.findViewById(R.id.status);
        list = view.findViewById(R.id.list);
        linearNoOrder = view.findViewById(R.id.linearNoOrder);
        btnRefresh = view.findViewById(R.id.btnRefresh);
        progress = view.findViewById(R.id.progress);
        linstatus = view.findViewById(R.id.linstatus);
        message = view.findViewById(R.id.message);
        change = view.findViewById(R.id.change);
        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(mLayoutManager);
        newOrdersadapter = new NewOrdersadapter(orders);
        list.setAdapter(newOrdersadapter);

        // The click has already flipped the switch, so checked asks the server for status 1 and
        // unchecked asks for status 2.
        status.setOnClickListener(v -> {
            if (status.isChecked()) {
                changeStatus(1);
            } else {
                changeStatus(2);
            }
        });


        btnRefresh.setOnClickListener(v -> {
            getData();

        });

        swip.setOnRefreshListener(() -> {
            // The spinner is hidden after a fixed 2000 ms, whether or not the request has finished
            // by then.
            new Handler().postDelayed(() -> swip.setRefreshing(false), 2000);
            getData();


        });

        // Bound after the listeners are attached, which works because the first getData comes from
        // onResume, after onCreateView has returned.
        statuslin = (LinearLayout) view.findViewById(R.id.statuslin);

    }

    void getData() {
        // Throws before any request is sent if the fragment has no activity.
        Objects.requireNonNull(getActivity());
        Log.e("userid", LoginSession.getlogindata(getActivity()).data.user.id+"");
        APIModel.getMethod(getActivity(), "providerApp/new?SECURITY_API=YOUR_SECURITY_API_KEY", new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progress.setVisibility(View.VISIBLE);
                // The switch stays disabled until a reply arrives; only the status 1 and 2
                // branches turn it back on, so for 0, 3, 4 or any other code it stays disabled.
                status.setEnabled(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("error_Code", statusCode + "");
                // getData is passed as the retry callback, so handleFailure can run the same load
                // again.
                APIModel.handleFailure(getActivity(),statusCode,responseString, NewOrderFragment.this::getData);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("responsenew", responseString);
                // The reply can arrive after the fragment has left its activity, and the branches
                // below need getString and startActivity, which require one.
                if (getActivity() == null) return;

                Type objectType = new TypeToken<Orders>() {
                }.getType();
                // The nested data.data.order.provider path is read below without null checks, so
                // the reply must contain it.
                data = new Gson().fromJson(responseString, objectType);

                if(getActivity()!=null){
                    setFreshChat(data.data.order.provider.statusText+"",getActivity());

                }
                // The list is emptied before branching, so states other than 1 show no stale
                // orders; only status 1 refills it.
                orders.clear();
                newOrdersadapter.notifyDataSetChanged();
                // change is visible by default; only the status 0 branch hides it.
                change.setVisibility(View.VISIBLE);

                // Status 1: the switch is on and usable, the status banner is cleared, and the
                // order list or the empty placeholder is shown.
                if (data.data.order.provider.status == 1) {
                    linstatus.setVisibility(View.GONE);
                    status.setEnabled(true);
                    status.setChecked(true);
                    txtstatus.setText(data.data.order.provider.statusText);
                    statuslin.setBackgroundColor(Color.parseColor("#25289b3a"));
                    txtstatus.setTextColor(Color.parseColor("#289b3a"));
                    txtstatus.setPaintFlags(0);

                    // An empty newX shows the no-order placeholder instead of an empty list.
                    if (data.data.order.newX.size() == 0) {
                        linearNoOrder.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    }
                    else {
                        list.setVisibility(View.VISIBLE);
                        linearNoOrder.setVisibility(View.GONE);
                        orders.clear();
                        orders.addAll(data.data.order.newX);
                        newOrdersadapter.notifyDataSetChanged();
                    }
                }

                else if (data.data.order.provider.status == 2) {

                    status.setEnabled(true);
                    status.setChecked(false);
                    linstatus.setVisibility(View.VISIBLE);
                    message.setText(data.data.order.provider.message);
                    change.setText(getString(R.string.go_online));
                    statuslin.setBackgroundColor(Color.parseColor("#25c60000"));
                    change.setVisibility(View.VISIBLE);
                    linearNoOrder.setVisibility(View.GONE);
                    txtstatus.setText(data.data.order.provider.statusText);
                    txtstatus.setTextColor(Color.parseColor("#c60000"));
                    change.setOnClickListener(v -> changeStatus(4));
                }

                else if (data.data.order.provider.status == 0) {
                    status.setEnabled(false);
                    status.setChecked(false);
                    linstatus.setVisibility(View.VISIBLE);
                    message.setText(data.data.order.provider.message);
                    change.setText(getString(R.string.go_online));
                    change.setVisibility(View.GONE);
                    linearNoOrder.setVisibility(View.GONE);
                    txtstatus.setText(data.data.order.provider.statusText);
                    statuslin.setBackgroundColor(Color.parseColor("#25c60000"));
                    txtstatus.setTextColor(Color.parseColor("#c60000"));

                }
                else if (data.data.order.provider.status == 3) {
                    status.setEnabled(false);
                    linstatus.setVisibility(View.VISIBLE);
                    message.setText(data.data.order.provider.message);
                    change.setText(getString(R.string.chargeyour));
                    linearNoOrder.setVisibility(View.GONE);
                    statuslin.setBackgroundColor(Color.parseColor("#25c60000"));
                    txtstatus.setTextColor(Color.parseColor("#c60000"));
                    change.setOnClickListener(v -> {
                        Intent intent=new Intent(getActivity(), BalanceMainActivity.class);
                        startActivity(intent);
                    });
                    txtstatus.setText(data.data.order.provider.statusText);

                }
                else if (data.data.order.provider.status == 4) {
                    status.setEnabled(false);
                    linstatus.setVisibility(View.VISIBLE);
                    message.setText(data.data.order.provider.message);
                    change.setText(getString(R.string.contact_us));
                    linearNoOrder.setVisibility(View.GONE);
                    txtstatus.setTextColor(Color.parseColor("#c60000"));
                    statuslin.setBackgroundColor(Color.parseColor("#25c60000"));
                    change.setOnClickListener(v -> {
                        Utilities.freshOptions(getActivity());


                    });
                    txtstatus.setText(data.data.order.provider.statusText);

                }
            }
        });


    }


    /**
     * Sends statusdata as a path segment in a PUT with empty params; the switch is set at once
     * from the request, then corrected by the reload that follows success.
     */
    private void changeStatus(int statusdata) {
        RequestParams requestParams = new RequestParams();
        APIModel.putMethod1(getActivity(), "providerApp/changeStatus/" + statusdata + "?SECURITY_API=YOUR_SECURITY_API_KEY"
                , requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // For example, requesting 1 checks the switch, 2 unchecks it and 4 checks
                        // it.
                        status.setChecked(statusdata != 2);
                        getData();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        // Sets the opposite of the success case: a failed request for 1 unchecks
                        // the switch again, and a failed 4 also leaves it unchecked.
                        status.setChecked(statusdata == 2);
                        // The retry callback resends the same status value.
                        APIModel.handleFailure(getActivity(), statusCode, responseString, () -> changeStatus(statusdata));
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // A modal progress dialog blocks input during the PUT and is closed in
                        // onFinish, which runs after either outcome.
                        Utilities.showProgressDialog(getActivity());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Utilities.disableProgressDialog();

                    }
                });

    }

    /**
     * The status parameter is the status text and hides the switch field of the same name inside
     * this method.
     */
    void setFreshChat(String status,Context activity) {


        FreshchatUser user = Freshchat.getInstance(Objects.requireNonNull(getActivity())).getUser();
        user.setFirstName(LoginSession.getlogindata4(activity).data.user.first_name);
        user.setLastName(LoginSession.getlogindata4(activity).data.user.last_name);
        user.setEmail(LoginSession.getlogindata4(activity).data.user.email);
        user.setPhone("", LoginSession.getlogindata4(activity).data.user.mobile);
        Map<String, String> userProperties = new HashMap<>();
        userProperties.put("userId",""+LoginSession.getlogindata4(activity).data.user.id);
        userProperties.put("userType", "Provider");
        userProperties.put("phoneNumber", LoginSession.getlogindata4(activity).data.user.mobile);
        userProperties.put("userStatus", status);
        // The language comes from the app-wide default preferences key "lang", falling back to
        // "en".
        userProperties.put("appLanguage", PreferenceManager.getDefaultSharedPreferences(ApplicationClass.getInstance()).getString("lang", "en"));
        try {
            // Properties are set before the user object; if either call throws
            // MethodNotAllowedException, the trace is printed and the load goes on.
            Freshchat.getInstance(getActivity()).setUserProperties(userProperties);

            Freshchat.getInstance(getActivity()).setUser(user);
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
        }
        // The token is read twice, and registration happens only when the first read is not null.
        if (FirebaseInstanceId.getInstance().getToken() != null) Freshchat.getInstance(activity).setPushRegistrationToken(Objects.requireNonNull(FirebaseInstanceId.getInstance().getToken()));


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen always reloads orders and status.
        if(getActivity()!=null){getData();}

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
    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so bus events reach the fragment only
        // while it is started.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        Log.e("ddd",event);
        // Only the exact string "dddd" triggers a reload; any other String event is only logged.
        if(event.equals("dddd")){

            getData();
        }
    }
}
