/*
 * Loads the list of services a provider can offer and shows them in a three-column grid through
 * Servicesadapter, which is given this fragment together with the services list. Continue rejects
 * an empty servicesResults with a toast; otherwise it copies the selection into
 * RegisterMainActivity.servicesResults and moves the pager to page 2, while back returns it to
 * page 0. The root view is inflated once and kept, so the services are fetched only when this
 * fragment is first created. A failed fetch may be repeated through APIModel.handleFailure.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Activity.RegisterMainActivity;
import oblelia.provider.prod.Adapter.Servicesadapter;
import oblelia.provider.prod.Models.Service;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// registration page 1: the services the provider offers (Servicesadapter fills servicesResults)
public class EndregisterFragment extends Fragment {
    /**
     * Kept across onCreateView calls, so the views are set up and the services fetched only on the
     * first inflation.
     */
    View view;
    private ImageView back;
    private TextView titleText;
    private RecyclerView list;
    private ProgressBar progress;
    private CardView continueCv;
    /**
     * Continue reads this list: its size decides whether the user may go on, and its values are
     * copied to the activity.
     */
    public List<Integer> servicesResults = new ArrayList<>();
    ArrayList<Service.DataBean.ServicesBean> services = new ArrayList<>();
    /**
     * The grid's rows come from the services list below, which this adapter holds, so refilling
     * the list and notifying the adapter updates the grid.
     */
    Servicesadapter servicesadapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_endregister, container, false);
            initView();
            onclick();
            getServices();
        }
        return view;
    }

    private void initView() {
        back = view.findViewById(R.id.back);
        titleText = view.findViewById(R.id.titleText);
        list = view.findViewById(R.id.list);
        progress = view.findViewById(R.id.progress);
        continueCv = view.findViewById(R.id.continueCv);
        titleText.setText(getString(R.string.services));
        // Services are laid out three per row.
        list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        servicesadapter = new Servicesadapter(services, this);
        list.setAdapter(servicesadapter);
    }

    private void onclick() {
        back.setOnClickListener(v -> {
            RegisterMainActivity registerMainActivity = (RegisterMainActivity) getActivity();
            registerMainActivity.next.setText(getString(R.string.next));
            registerMainActivity.RegisterPager.setCurrentItem(0);
        });

        continueCv.setOnClickListener(v -> {
            RegisterMainActivity registerMainActivity = (RegisterMainActivity) getActivity();
            // With nothing selected a toast is shown and the pager stays on this page.
            if (servicesResults.size() == 0) {
                Toast.makeText(registerMainActivity, getString(R.string.select_one_services), Toast.LENGTH_SHORT).show();
            } else {
                // Clearing before addAll makes the activity's list match this page's selection
                // exactly, so pressing continue twice does not duplicate entries.
                registerMainActivity.servicesResults.clear();
                registerMainActivity.servicesResults.addAll(servicesResults);
                // The activity's next label is reset to the next string before moving on.
                registerMainActivity.next.setText(getString(R.string.next));
                registerMainActivity.RegisterPager.setCurrentItem(2);
            }
        });
    }

    private void getServices() {
        // The progress bar is shown before the request and hidden again in both onFailure and
        // onSuccess, rather than through onStart and onFinish.
        progress.setVisibility(View.VISIBLE);
        APIModel.getMethod(getActivity(), "provider/registration/lists?SECURITY_API=YOUR_SECURITY_API_KEY", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progress.setVisibility(View.GONE);
                // The refresh callback calls getServices again, which shows the progress bar once
                // more.
                APIModel.handleFailure(getActivity(), statusCode, responseString, () -> getServices());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Type type = new TypeToken<Service>() {
                }.getType();
                Service service = new Gson().fromJson(responseString, type);
                // Clearing first keeps a repeated fetch from adding the same services a second
                // time.
                services.clear();
                // Only the services part of the response is used here.
                services.addAll(service.data.services);
                servicesadapter.notifyDataSetChanged();
                progress.setVisibility(View.GONE);
            }
        });
    }
}
