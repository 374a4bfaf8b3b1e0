/*
 * Lists orders with their id, date, service, status and icon. Tapping a card opens a details
 * screen chosen by the warranty value given to the constructor. A value of 0 opens
 * WarrantyOrderDetailsActivity and 1 opens OrderDetailsActivity, both receiving only the order id
 * under "ID". Any other value opens CompletedDetailsActivity with the order's fields and payment
 * method as String extras. The Activity used to start these screens is taken from the parent view
 * in onCreateViewHolder.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.CompletedDetailsActivity;
import oblelia.provider.prod.Activity.OrderDetailsActivity;
import oblelia.provider.prod.Activity.WarrantyOrderDetailsActivity;
import oblelia.provider.prod.Models.Warenty;
import oblelia.provider.prod.R;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WarrantyOrdersadapter extends RecyclerView.Adapter<WarrantyOrdersadapter.MyViewHolder> {


    private ArrayList<Warenty.OrdersBean> horizontalList;
    /**
     * This is set in onCreateViewHolder and read by the click listeners, so it holds the context
     * of the last parent that created a holder.
     */
    Activity context;
    /**
     * This selects the details screen: 0, 1, or any other value.
     */
    int warranty;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView orderId;
        private ImageView image;
        private ProgressBar pb;
        private CardView mainCard;
        private TextView mainTitle;
        private TextView date;
        private TextView service;
        private TextView status;


        public MyViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            orderId = (TextView) v.findViewById(R.id.orderId);
            mainTitle = (TextView) v.findViewById(R.id.mainTitle);
            date = (TextView) v.findViewById(R.id.date);
            service = (TextView) v.findViewById(R.id.service);
            status = (TextView) v.findViewById(R.id.status);
            mainCard = (CardView) v.findViewById(R.id.card);
            pb = (ProgressBar) v.findViewById(R.id.pb);

        }
    }

    public WarrantyOrdersadapter(ArrayList<Warenty.OrdersBean> horizontalList, int warranty) {
        this.horizontalList = horizontalList;
        this.warranty = warranty;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pending_order, parent, false);
        // The cast throws a ClassCastException unless the parent's context is itself an Activity.
        // A wrapping context such as a ContextThemeWrapper fails this cast.
        context = (Activity) parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Appending "" makes these setText calls take text. A null field shows as "null".
        holder.orderId.setText(horizontalList.get(position).orderId + "");

        holder.date.setText(horizontalList.get(position).orderDate + "");
        holder.service.setText(horizontalList.get(position).service);
        holder.status.setText(horizontalList.get(position).status);

        // Picasso loads the icon URL into the image view asynchronously.
        Picasso.get().load(horizontalList.get(position).icon).into(holder.image);

        holder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode is read at click time, but it is fixed at construction, so every card
                // in one adapter opens the same kind of screen.
                if (warranty == 0) {
                    Intent intent = new Intent(context, WarrantyOrderDetailsActivity.class);
                    // The id goes under the key "ID" here and under "orderId" in the last branch,
                    // so each target screen must read its own key.
                    intent.putExtra("ID", horizontalList.get(position).orderId + "");
                    context.startActivity(intent);

                } else if (warranty == 1) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("ID", horizontalList.get(position).orderId + "");
                    context.startActivity(intent);
                } else {
                    // This branch handles every value other than 0 and 1, for example 2 or -1.
                    Intent intent = new Intent(context, CompletedDetailsActivity.class);
                    // Each extra is turned into a String by appending "". A null field therefore
                    // arrives as the text "null" rather than as a missing extra.
                    intent.putExtra("orderId", horizontalList.get(position).orderId + "");
                    intent.putExtra("orderDate", horizontalList.get(position).orderDate + "");
                    intent.putExtra("service", horizontalList.get(position).service + "");
                    intent.putExtra("status", horizontalList.get(position).status + "");
                    intent.putExtra("orderDescription", horizontalList.get(position).orderDescription + "");
                    intent.putExtra("totalPrice", horizontalList.get(position).totalPrice + "");
                    // paymentMethod must be non-null here, or this line throws a
                    // NullPointerException before the screen starts. Its image and name go under
                    // "icon" and "name".
                    intent.putExtra("icon", horizontalList.get(position).paymentMethod.image + "");
                    intent.putExtra("name", horizontalList.get(position).paymentMethod.name + "");
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }
}
