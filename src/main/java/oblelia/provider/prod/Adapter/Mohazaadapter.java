/*
 * Lists cities as a single-choice radio list inside a dialog and, on confirm, copies the chosen
 * city's id and name into the registration fragment. A row tap records the position in the
 * fragment's cityPos and marks only that city as checked; the dialog's ok button then reads
 * cityPos back.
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

public class Mohazaadapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Service.DataBean.CitiesBean> times;
    private TextView ok;
    private Dialog dialogs;
    RegisterFirstStepFragment fragment;

    public Mohazaadapter(Activity activity, ArrayList<Service.DataBean.CitiesBean> times, TextView ok, Dialog dialogs, RegisterFirstStepFragment fragment) {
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

        // The radio state is rebuilt from each city's checked flag on every bind, so recycled rows
        // do not keep stale marks.
        if (times.get(position).checked) {
            check.setChecked(true);
        } else {
            check.setChecked(false);
        }

        convertView.setOnClickListener(v -> {
            fragment.cityPos = position;
            times.get(position).checked = true;
            // Clearing every other flag keeps one city checked at a time.
            for (int i = 0; i < times.size(); i++) {
                if (i != position) {
                    times.get(i).checked = false;
                }
            }
            notifyDataSetChanged();
        });

        name.setText(times.get(position).name);
        // Rebound on every getView call, each time replacing the last listener; all of them read
        // the same fragment state.
        ok.setOnClickListener(view -> {
            // A cityPos of -1 means no city has been chosen, so the dialog stays open.
            if(fragment.cityPos == -1){
                Dialogs.showToast(activity.getString(R.string.select_city), activity);
            }else {
                // Indexes fragment.cities with a row position from times, so both lists must hold
                // the cities in the same order.
                fragment.city_id = String.valueOf(fragment.cities.get(fragment.cityPos).id);
                fragment.cityTxv.setText(fragment.cities.get(fragment.cityPos).name);
                dialogs.cancel();
            }
        });
        return convertView;
    }


}
