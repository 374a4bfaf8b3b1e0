/*
 * Lists the sub-services of a receipt being built as cards showing the name, description, image
 * and price1 text. Tapping a card asks the hosting CreateReceiptFirst screen to open its details
 * dialog for that row. The list is shared by reference with that screen, so values changed there
 * appear once the row is rebound.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.CreateReceiptFirst;
import oblelia.provider.prod.Models.Reciept;
import oblelia.provider.prod.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Fatoraadapter extends RecyclerView.Adapter<Fatoraadapter.MyViewHolder> {

    private ArrayList<Reciept.DataBean.ServicesBean.SubServicesBean> horizontalList;
    /**
     * The hosting screen, kept only so card taps can call back into it.
     */
    CreateReceiptFirst createReceiptFirst;

    public Fatoraadapter(ArrayList<Reciept.DataBean.ServicesBean.SubServicesBean> horizontalList, CreateReceiptFirst createReceiptFirst) {
        this.horizontalList = horizontalList;
        this.createReceiptFirst = createReceiptFirst;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout card;
        private ImageView img;
        private TextView name, des, price;

        public MyViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.card);
            img = view.findViewById(R.id.img);
            name = view.findViewById(R.id.name);
            des = view.findViewById(R.id.des);
            price = view.findViewById(R.id.price);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fatora, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(horizontalList.get(position).name);
        holder.des.setText(horizontalList.get(position).description);
        // running total of the prices chosen for this sub-service (kept by PricesReceiptAdapter)
        holder.price.setText(horizontalList.get(position).price1);
        // Picasso loads the image asynchronously; binding a recycled view again replaces that
        // view's pending load with the new one.
        Picasso.get().load(horizontalList.get(position).image).into(holder.img);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the tap happens, not taken from the bound
                // position, so the index stays correct after rows move. It is -1 while the row is
                // being removed or while a layout update is still pending.
                createReceiptFirst.setdetailsDialog(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }
}
