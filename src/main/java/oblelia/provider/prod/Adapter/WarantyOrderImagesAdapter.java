/*
 * Shows image slots for a warranty receipt, one per AddImageModel. A selected model shows its
 * bitmap and a remove button. An unselected model is an empty slot whose tap calls
 * Camera.cameraOperation(100). When the list holds exactly four models, the slot at position 0 is
 * hidden. Removing a slot deletes its model from the list and redraws everything.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.WarantyReceiptActivity;
import oblelia.provider.prod.Helper.camera.Camera;
import oblelia.provider.prod.Models.AddImageModel;
import oblelia.provider.prod.R;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class WarantyOrderImagesAdapter extends RecyclerView.Adapter<WarantyOrderImagesAdapter.MyViewHolder> {

    private List<AddImageModel> horizontalList;
    Context context;
    WarantyReceiptActivity fixedReceiptActivity;

    public WarantyOrderImagesAdapter(List<AddImageModel> horizontalList, WarantyReceiptActivity fixedReceiptActivity) {
        this.horizontalList = horizontalList;
        this.fixedReceiptActivity = fixedReceiptActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_pic, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Logs the holder's adapter position on every bind.
        Log.e("mypos", holder.getAdapterPosition() + "---");
        // For example, a list of four models hides the first slot, while lists of three or five
        // show every slot.
        if (horizontalList.size() == 4 && position == 0) {
            holder.mainFrame.setVisibility(View.GONE);
        } else {
            // The view is set visible again because a holder reused from a hidden position would
            // otherwise stay hidden.
            holder.mainFrame.setVisibility(View.VISIBLE);
        }

        if (horizontalList.get(position).selected) {

            holder.btnRemoveImg.setVisibility(View.VISIBLE);
            holder.btnAddImage.setImageBitmap(horizontalList.get(position).imageBitmap);
            // Clearing the listener stops a filled slot from opening the camera. A reused holder
            // may still carry an empty slot's listener.
            holder.mainFrame.setOnClickListener(null);
            holder.btnRemoveImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The removal uses the position captured at bind time. The full refresh that
                    // follows rebinds every slot, so the remaining slots get current positions.
                    horizontalList.remove(position);
                    notifyDataSetChanged();
                }
            });

        } else {

            holder.btnRemoveImg.setVisibility(View.GONE);
            // Clearing the drawable stops a reused holder from showing a previous slot's bitmap.
            holder.btnAddImage.setImageDrawable(null);
            holder.mainFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Camera.cameraOperation(100);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView btnAddImage;
        public ImageView btnRemoveImg;
        public FrameLayout mainFrame;

        public MyViewHolder(View view) {
            super(view);

            btnAddImage = (ImageView) view.findViewById(R.id.btnCamera);
            btnRemoveImg = (ImageView) view.findViewById(R.id.btnRemove);
            mainFrame = (FrameLayout) view.findViewById(R.id.mainFrame);
        }
    }
}
