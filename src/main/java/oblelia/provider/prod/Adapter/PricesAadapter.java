/*
 * Binds each price entry to a row showing its name, its price text and an editable count with plus
 * and minus buttons, and writes every count change back into activity.prices.servicePrices at the
 * row's position. Typed edits reach the model through a TextWatcher kept on the holder, so a
 * rebind can detach it before the count text is replaced. Button taps set the text and the stored
 * count directly. Every change, typed or tapped, calls activity.setBtnDisable() on the host
 * activity.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.FixedReceiptActivity;
import oblelia.provider.prod.Models.Prices;
import oblelia.provider.prod.R;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PricesAadapter extends RecyclerView.Adapter<PricesAadapter.MyViewHolder> {

    Activity context;
    private ArrayList<Prices.ServicePricesBean> horizontalList;
    FixedReceiptActivity activity;

    /**
     * The list supplies the rows shown, while counts are stored through activity.prices, so rows
     * and stored counts line up only if both hold the same entries in the same order.
     */
    public PricesAadapter(ArrayList<Prices.ServicePricesBean> horizontalList, FixedReceiptActivity activity) {

        this.horizontalList = horizontalList;
        this.activity = activity;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reciept_prices, viewGroup, false);
        // Holds the parent's context cast to Activity, replaced each time a row view is inflated.
        context = (Activity) viewGroup.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {


        holder.title.setText(horizontalList.get(position).name + "");
        holder.priceTxt.setText(horizontalList.get(position).priceText + "");
        // a recycled row drops the watcher of the row it showed before, and shows its own count
        holder.counterTxt.removeTextChangedListener(holder.watcher);
        // A count of zero or less shows an empty field rather than "0".
        holder.counterTxt.setText(horizontalList.get(position).count > 0 ? horizontalList.get(position).count + "" : "");

        // The new watcher is attached only after the text is set, so showing the stored count does
        // not write back into the model.
        holder.counterTxt.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs only when characters were inserted or removed; a change that neither adds
                // nor removes text does nothing.
                if (count > 0 || before > 0) {
                    try {
                        // An empty field counts as 0. Text that is not an integer throws
                        // NumberFormatException, which is caught and printed, and the stored count
                        // keeps its old value.
                        int Qty = holder.counterTxt.getText().toString().trim().equals("") ? 0 : Integer.parseInt(holder.counterTxt.getText().toString());

                        // A typed negative value such as "-3" parses but is not stored.
                        if (Qty >= 0) {
                            activity.prices.servicePrices.get(position).count = Qty;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Fires after every edit, including the setText calls made by the plus and minus
                // buttons.
                activity.setBtnDisable();
            }
        });
        holder.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                activity.setBtnDisable();

                // An empty field is first set to "0" so parseInt below has a number; one tap on an
                // empty field gives 1.
                if (holder.counterTxt.getText().toString().trim().equals("")) {
                    holder.counterTxt.setText("0");
                }
                int Qty = Integer.parseInt(holder.counterTxt.getText().toString()) + 1;
                holder.counterTxt.setText(Qty + "");
                // The setText above also fires the watcher, which stores the same value; this line
                // stores it directly as well.
                activity.prices.servicePrices.get(position).count = Qty;
            }
        });

        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.setBtnDisable();

                if (holder.counterTxt.getText().toString().trim().equals("")) {
                    holder.counterTxt.setText("0");
                }
                int Qty = Integer.parseInt(holder.counterTxt.getText().toString());
                // The count stops at zero: "2" becomes "1", while "0" stays "0" and is stored as
                // 0.
                if (Qty > 0) {
                    Qty = Qty - 1;
                    holder.counterTxt.setText(Qty + "");
                    activity.prices.servicePrices.get(position).count = Qty;
                } else {
                    activity.prices.servicePrices.get(position).count = Qty;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView priceTxt;
        private ImageView btnMinus;
        private EditText counterTxt;
        private ImageView btnPlus;
        /**
         * The listener currently attached to counterTxt, kept so the next bind can remove it.
         */
        private TextWatcher watcher;


        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            priceTxt = view.findViewById(R.id.priceTxt);
            btnMinus = view.findViewById(R.id.btnMinus);
            counterTxt = view.findViewById(R.id.counterTxt);
            btnPlus = view.findViewById(R.id.btnPlus);
        }
    }

}
