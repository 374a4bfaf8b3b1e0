/*
 * Shows every balance entry as a row with its date, amount, action type and "#" plus order id, and
 * colours each row by direction. An entry counts as a withdrawal when transactionType is "2" or
 * type is "withdraw" or "Withdraw". Withdrawals get a translucent yellow background with a solid
 * yellow bar, and all other entries get the same pattern in green. Rows have no click handling.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Fragment.EndregisterFragment;
import oblelia.provider.prod.Models.Balance;
import oblelia.provider.prod.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Transaction1adapter extends RecyclerView.Adapter<Transaction1adapter.MyViewHolder> {

    /**
     * This empty list is always replaced by the constructor argument.
     */
    private List<Balance.DataBean.AllBean> horizontalList = new ArrayList<>();
    Context context;
    PopupMenu popup;

    int pos = 0;
    EndregisterFragment endregisterFragment;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView line;
        private TextView orderid;
        private TextView type;
        private TextView date;
        private TextView mount;
        private TextView orderId;
        private LinearLayout mainItem;

        public MyViewHolder(View view) {
            super(view);
            mainItem = (LinearLayout) view.findViewById(R.id.mainItem);
            line = (TextView) view.findViewById(R.id.line);
            orderid = (TextView) view.findViewById(R.id.orderid);
            type = (TextView) view.findViewById(R.id.type);
            date = (TextView) view.findViewById(R.id.date);
            mount = (TextView) view.findViewById(R.id.mount);
            orderId = (TextView) view.findViewById(R.id.orderId);

        }
    }

    public Transaction1adapter(List<Balance.DataBean.AllBean> horizontalList) {
        this.horizontalList = horizontalList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction1, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.date.setText(horizontalList.get(position).date);
        // Appending "" turns the value into a String, so setText takes text. It cannot reach the
        // int overload that would treat a number as a resource id.
        holder.mount.setText(horizontalList.get(position).amount + "");
        holder.type.setText(horizontalList.get(position).action_type + "");

        // An order id of 42 shows as "#42".
        holder.orderid.setText("#" + horizontalList.get(position).orderId);

        // The checks short-circuit left to right, so type is read only when transactionType is not
        // "2". Whichever fields are reached must be non-null, or equals throws a
        // NullPointerException.
        if (horizontalList.get(position).transactionType.equals("2") || horizontalList.get(position).type.equals("withdraw") || horizontalList.get(position).type.equals("Withdraw")) {
            // In the #AARRGGBB form, the 40 alpha prefix gives about 25% opacity of the bar colour
            // set below.
            holder.mainItem.setBackgroundColor(Color.parseColor("#40f7de4a"));
            holder.line.setBackgroundColor(Color.parseColor("#f7de4a"));
        } else {
            holder.mainItem.setBackgroundColor(Color.parseColor("#40289b3a"));
            holder.line.setBackgroundColor(Color.parseColor("#289b3a"));
        }
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }
}
