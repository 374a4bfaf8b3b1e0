/*
 * Gives a ViewPager one page per image URL; each page is a layout holding an ImageView that
 * Picasso fills. instantiateItem adds the page view to the container and returns that same view as
 * the page's key. destroyItem removes it again, and isViewFromObject matches pages to keys by
 * identity.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Offeradapter extends PagerAdapter {
    private ArrayList<String> imgs;
    Context mContext;
    LayoutInflater mLayoutInflater;

    public Offeradapter(Context context, ArrayList<String> imgs) {
        this.imgs = imgs;
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_img1, container, false);
        ImageView img = itemView.findViewById(R.id.img);
        Picasso.get().load(imgs.get(position)).into(img);
        // The pager leaves adding the page to instantiateItem; destroyItem removes the same view.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
