/*
 * Lists districts with checkboxes for multi-selection during registration. The choice is stored
 * directly in the fragment's data (ids) and districtsNames (names) lists rather than in the
 * adapter. Each bind sets the checkbox from whether data holds the row's id, then attaches a
 * listener that adds or removes the id and name together.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Fragment.RegisterFirstStepFragment;
import oblelia.provider.prod.Models.City;
import oblelia.provider.prod.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

public class Districtadapter extends BaseAdapter {
    String x;
    private RegisterFirstStepFragment activity;
    private ArrayList<City> times;

    public Districtadapter(RegisterFirstStepFragment activity, ArrayList<City> times) {
        this.activity = activity;
        this.times = times;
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
        // Inflated with a null parent, so layout parameters from the list are not applied to the
        // row's root view.
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.item_district, null);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.check);

        // a reused row shows its own district's selection
        check.setOnCheckedChangeListener(null);
        check.setChecked(activity.data.contains(times.get(position).id));
        // data and districtsNames are kept as parallel lists
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Both lists grow at the end together, so a district's id and name share the
                    // same index.
                    activity.data.add(times.get(position).id);
                    activity.districtsNames.add(times.get(position).name);
                } else {
                    // Finds the first index holding this id and removes that index from both
                    // lists. The break stops after one match, so only one copy goes if the id was
                    // added twice.
                    for (int i = 0; i < activity.data.size(); i++) {
                        if (activity.data.get(i) == times.get(position).id) {
                            activity.data.remove(i);
                            activity.districtsNames.remove(i);
                            break;
                        }
                    }
                }
            }
        });

        name.setText(times.get(position).name);
        return convertView;
    }

}
