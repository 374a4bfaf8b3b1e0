/*
 * Fetches the completed orders from the server and lists them with PendingOrdersadapter, showing
 * an empty-state layout when there are none. The root view is inflated once and kept in a field,
 * so coming back to this fragment reuses the same views, adapter and orders list. The data is
 * reloaded on every onResume and on every swipe-to-refresh. onResume also marks the history tab as
 * selected in MainActivity's bottom bar and makes the back key pop the fragment back stack.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Adapter.PendingOrdersadapter;
import oblelia.provider.prod.Models.Orders;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

// history tab: the completed orders; a row opens CompletedDetailsActivity (PendingOrdersadapter, any value but 0/1)
public class CompletedFragment extends Fragment {
    /**
     * Kept across onCreateView calls, so initView runs only on the first inflation.
     */
    View view;
    private RecyclerView list;
    private LinearLayout linearNoOrder;
    private ProgressBar progress;
    private SwipeRefreshLayout swip;
    /**
     * The adapter holds this same list, so clearing it, refilling it and notifying the adapter
     * updates the rows.
     */
    ArrayList<Orders.DataBean.OrderBean.PendingBean> orders = new ArrayList<>();
    PendingOrdersadapter pendingOrdersadapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_completed, container, false);
            initView();
        }
        return view;
    }

    private void initView() {
        list = view.findViewById(R.id.list);
        linearNoOrder = view.findViewById(R.id.linearNoOrder);
        progress = view.findViewById(R.id.progress);
        swip = view.findViewById(R.id.swip);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        pendingOrdersadapter = new PendingOrdersadapter(orders, 2, new Orders.DataBean.OrderBean.PendingBean());
        list.setAdapter(pendingOrdersadapter);

        swip.setOnRefreshListener(() -> {
            // The swipe spinner stops after a fixed 2000 ms, independent of the request; the
            // progress bar follows the request itself through onStart and onFinish.
            new Handler().postDelayed(() -> swip.setRefreshing(false), 2000);
            getData();
        });
    }

    void getData() {
        APIModel.getMethod(getActivity(), "providerApp/completed", new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("completed_fail", statusCode + "");
                // The refresh callback runs getData again.
                APIModel.handleFailure(getActivity(), statusCode, responseString, () -> getData());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("completed", responseString);
                // The TypeToken gives Gson the Orders type to parse the whole body into.
                Type type = new TypeToken<Orders>() {
                }.getType();
                Orders data = new Gson().fromJson(responseString, type);
                orders.clear();
                // Only the completed part of the response is used here.
                orders.addAll(data.data.order.completed);
                pendingOrdersadapter.notifyDataSetChanged();
                // With zero completed orders the empty-state layout is shown and the list is
                // hidden; otherwise the reverse.
                if (orders.size() == 0) {
                    linearNoOrder.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                } else {
                    linearNoOrder.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so orders completed while this screen was away
        // show up on return.
        getData();

        final MainActivity activity = (MainActivity) getActivity();
        // getActivity() returns null once the fragment is detached, so the bottom bar is updated
        // only while it is attached.
        if (activity != null) {
            activity.mainTitle.setText(getString(R.string.history));
            activity.imghome.setImageResource(R.drawable.ic_homepage1);
            activity.imghistory.setImageResource(R.drawable.ic_history_black);
            activity.imgmore.setImageResource(R.drawable.ic_menu1);

            // The home and more labels are grey and the history label is blue, matching the black
            // history icon set above.
            activity.txthome.setTextColor(Color.parseColor("#575757"));
            activity.txthistory.setTextColor(Color.parseColor("#1974d2"));
            activity.txtmore.setTextColor(Color.parseColor("#575757"));
        }
        // The root view must be focusable and hold focus to receive the key events handled below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_UP is handled, so one back press pops the back stack once, not once for
            // the key going down and again for it coming up.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                getFragmentManager().popBackStack();
                return true;
            }
            return false;
        });
    }
}
