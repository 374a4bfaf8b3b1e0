/*
 * Shows recharge packages as RecyclerView rows, each with its value, a currency label and a
 * checkbox used as a single-choice marker. The chosen row index lives in pos. Tapping a row stores
 * its index, redraws every row so only that one stays checked, and writes the chosen value and
 * currency into the hosting activity's priceTxt.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.RechargebalanceActivity;
import oblelia.provider.prod.Models.Backage;
import oblelia.provider.prod.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Backagesadapter extends RecyclerView.Adapter<Backagesadapter.MyViewHolder> {

    Context context;
    private List<Backage.DataBean.RechargesBean> horizontalList;
    PopupMenu popup;
    /**
     * Index of the chosen package; -1 means none, so no row is checked until the first tap.
     */
    public int pos = -1;
    /**
     * Read at bind time and at click time, so a change only shows in rows after they are redrawn.
     */
    public String currency;

    RechargebalanceActivity endregisterFragment;


    public Backagesadapter(List<Backage.DataBean.RechargesBean> horizontalList, RechargebalanceActivity endregisterFragment) {
        this.endregisterFragment = endregisterFragment;

        this.horizontalList = horizontalList;
    }


    @Override
    public Backagesadapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chargebalance, parent, false);
        context = parent.getContext();

        return new Backagesadapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        holder.price.setText(horizontalList.get(position).value);
        holder.currencytxt.setText(currency);

        // Checked state is set on both branches because a recycled holder keeps the previous row's
        // state.
        if (position == pos) {
            holder.radio.setChecked(true);

        } else {

            holder.radio.setChecked(false);

        }



        holder.fram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;

                // Rebinding every row clears the old checkmark and sets the new one.
                notifyDataSetChanged();


                // For example, a value of 100 with currency USD gives the text 100 USD.
                endregisterFragment.priceTxt.setText(horizontalList.get(position).value + " " + currency);


            }
        });


    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox radio;
        private TextView price;
        private TextView currencytxt;
        private FrameLayout fram;


        public MyViewHolder(View view) {
            super(view);
            radio = (CheckBox) view.findViewById(R.id.radio);
            price = (TextView) view.findViewById(R.id.price);
            currencytxt = (TextView) view.findViewById(R.id.currencytxt);
            fram = (FrameLayout) view.findViewById(R.id.fram);

        }
    }

}
