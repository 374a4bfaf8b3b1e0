/*
 * Shows the contract text for either a company or an individual provider, chosen by a boolean
 * stored in the fragment's arguments. newInstance sets that boolean, and it is replaced with
 * RegisterMainActivity.isCompany each time the page becomes visible, so the text follows whatever
 * business type was chosen earlier. Back sets the activity's next label and returns the
 * registration pager to page 1; continue moves the pager to page 3.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Activity.RegisterMainActivity;
import oblelia.provider.prod.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

// registration page 2: the contract of an individual provider or of a company
public class ContractFragment extends Fragment {
    private static final String IS_COMPANY = "isCompany";
    private TextView titleText, contractTxv;
    private ImageView back;
    private CardView continueCv;

    /**
     * This factory creates the arguments bundle; showContract treats missing arguments the same as
     * false and shows the individual contract.
     */
    public static ContractFragment newInstance(boolean isCompany) {
        ContractFragment fragment = new ContractFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_COMPANY, isCompany);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contract, container, false);
        initView(view);
        onClick();
        return view;
    }

    private void initView(View view) {
        back = view.findViewById(R.id.back);
        titleText = view.findViewById(R.id.titleText);
        contractTxv = view.findViewById(R.id.contractTxv);
        continueCv = view.findViewById(R.id.continueCv);
        titleText.setText(getString(R.string.contract));
        // The first display uses the value passed to newInstance; setUserVisibleHint may replace
        // it later.
        showContract();
    }

    // the pager makes this page before page 0 has set the business type: show the current one when it appears
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips the update until initView has found the text view. getArguments()
        // is then used without a check, which works for instances made through newInstance.
        if (isVisibleToUser && contractTxv != null) {
            getArguments().putBoolean(IS_COMPANY, RegisterMainActivity.isCompany);
            showContract();
        }
    }

    private void showContract() {
        // Only true selects the company text; false or missing arguments select the individual
        // text.
        if (getArguments() != null && getArguments().getBoolean(IS_COMPANY)) {
            contractTxv.setText(getString(R.string.contract_company));
        } else {
            contractTxv.setText(getString(R.string.contract_individual));
        }
    }

    private void onClick() {
        back.setOnClickListener(view -> {
            RegisterMainActivity registerMainActivity = (RegisterMainActivity) getActivity();
            // The activity's next label is set to the done string before the pager goes back to
            // page 1.
            registerMainActivity.next.setText(getString(R.string.done));
            registerMainActivity.RegisterPager.setCurrentItem(1);
        });

        continueCv.setOnClickListener(view -> {
            RegisterMainActivity registerMainActivity = (RegisterMainActivity) getActivity();
            // The indices are RegisterPager pages; 3 is the page that follows this contract page.
            registerMainActivity.RegisterPager.setCurrentItem(3);
        });
    }
}
