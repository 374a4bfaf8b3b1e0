/*
 * Lists countries as a single-choice radio list for picking a nationality in a dialog, then hands
 * the choice to the registration fragment. The selection is kept only in the adapter's pos. A tap
 * stores the row index and redraws, and the dialog's ok button copies that country's id and name
 * into the fragment and closes the dialog.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Fragment.RegisterFirstStepFragment;
import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Models.Service;
import oblelia.provider.prod.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class NationalityAdapter extends BaseAdapter {
    String x;
    private Activity activity;
    private ArrayList<Service.DataBean.CountriesBean> times;
    private TextView ok;
    private Dialog dialogs;
    /**
     * Index of the chosen country; -1 means none, so the ok button shows a toast instead of
     * closing.
     */
    public int pos = -1;
    RegisterFirstStepFragment fragment;

    public NationalityAdapter(Activity activity, ArrayList<Service.DataBean.CountriesBean> times, TextView ok, Dialog dialogs, RegisterFirstStepFragment fragment) {
        this.activity = activity;
        this.times = times;
        this.ok = ok;
        this.dialogs = dialogs;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public Object getItem(int position) {
        return times.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.custom_service, null);
        final RadioButton check = (RadioButton) convertView.findViewById(R.id.check);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        // Set on both branches so a recycled row loses the previous row's mark.
        if (position == pos) {
            check.setChecked(true);
        } else {
            check.setChecked(false);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                notifyDataSetChanged();

            }
        });

        name.setText(times.get(position).name);
        // Rebound on each getView call; the newest listener replaces the older ones, and all of
        // them read the same pos.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pos == -1) {
                    Dialogs.showToast(activity.getString(R.string.select_nationalty),
                            activity);
                }else {
                    // pos indexes fragment.nationalities, not times, so both lists must hold
                    // countries in the same order. For example, pos 2 takes the third
                    // nationality's id as a string.
                    fragment.national_id = String.valueOf(fragment.nationalities.get(pos).id);
                    fragment.edNationaity.setText(fragment.nationalities.get(pos).name);
                    dialogs.cancel();
                }
            }
        });
        return convertView;
    }
}
