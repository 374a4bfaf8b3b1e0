/*
 * Shows services as a single-choice list inside a dialog and confirms the choice through a given
 * ok button. Tapping a row stores its index in activity.cityPos, marks only that entry checked and
 * redraws every row, so the radio buttons follow the checked flags. The ok button shows a toast
 * while cityPos is -1. Otherwise it copies the service id and name from activity.services at that
 * index into the host, calls getprices() and cancels the dialog.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.ServicePriceActivity;
import oblelia.provider.prod.Fragment.EndregisterFragment;
import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Models.Service;
import oblelia.provider.prod.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ServicesList1adapter extends RecyclerView.Adapter<ServicesList1adapter.MyViewHolder> {

    Context context;
    EndregisterFragment endregisterFragment;
    PopupMenu popup;
    private List<Service.DataBean.ServicesBean> horizontalList;
    int pos = 0;
    private ServicePriceActivity activity;
    private TextView ok;
    private Dialog dialogs;

    /**
     * times becomes the row list; ok and dialogs belong to the surrounding dialog and are used to
     * confirm the choice and close it.
     */
    public ServicesList1adapter(ServicePriceActivity activity, ArrayList<Service.DataBean.ServicesBean> times, TextView ok, Dialog dialogs) {

        this.activity = activity;
        this.horizontalList = times;
        this.ok = ok;
        this.dialogs = dialogs;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_service, viewGroup, false);
        context = viewGroup.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // RecyclerView will not reuse this holder for another position.
        holder.setIsRecyclable(false);
        holder.name.setText(horizontalList.get(position).name);

        // Each row's radio button mirrors the entry's checked flag, so after notifyDataSetChanged
        // only the tapped row shows as selected.
        if (horizontalList.get(position).checked) {
            holder.check.setChecked(true);
        } else {
            holder.check.setChecked(false);
        }
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.cityPos = position;
                horizontalList.get(position).checked = true;
                // Clears every other entry, so after a tap exactly one is checked; tapping row 2
                // of 4 leaves only entry 2 checked.
                for (int i = 0; i < horizontalList.size(); i++) {
                    if (i != position) {
                        horizontalList.get(i).checked = false;
                    }
                }
                notifyDataSetChanged();
            }
        });

        // Set again on every bind. Each listener reads activity.cityPos at click time, so
        // whichever bind ran last gives the same result.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is treated as no selection, and the dialog stays open.
                if (activity.cityPos == -1) {
                    Dialogs.showToast(activity.getString(R.string.select_prices_list), activity);
                } else {
                    // The index comes from this adapter's list but is read from activity.services,
                    // so it picks the tapped service only when both lists share the same order.
                    activity.service_id = activity.services.get(activity.cityPos).serviceId;
                    activity.serviceTxt.setText(activity.services.get(activity.cityPos).name);
                    activity.getprices();

                    dialogs.cancel();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin;
        private RadioButton check;
        private TextView name;

        public MyViewHolder(View view) {
            super(view);
            lin = view.findViewById(R.id.lin);
            check = view.findViewById(R.id.check);
            name = view.findViewById(R.id.name);
        }
    }

    private void initView() {


    }
}
