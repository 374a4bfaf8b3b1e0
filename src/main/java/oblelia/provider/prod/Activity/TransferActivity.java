/*
 * Shows the two withdrawal forms as swipeable tabs, with TransferBankFragment first and
 * TransferStcPayFragment second. Each tab is labelled from the pager adapter's page titles. A
 * successful result arriving with request code 1 ends the whole withdrawal flow: a toast is shown
 * and this screen closes.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Fragment.TransferBankFragment;
import oblelia.provider.prod.Fragment.TransferStcPayFragment;
import oblelia.provider.prod.R;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

// withdraw the balance: to the bank account or to STC Pay
public class TransferActivity extends BaseActivity {
    private ImageView back;
    private TextView titleText;
    private TabLayout tabs;
    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        initView();
    }

    private void initView() {
        back = findViewById(R.id.back);
        titleText = findViewById(R.id.titleText);
        tabs = findViewById(R.id.tabs);
        viewpager = findViewById(R.id.viewpager);
        titleText.setText(getString(R.string.withdraw));

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(TransferBankFragment.newInstance(), getString(R.string.bank_transfer));
        adapter.addFragment(TransferStcPayFragment.newInstance(), getString(R.string.stc_pay));
        viewpager.setAdapter(adapter);
        // setupWithViewPager builds one tab per page from getPageTitle, so the adapter has to be
        // set on the pager before this call.
        tabs.setupWithViewPager(viewpager);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // StcOtpActivity confirmed the STC Pay withdrawal (TransferStcPayFragment starts it with request code 1)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK closes the screen; a cancelled confirmation leaves
        // both forms open for another try.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Toast.makeText(this, getString(R.string.transfer_done), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Keeps the fragments and their titles in two parallel lists filled by addFragment, so index i
     * in one list matches index i in the other. Pages must be added before the adapter is
     * attached, because nothing here notifies the pager of later additions.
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
}
