/*
 * Lists the price entries of one sub-service, each with a quantity field and plus and minus
 * buttons. It keeps three values in step with each quantity: the entry's quantity string, the
 * price1 string of createReceiptFirst.subServicesBeans at index pos (a number, a space and the
 * currency), and the host's running totalprice shown in priceTxt. Buttons move the quantity by one
 * and adjust both sums by one unit price. Typed edits are debounced through a Handler and applied
 * by update(), which adds the difference between the typed and stored quantity times the price.
 * Each button calls update() first, so a pending typed value is counted before the step.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.CreateReceiptFirst;
import oblelia.provider.prod.Models.Reciept;
import oblelia.provider.prod.R;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

public class PricesReceiptAdapter extends RecyclerView.Adapter<PricesReceiptAdapter.MyViewHolder> {

    Context context;
    private final List<Reciept.DataBean.ServicesBean.SubServicesBean.PriceBean> horizontalList;
    CreateReceiptFirst createReceiptFirst;
    int pos;
    Handler handler;
    /**
     * pos is the index in createReceiptFirst.subServicesBeans whose price1 this adapter adjusts.
     * The Handler is tied to the looper of the thread that builds the adapter, so delayed updates
     * run on that thread.
     */
    public PricesReceiptAdapter(List<Reciept.DataBean.ServicesBean.SubServicesBean.PriceBean> horizontalList, CreateReceiptFirst createReceiptFirst, int pos) {
        this.handler = new Handler(Looper.myLooper());
        this.horizontalList = horizontalList;
        this.createReceiptFirst = createReceiptFirst;
        this.pos = pos;
    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_price_receipt, viewGroup, false);
        context = viewGroup.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // a recycled row first applies its pending edit to the row it showed, and drops that row's watcher
        if (holder.watcher != null) {
            holder.quantity.removeTextChangedListener(holder.watcher);
            handler.removeCallbacks(holder.updater);
            // The updater runs here, before the text is replaced below, so it compares the old
            // row's text with the old row's entry. After the setText it would compare the new
            // row's text instead.
            holder.updater.run();
        }

        holder.name.setText(horizontalList.get(position).name);
        holder.price.setText(horizontalList.get(position).priceText);
        // Any old watcher is detached by now, so showing the stored quantity schedules no update.
        holder.quantity.setText(horizontalList.get(position).quantity);
        // The lin view is hidden on the last row only.
        if (position == horizontalList.size() - 1) {
            holder.lin.setVisibility(View.GONE);
        } else {
            holder.lin.setVisibility(View.VISIBLE);
        }
        // The line view keeps its place in the layout but is invisible while the quantity is "0".
        if (!horizontalList.get(position).quantity.equals("0")) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.INVISIBLE);

        }

        holder.plus.setOnClickListener(v -> {
            update(holder.quantity, position); // a quantity typed just before counts first
            holder.line.setVisibility(View.VISIBLE);
            // Steps from the stored quantity, so "2" becomes "3". The setText also schedules the
            // debounced update. Because the next line stores the new value first, that update
            // later finds the text and the stored quantity equal and changes nothing.
            holder.quantity.setText("" + (Integer.parseInt(horizontalList.get(position).quantity) + 1));
            horizontalList.get(position).quantity = "" + Integer.parseInt(holder.quantity.getText().toString());
            String newp = holder.itemView.getContext().getString(R.string.currency);
            double price = horizontalList.get(position).price;
            // An empty price1 starts at one unit price. Otherwise the number before the first
            // space is parsed and increased, so "8.0 <currency>" with price 4.0 becomes "12.0
            // <currency>".
            if (this.createReceiptFirst.subServicesBeans.get(pos).price1.equals("")) {
                this.createReceiptFirst.subServicesBeans.get(pos).price1 = price + " " + newp;

            } else {
                this.createReceiptFirst.subServicesBeans.get(pos).price1 = (Double.parseDouble(this.createReceiptFirst.subServicesBeans.get(pos).price1.substring(0, this.createReceiptFirst.subServicesBeans.get(pos).price1.indexOf(" "))) + price) + " " + newp;

            }
            // Locale.ENGLISH keeps a dot as the decimal separator and %.1f shows one decimal, so a
            // total of 10.0 plus 2.5 shows "12.5" and the currency. The shown value is computed
            // before totalprice itself is increased.
            String x = String.format(Locale.ENGLISH, "%.1f " + newp, this.createReceiptFirst.totalprice + price);
            this.createReceiptFirst.priceTxt.setText(x);
            this.createReceiptFirst.totalprice += price;
        });

        holder.minus.setOnClickListener(v -> {
            update(holder.quantity, position); // a quantity typed just before counts first
            // At "0" the tap does nothing, so the quantity never drops below zero.
            if (!horizontalList.get(position).quantity.equals("0")) {
                holder.quantity.setText("" + (Integer.parseInt(horizontalList.get(position).quantity) - 1));
                horizontalList.get(position).quantity = "" + Integer.parseInt(holder.quantity.getText().toString());

                String newp = holder.itemView.getContext().getString(R.string.currency);
                double price = horizontalList.get(position).price;
                if (this.createReceiptFirst.subServicesBeans.get(pos).price1.equals("")) {
                    this.createReceiptFirst.subServicesBeans.get(pos).price1 = price + " " + newp;

                } else {
                    // Parses the number before the first space and takes one unit price off, so
                    // "12.0 <currency>" with price 4.0 becomes "8.0 <currency>".
                    this.createReceiptFirst.subServicesBeans.get(pos).price1 = (Double.parseDouble(this.createReceiptFirst.subServicesBeans.get(pos).price1.substring(0, this.createReceiptFirst.subServicesBeans.get(pos).price1.indexOf(" "))) - price) + " " + newp;
                }
                String x = String.format(Locale.ENGLISH, "%.1f " + newp, this.createReceiptFirst.totalprice - price);
                this.createReceiptFirst.priceTxt.setText(x);
                this.createReceiptFirst.totalprice -= price;
                // The line view follows the new quantity and turns invisible once it reaches "0".
                if (!holder.quantity.getText().toString().equals("0")) {
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.line.setVisibility(View.INVISIBLE);

                }
            }
        });

        // Manual edits are debounced: totals are recalculated one second after the row's last change
        holder.updater = () -> update(holder.quantity, position);
        holder.quantity.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Cancels the pending update on every change, so typing "1" then "2" within a
                // second leads to one update with "12" after the last keystroke.
                if (handler != null){
                    handler.removeCallbacks(holder.updater);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Schedules the update one second after this change. The cancel in
                // beforeTextChanged keeps at most one update pending per row.
                handler.postDelayed(holder.updater, 1000);

            }
        });
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    /**
     * watcher stays null until the first bind, which is how onBindViewHolder tells a fresh holder
     * from a recycled one. updater holds the bound row's pending update.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView line;
        private final TextView name;
        private final TextView price;
        private final ImageView minus;
        private final EditText quantity;
        private final ImageView plus;
        private final LinearLayout lin;
        private TextWatcher watcher;
        private Runnable updater;


        public MyViewHolder(View view) {
            super(view);

            line = view.findViewById(R.id.line);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            minus = view.findViewById(R.id.minus);
            quantity = view.findViewById(R.id.quantity);
            plus = view.findViewById(R.id.plus);
            lin = view.findViewById(R.id.lin);
        }
    }

    private void update(EditText quantity, int position) {

        // an emptied field counts as zero
        String text = quantity.getText().toString().equals("") ? "0" : quantity.getText().toString();
        // Nothing changes when the text equals the stored quantity, so calling this again after
        // the values are in step has no effect.
        if (!text.equals(horizontalList.get(position).quantity)) {

            String newp = quantity.getContext().getString(R.string.currency);
            double price = horizontalList.get(position).price;
            if (this.createReceiptFirst.subServicesBeans.get(pos).price1.equals("")) {
                // Both branches need text to parse as an int, or Integer.parseInt throws. An empty
                // price1 becomes price times the new quantity; otherwise it moves by the
                // difference. With price 4.0, stored "2" and typed "5", "8.0 <currency>" becomes
                // 8.0 + 20.0 - 8.0 = "20.0 <currency>".
                this.createReceiptFirst.subServicesBeans.get(pos).price1 = (price * Integer.parseInt(text)) + " " + newp;

            } else {
                this.createReceiptFirst.subServicesBeans.get(pos).price1 = (Double.parseDouble(this.createReceiptFirst.subServicesBeans.get(pos).price1.substring(0, this.createReceiptFirst.subServicesBeans.get(pos).price1.indexOf(" "))) + (price * Integer.parseInt(text)) - price * Integer.parseInt(horizontalList.get(position).quantity)) + " " + newp;
            }
            // The displayed total moves by the same difference, 3 units times 4.0 = 12.0 in the
            // example above, and totalprice is then changed by the same amount below.
            double totalPrice = this.createReceiptFirst.totalprice + (Double.parseDouble(text) * price) - (Double.parseDouble(horizontalList.get(position).quantity) * price);
            String x = String.format(Locale.ENGLISH, "%.1f " + newp, totalPrice);
            this.createReceiptFirst.priceTxt.setText(x);
            this.createReceiptFirst.totalprice =  (this.createReceiptFirst.totalprice +(Integer.parseInt(text)*price) - (price*Integer.parseInt(horizontalList.get(position).quantity)));

            // Storing the parsed value normalises the text, so "05" is stored as "5".
            horizontalList.get(position).quantity = "" + Integer.parseInt(text);
        }
    }
}
