/*
 * Shows the home screen as three swipeable pages (new orders, my tasks, warranty) held in a
 * ViewPager, and marks each tab with a count badge fetched from the server. onCreateView inflates
 * the layout and initView attaches the pager adapter. Binding the tabs and requesting the counts
 * are both posted, so they run after onCreateView returns. onResume restyles the host
 * MainActivity's title and bottom bar and makes Back close the activity. The count response is
 * parsed into the data field, and its three counts go to tab positions 0, 1 and 2, the order in
 * which setupViewPager adds the pages.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Models.Orders;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    View view;
     private TabLayout tabs;
    public ViewPager viewpager;
    public static boolean PendingBackFlag, WarrantyBackFlag;

    Orders data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.fragment_home, container, false);
        initView();
        return view;
    }

    /**
     * Must run after onCreateView has assigned view, because every child lookup here goes through
     * that field.
     */
    private void initView() {
        tabs = view.findViewById(R.id.tabs);
        viewpager =  view.findViewById(R.id.viewpager);
        setupViewPager(viewpager);

        // post queues the runnable on the UI thread to run after the current call returns, so the
        // tabs are bound once the layout exists.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                tabs.setupWithViewPager(viewpager);
                getTabsCount(); // the badges need the tabs this runnable makes
            }
        });



    }


    /**
     * The order of addFragment calls fixes the page positions: 0 new orders, 1 my tasks, 2
     * warranty. getTabsCount and tabs() index by these positions. The child fragment manager is
     * used because the pages are nested inside this fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new NewOrderFragment(), getString(R.string.new_orders));
        adapter.addFragment(new PendingorderFragment(), getString(R.string.my_tasks));
        adapter.addFragment(new WarrantyFragment(), getString(R.string.warr_order));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps two parallel lists in which index i holds a page and its title. Only addFragment
     * appends, and it appends to both lists, so they stay the same length. A position outside the
     * lists makes List.get throw IndexOutOfBoundsException.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    @Override
    public void onResume() {
        // The calls that follow cast the host to MainActivity to mark the home tab as selected.
        // Any other host would throw ClassCastException.
        super.onResume();


        ((MainActivity)getActivity()).mainTitle.setText(getString(R.string.my_tasks));
        ((MainActivity)getActivity()).imghome.setImageResource(R.drawable.ic_homepage);
        ((MainActivity)getActivity()).imghistory.setImageResource(R.drawable.ic_history_black);
        ((MainActivity)getActivity()).imgmore.setImageResource(R.drawable.ic_menu1);

        ((MainActivity)getActivity()).txthome.setTextColor(Color.parseColor("#1974d2"));
        ((MainActivity)getActivity()).txthistory.setTextColor(Color.parseColor("#575757"));
        ((MainActivity)getActivity()).txtmore.setTextColor(Color.parseColor("#575757"));

        // The root view takes focus so its key listener receives the Back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP means one press finishes the activity once, instead of
                // on both the down and the up event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * On failure, handleFailure is given a listener that calls getTabsCount again, so a refresh
     * leads to the same request being repeated.
     */
    public void getTabsCount() {
        APIModel.getMethod(getActivity(), "providerApp/tabs?SECURITY_API=YOUR_SECURITY_API_KEY", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("counter_fail",statusCode+"-"+responseString);
                APIModel.handleFailure(getActivity(),statusCode, responseString, new APIModel.RefreshTokenListener()  {
                    @Override
                    public void onRefresh() {
                   getTabsCount();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                Log.e("count_resp",responseString);
                //show data
                Type type = new TypeToken<Orders>() {
                }.getType();
                // The result is kept in the data field. The try block below guards only the badge
                // updates, for example against a null nested object or a missing tab.
                data = new Gson().fromJson(responseString, type);
                try {
                    tabs.getTabAt(0).getOrCreateBadge().setNumber(data.data.order.count.newx);
                    tabs.getTabAt(1).getOrCreateBadge().setNumber(data.data.order.count.pending);
                    tabs.getTabAt(2).getOrCreateBadge().setNumber(data.data.order.count.warranty);

                    // Every badge is created first and then removed when its count is 0. For
                    // example, newx = 0 with pending = 3 leaves only the my-tasks tab with a badge
                    // showing 3.
                    if (data.data.order.count.newx == 0) {
                        tabs.getTabAt(0).removeBadge();
                    }
                    if (data.data.order.count.pending == 0) {
                        tabs.getTabAt(1).removeBadge();
                    }
                    if (data.data.order.count.warranty == 0) {
                        tabs.getTabAt(2).removeBadge();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Position 2 is the warranty page, the third one added in setupViewPager, so the cast matches
     * the adapter's order.
     */
    public void tabs() {
        ViewPagerAdapter adapter = (ViewPagerAdapter) viewpager.getAdapter();
        WarrantyFragment fragment = (WarrantyFragment) adapter.getItem(2);
    }

}
