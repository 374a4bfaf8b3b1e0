/*
 * Lists an order's initial invoice lines, each showing its price name, an optional quantity and
 * its total price followed by the localized currency text from R.string.sar. A line whose quantity
 * is 0 hides the quantity view entirely.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Models.Ordersdetails;
import oblelia.provider.prod.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Pricesorderadapter extends RecyclerView.Adapter<Pricesorderadapter.MyViewHolder> {

    /**
     * The constructor stores the caller's list itself, not a copy.
     */
    private ArrayList<Ordersdetails.DataBean.OrderDetailsBean.InitialInvoiceDetailsBean> horizontalList;

    public Pricesorderadapter(ArrayList<Ordersdetails.DataBean.OrderDetailsBean.InitialInvoiceDetailsBean> horizontalList) {
        this.horizontalList = horizontalList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, quantity, price;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            quantity = view.findViewById(R.id.quantity);
            price = view.findViewById(R.id.price);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_invoice, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(horizontalList.get(position).priceName);
        // the spare-parts fee row has no quantity
        if (horizontalList.get(position).quantity == 0) {
            // GONE also removes the space the view would take up in the row.
            holder.quantity.setVisibility(View.GONE);
        } else {
            // The view is made visible again because a recycled holder may have been hidden for an
            // earlier row whose quantity was 0.
            holder.quantity.setVisibility(View.VISIBLE);
            // For example, a quantity of 3 shows as "x3".
            holder.quantity.setText("x" + horizontalList.get(position).quantity);
        }
        // The total comes straight from the model and is not computed from the quantity here. For
        // example, 150 is shown as "150 " followed by the currency text.
        holder.price.setText(horizontalList.get(position).totalPrice + " " + holder.itemView.getContext().getString(R.string.sar));
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }
}
