/*
 * Pages through an order's attachments and loads each URL into an image with Picasso. Tapping a
 * page whose type mentions pdf opens that URL in whichever app handles it; taps on other pages do
 * nothing. Pages are inflated and added to the container on demand and removed when the pager
 * drops them, and each page view serves as its own key object.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Models.OrderDetails;
import oblelia.provider.prod.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

public class Adapter_Viewpager extends PagerAdapter {
    private List<OrderDetails.ImagesBean> images;
    Context mContext;
    LayoutInflater mLayoutInflater;

    public Adapter_Viewpager(Context context, List<OrderDetails.ImagesBean> images) {
        this.images = images;
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching and then added to the container explicitly below, which is
        // what PagerAdapter expects of instantiateItem.
        View itemView = mLayoutInflater.inflate(R.layout.item_img1, container, false);
        ImageView img = itemView.findViewById(R.id.img);
        Picasso.get().load(images.get(position).image).into(img);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A substring match; for example, a type of application/pdf qualifies. A null type
                // counts as not pdf.
                if (images.get(position).type != null && images.get(position).type.contains("pdf")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(images.get(position).image));
                    mContext.startActivity(browserIntent);
                }
            }
        });

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
