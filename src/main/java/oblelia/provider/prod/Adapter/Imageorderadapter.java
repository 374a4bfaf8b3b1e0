/*
 * Shows the images attached to an order as thumbnails. A tap opens ShowimgsActivity with the whole
 * list serialized to JSON in the "imgs" extra and the tapped index in the "pos" extra.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.ShowimgsActivity;
import oblelia.provider.prod.Models.Orders;
import oblelia.provider.prod.R;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Imageorderadapter extends RecyclerView.Adapter<Imageorderadapter.MyViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, because the constructor receives no context. It
     * is always set before the first bind, since a bind needs an already created holder.
     */
    Context context;
    private ArrayList<Orders.DataBean.OrderBean.PendingBean.OrderImagesBean> horizontalList;

    public Imageorderadapter(ArrayList<Orders.DataBean.OrderBean.PendingBean.OrderImagesBean> horizontalList) {
        this.horizontalList = horizontalList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;

        public MyViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_image, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Picasso.get().load(horizontalList.get(position).image).into(holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowimgsActivity.class);
                // The whole list is sent, not only the tapped image; for example, tapping the
                // third of five thumbnails sends all five with pos 2.
                intent.putExtra("imgs", new Gson().toJson(horizontalList));
                intent.putExtra("pos", holder.getAdapterPosition());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }
}
