/*
 * Shows a compact preview of at most the first four balance entries as coloured cards with date,
 * amount and type. getItemCount caps the count at four, and onBindViewHolder binds only positions
 * below four. An entry is treated as a withdrawal when transactionType is "2" or type is
 * "withdraw" or "Withdraw". Withdrawal cards are yellow with dark grey text, and all other cards
 * are green with white text.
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
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Transactionadapter extends RecyclerView.Adapter<Transactionadapter.MyViewHolder> {

    /**
     * This empty list is always replaced by the constructor argument.
     */
    private List<Balance.DataBean.AllBean> horizontalList = new ArrayList<>();
    Context context;
    PopupMenu popup;

    int pos = 0;
    EndregisterFragment endregisterFragment;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private TextView type;
        private TextView date;
        private TextView mount;

        public MyViewHolder(View view) {
            super(view);
            card = (CardView) view.findViewById(R.id.card);
            type = (TextView) view.findViewById(R.id.type);
            date = (TextView) view.findViewById(R.id.date);
            mount = (TextView) view.findViewById(R.id.mount);

        }
    }

    public Transactionadapter(List<Balance.DataBean.AllBean> horizontalList) {
        this.horizontalList = horizontalList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // This matches the cap in getItemCount. While that cap holds, only positions 0 to 3 are
        // ever bound.
        if (position < 4) {
            holder.date.setText(horizontalList.get(position).date);
            // Appending "" passes text to setText, not an int that would be read as a resource id.
            holder.mount.setText(horizontalList.get(position).amount + "");
            holder.type.setText(horizontalList.get(position).type + "");

            // The checks short-circuit, so type is read only when transactionType is not "2". Both
            // fields must be non-null when reached.
            if (horizontalList.get(position).transactionType.equals("2") || horizontalList.get(position).type.equals("withdraw") || horizontalList.get(position).type.equals("Withdraw")) {
                holder.card.setCardBackgroundColor(Color.parseColor("#f7de4a"));
                holder.type.setTextColor(Color.parseColor("#575757"));
            } else {
                holder.card.setCardBackgroundColor(Color.parseColor("#289b3a"));
                holder.type.setTextColor(Color.parseColor("#ffffff"));
            }

        }
    }

    @Override
    public int getItemCount() {
        // For example, ten entries show four cards, two entries show two, and an empty list shows
        // none.
        if (horizontalList.size() > 4)
            return 4;
        else
            return horizontalList.size();
    }
}
