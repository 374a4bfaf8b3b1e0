package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Activity.PresetReceiptActivity;
import oblelia.provider.prod.Helper.camera.Camera;
import oblelia.provider.prod.Models.AddImageModel;
import oblelia.provider.prod.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PresetImagesAdapter extends RecyclerView.Adapter<PresetImagesAdapter.MyViewHolder> {

    private List<AddImageModel> horizontalList;
    Context context;
    PresetReceiptActivity presetReceiptActivity;

    public PresetImagesAdapter(List<AddImageModel> horizontalList, PresetReceiptActivity presetReceiptActivity) {
        this.horizontalList = horizontalList;
        this.presetReceiptActivity = presetReceiptActivity;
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
        if (horizontalList.size() == 4 && position == 0) {
            holder.mainFrame.setVisibility(View.GONE);
        } else {
            holder.mainFrame.setVisibility(View.VISIBLE);
        }

        if (horizontalList.get(position).selected) {

            holder.btnRemoveImg.setVisibility(View.VISIBLE);
            holder.btnAddImage.setImageBitmap(horizontalList.get(position).imageBitmap);
            holder.btnRemoveImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    horizontalList.remove(position);
                    notifyDataSetChanged();
                }
            });

        } else {

            holder.btnRemoveImg.setVisibility(View.GONE);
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
