/*
 * Shows a row of attachment slots. Each slot holds either a chosen picture or document, or is an
 * empty slot that opens the camera. Selected slots show a remote image through Picasso or a local
 * bitmap, can be removed, and open their file in a viewer when the type contains pdf. The public
 * isopen flag switches to a view-only mode where remove buttons stay hidden and empty slots
 * disappear.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Helper.camera.Camera;
import oblelia.provider.prod.Models.AddImageModel;
import oblelia.provider.prod.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder> {

    Context context;
    private List<AddImageModel> horizontalList;
    Activity fixedReceiptActivity;
    /**
     * When true, rows are only viewed: remove buttons are hidden and unselected slots are
     * collapsed. Rows only reflect a change after the adapter is notified.
     */
    public boolean isopen = false;


    public ImagesAdapter(List<AddImageModel> horizontalList, Activity fixedReceiptActivity) {
        this.horizontalList = horizontalList;
        this.fixedReceiptActivity = fixedReceiptActivity;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_pic, parent, false);
        context = parent.getContext();

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.e("mypos", holder.getAdapterPosition() + "---");

        // With exactly five entries, the slot at index 0 is collapsed, so entries 0 to 4 show only
        // 1 to 4. In view-only mode, a selected slot at index 0 is made visible again by the
        // branch below.
        if (horizontalList.size() == 5) {
            if (position == 0) {
                holder.mainFrame.setVisibility(View.GONE);
            } else {
                holder.mainFrame.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mainFrame.setVisibility(View.VISIBLE);
        }


        if (isopen) {
            holder.btnRemoveImg.setVisibility(View.GONE);
            if (horizontalList.get(position).selected) {
                holder.mainFrame.setVisibility(View.VISIBLE);
                // imgCheck picks the source: true loads imageUrl from the network, false shows the
                // bitmap held in memory.
                if (horizontalList.get(position).imgCheck) {
                    Picasso.get().load(horizontalList.get(position).imageUrl).into(holder.btnAddImage);
                } else {
                    holder.btnAddImage.setImageBitmap(horizontalList.get(position).imageBitmap);
                }

                holder.btnRemoveImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The captured position is the one from the last bind.
                        // notifyDataSetChanged rebinds every row, so the listeners get fresh
                        // positions after each removal.
                        horizontalList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                holder.mainFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Only entries whose type contains pdf react to a tap, opening
                        // imageUrldefult with a VIEW intent. Other selected entries do nothing.
                        if (horizontalList.get(position).type.contains("pdf")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(horizontalList.get(position).imageUrldefult));
                            context.startActivity(browserIntent);
                        }


                    }
                });


            } else {

                // Unselected slots are hidden in view-only mode, so their camera listener cannot
                // be reached by a tap.
                holder.mainFrame.setVisibility(View.GONE);
                holder.btnRemoveImg.setVisibility(View.GONE);
                holder.mainFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Camera.cameraOperation(100);
                    }
                });


            }
        } else {


            // In edit mode, a selected slot always shows its remove button.
            if (horizontalList.get(position).selected) {
                holder.btnRemoveImg.setVisibility(View.VISIBLE);
                if (horizontalList.get(position).imgCheck) {
                    Picasso.get().load(horizontalList.get(position).imageUrl).into(holder.btnAddImage);
                } else {
                    holder.btnAddImage.setImageBitmap(horizontalList.get(position).imageBitmap);
                }

                holder.btnRemoveImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        horizontalList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                holder.mainFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (horizontalList.get(position).type.contains("pdf")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(horizontalList.get(position).imageUrldefult));
                            context.startActivity(browserIntent);
                        }


                    }
                });


            } else {

                holder.btnRemoveImg.setVisibility(View.GONE);
                // Clearing the drawable stops a recycled holder from showing the previous row's
                // picture in an empty slot.
                holder.btnAddImage.setImageDrawable(null);
                holder.mainFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Camera.cameraOperation(100);
                    }
                });


            }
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
