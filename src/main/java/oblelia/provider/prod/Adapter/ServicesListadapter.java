/*
 * Fills a single-choice list of services inside a dialog and passes the chosen one back to the
 * owning ServicePriceActivity. getView shows each row's name and sets its radio from the bean's
 * checked flag. Tapping a row stores its index in activity.cityPos, makes that bean the only
 * checked one and redraws the list. The OK button, whose listener is set again on every getView
 * call, reads cityPos when clicked: at -1 it shows a toast, otherwise it copies the id and name at
 * that index in activity.services, calls getprices and cancels the dialog.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.ServicePriceActivity;
import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Models.Service;
import oblelia.provider.prod.R;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class ServicesListadapter extends BaseAdapter {
    private ArrayList<Service.DataBean.ServicesBean> times;
    private ServicePriceActivity activity;
    private TextView ok;
    String x;
    private Dialog dialogs;

    public ServicesListadapter(ServicePriceActivity activity, ArrayList<Service.DataBean.ServicesBean> times, TextView ok, Dialog dialogs) {
        this.activity = activity;
        this.times = times;
        this.ok = ok;
        this.dialogs = dialogs;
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
        // Every row reports id 0, so nothing here may depend on stable item ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.custom_service, null);
        }

        RadioButton check = convertView.findViewById(R.id.check);
        TextView tv = convertView.findViewById(R.id.name);
        tv.setText(times.get(position).name);

        // Both branches set the radio because a reused convertView still shows the state of the
        // row it last held.
        if (times.get(position).checked)
            check.setChecked(true);
        else
            check.setChecked(false);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read from activity.services when OK is clicked, so that list must
                // be in the same order as times for the right service to be picked.
                activity.cityPos = position;
                times.get(position).checked = true;
                // Clearing every other flag keeps at most one bean checked, which gives the list
                // radio-group behaviour.
                for (int i = 0; i < times.size(); i++) {
                    if (i != position)
                        times.get(i).checked = false;
                }
                // Redrawing makes the previously checked row show its radio as unchecked.
                notifyDataSetChanged();

            }
        });

        // Each bound row replaces this listener, but every copy reads cityPos at click time, so
        // the last one set behaves like any other.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no row has been tapped yet, so the dialog stays open and the user sees
                // a toast.
                if (activity.cityPos == -1) {
                    Dialogs.showToast(activity.getString(R.string.select_prices_list), activity);
                } else {
                    activity.service_id = activity.services.get(activity.cityPos).id;
                    activity.serviceTxt.setText(activity.services.get(activity.cityPos).name);

                    activity.getprices();
                    dialogs.cancel();
                }
            }
        });
        return convertView;
    }
}
