/*
 * Shows services as checkable tiles with icons and keeps EndregisterFragment.servicesResults in
 * step with the beans whose check flag is set. Binding draws the checkbox and background from
 * bean.check, using edwhiteshape4 for checked and edwhiteshape3 for unchecked. Tapping a tile's
 * btn toggles it. If it was checked, the first matching id is removed from servicesResults;
 * otherwise the id is appended. In both cases the bean's flag and the tile's look are flipped, and
 * every row is redrawn.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Fragment.EndregisterFragment;
import oblelia.provider.prod.Models.Service;
import oblelia.provider.prod.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class Servicesadapter extends RecyclerView.Adapter<Servicesadapter.MyViewHolder> {

    private List<Service.DataBean.ServicesBean> horizontalList;
    Context context;
    PopupMenu popup;

    int pos = 0;
    EndregisterFragment endregisterFragment;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout lin;
        private CheckBox check;
        private ImageView img;
        private TextView name;
        private ImageView btn;

        public MyViewHolder(View view) {
            super(view);
            lin = (FrameLayout) view.findViewById(R.id.lin);
            check = (CheckBox) view.findViewById(R.id.check);
            img = (ImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.name);
            btn = (ImageView) view.findViewById(R.id.btn);
        }
    }

    public Servicesadapter(List<Service.DataBean.ServicesBean> horizontalList, EndregisterFragment endregisterFragment) {
        this.endregisterFragment = endregisterFragment;
        this.horizontalList = horizontalList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // With recycling off, this holder is not reused for another row, so the holder and
        // position captured by the click listener below stay paired.
        holder.setIsRecyclable(false);

        holder.name.setText(horizontalList.get(position).name);

        // Picasso loads the icon URL into the image view asynchronously.
        Picasso.get().load(horizontalList.get(position).icon).into(holder.img);

        if (horizontalList.get(position).check) {
            holder.check.setChecked(true);
            holder.lin.setBackgroundResource(R.drawable.edwhiteshape4);
        } else {
            holder.check.setChecked(false);
            holder.lin.setBackgroundResource(R.drawable.edwhiteshape3);
        }

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle decision reads the checkbox, not the bean. The two agree only because
                // binding sets the checkbox from bean.check.
                if (holder.check.isChecked()) {
                    // The search is linear and stops at the first match, so one duplicate id would
                    // remain. For example, with servicesResults [3, 7], tapping checked service 7
                    // removes index 1 and leaves [3].
                    for (int i = 0; i < endregisterFragment.servicesResults.size(); i++) {
                        // intValue unboxes the stored Integer, so the comparison is by number and
                        // not by reference.
                        if (endregisterFragment.servicesResults.get(i).intValue() == horizontalList.get(position).id) {
                            endregisterFragment.servicesResults.remove(i);
                            break;
                        }
                    }

                    holder.check.setChecked(false);
                    holder.lin.setBackgroundResource(R.drawable.edwhiteshape3);
                    horizontalList.get(position).check = false;
                } else {
                    // Nothing checks for duplicates here. The id is absent only if servicesResults
                    // has been kept in step with the check flags.
                    endregisterFragment.servicesResults.add(horizontalList.get(position).id);
                    holder.check.setChecked(true);
                    holder.lin.setBackgroundResource(R.drawable.edwhiteshape4);
                    horizontalList.get(position).check = true;
                }
                // Redrawing every row rebinds all tiles from their bean flags.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }
}
