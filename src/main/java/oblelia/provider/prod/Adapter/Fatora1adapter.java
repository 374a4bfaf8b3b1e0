/*
 * Shows the sub-services of a price list as read-only rows. Each row has the name, the
 * description, an image loaded with Picasso, and all of the sub-service's prices joined into one
 * multi-line text. The list is held by reference, not copied, so edits the owner makes to it
 * appear after a notify call.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Models.Prices1;
import oblelia.provider.prod.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Fatora1adapter extends RecyclerView.Adapter<Fatora1adapter.MyViewHolder> {

    private ArrayList<Prices1.DataBean.SubServiceBean> horizontalList;

    public Fatora1adapter(ArrayList<Prices1.DataBean.SubServiceBean> horizontalList) {
        this.horizontalList = horizontalList;
    }

    /**
     * The rows have no click handling and are display only.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name, des, price;

        public MyViewHolder(View view) {
            super(view);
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
        Prices1.DataBean.SubServiceBean subService = horizontalList.get(position);
        holder.name.setText(subService.name);
        holder.des.setText(subService.description);
        Picasso.get().load(subService.image).into(holder.img);

        // one line per price of the sub-service: name and price text
        StringBuilder prices = new StringBuilder();
        for (int i = 0; i < subService.prices.size(); i++) {
            // A newline goes before every entry except the first, so there is no trailing break.
            // For example, prices Small 10 and Large 15 give "Small : 10" and "Large : 15" on two
            // lines. An empty price list leaves the text blank.
            if (i > 0) {
                prices.append("\n");
            }
            prices.append(subService.prices.get(i).name).append(" : ").append(subService.prices.get(i).priceText);
        }
        holder.price.setText(prices.toString());
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }
}
