/*
 * Lists nearby resellers with name, distance, today's opening hours and an open or closed label.
 * Each row also has a map button that passes the reseller's coordinates to any app that handles
 * geo URIs. The open label comes from the server's isOpen flag. The choice between normal and
 * Friday hours is made on the device from the current weekday.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Models.Ressaler;
import oblelia.provider.prod.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Nearstadapter extends RecyclerView.Adapter<Nearstadapter.MyViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, which always runs before any bind, because the
     * constructor receives no context.
     */
    Context context;
    private ArrayList<Ressaler.DataBean.ResellersBean> horizontalList;

    public Nearstadapter(ArrayList<Ressaler.DataBean.ResellersBean> horizontalList) {
        this.horizontalList = horizontalList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, distance, time, status;
        private ImageView map;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            distance = view.findViewById(R.id.distance);
            time = view.findViewById(R.id.time);
            status = view.findViewById(R.id.status);
            map = view.findViewById(R.id.map);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_nearst, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Ressaler.DataBean.ResellersBean reseller = horizontalList.get(position);
        holder.name.setText(reseller.name);
        // Formatted in the English locale so the decimal separator is always a dot, and rounded to
        // one decimal place; for example, 3.456 shows as "3.5" followed by the km string.
        holder.distance.setText(String.format(Locale.ENGLISH, "%.1f", reseller.distance) + " " + context.getString(R.string.km));

        // Friday has its own opening hours
        boolean friday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
        // The weekday comes from the device clock and the default time zone at bind time, so a row
        // keeps the hours it was bound with until it is bound again.
        if (friday) {
            holder.time.setText(reseller.from_time_friday + " - " + reseller.to_time_friday);
        } else {
            holder.time.setText(reseller.from_time + " - " + reseller.to_time);
        }
        if (reseller.isOpen) {
            holder.status.setText(context.getString(R.string.open_now));
            // Fixed colours are set in both branches, green for open and red for closed, so a
            // recycled row never keeps the colour of the other state.
            holder.status.setTextColor(Color.parseColor("#289b3a"));
        } else {
            holder.status.setText(context.getString(R.string.closed_now));
            holder.status.setTextColor(Color.parseColor("#c60000"));
        }

        holder.map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:0,0?q=" + reseller.latitude + "," + reseller.longitude + " (" + reseller.name + ")"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }
}
