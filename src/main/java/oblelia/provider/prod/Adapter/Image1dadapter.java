/*
 * Pages through an order's images in a ViewPager, one full-width page per image. Each page is
 * loaded by Picasso and given pinch-to-zoom through PhotoViewAttacher. instantiateItem inflates
 * the page, loads the image into the shared img field, attaches zoom and adds the page to the
 * container; destroyItem removes it again.
 */
package oblelia.provider.prod.Adapter;

import oblelia.provider.prod.Models.Orders;
import oblelia.provider.prod.R;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Image1dadapter extends PagerAdapter {
    ArrayList<Orders.DataBean.OrderBean.PendingBean.OrderImagesBean> slidesDataBeans = new ArrayList<>();
    Context mContext;
    LayoutInflater mLayoutInflater;
    private CardView card;
    private TextView des;
    /**
     * Holds only the ImageView of the most recently instantiated page; it is overwritten on every
     * instantiateItem call.
     */
    private ImageView img;
    PhotoViewAttacher pAttacher;


    public Image1dadapter(Context context, ArrayList<Orders.DataBean.OrderBean.PendingBean.OrderImagesBean> slidesDataBeans) {
        this.slidesDataBeans = slidesDataBeans;
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return slidesDataBeans.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_img1, container, false);
        initView(itemView);

        // A failure while starting the load is printed and skipped, so the page is still added,
        // just without its image.
        try {

            Picasso.get().load(slidesDataBeans.get(position).image
            ).into(img);
            Log.e("dd", slidesDataBeans.get(position).image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Zoom is attached right after the load request, to the same ImageView.
        pAttacher = new PhotoViewAttacher(img);
        pAttacher.update();

        // Mirror the page for the Arabic (right-to-left) layout
        if (mContext.getString(R.string.lang).equals("ar")) {
            itemView.setRotationY(180);
        }

        container.addView(itemView);


        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return itemView;


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires item_img1's root view to be a FrameLayout.
        container.removeView((FrameLayout) object);
    }

    private void initView(View view) {
        img = (ImageView) view.findViewById(R.id.img);
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

}
