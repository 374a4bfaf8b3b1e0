/*
 * Shows an order's images in a ViewPager, starting at a given index, with arrow buttons that wrap
 * around. The image list arrives as a JSON string in the imgs extra and is parsed with Gson into
 * the list that backs Image1dadapter.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.Image1dadapter;
import oblelia.provider.prod.Models.Orders;
import oblelia.provider.prod.R;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ShowimgsActivity extends BaseActivity {

    private ViewPager pager;
    private ImageView left;
    private ImageView right;

    /**
     * Backing list for the pager adapter; it is filled once in initView.
     */
    ArrayList<Orders.DataBean.OrderBean.PendingBean.OrderImagesBean> mediaBeans = new ArrayList<>();
    Image1dadapter imagedadapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showimgs);
        initView();
        onclick();

    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.pager);
        left = (ImageView) findViewById(R.id.left);
        right = (ImageView) findViewById(R.id.right);


        imagedadapter = new Image1dadapter(this,mediaBeans);
        pager.setAdapter(imagedadapter);

        // The TypeToken keeps the generic element type, so Gson builds image beans rather than
        // plain maps.
        Type type = new TypeToken<ArrayList<Orders.DataBean.OrderBean.PendingBean.OrderImagesBean>>() {
        }.getType();
        ArrayList<Orders.DataBean.OrderBean.PendingBean.OrderImagesBean> imgs =
                new Gson().fromJson(getIntent().getStringExtra("imgs"), type);

        mediaBeans.addAll(imgs);
        imagedadapter.notifyDataSetChanged();
        Log.e("url", ""+mediaBeans.size());

        // Set after the list is filled and the adapter notified, so the start index from the pos
        // extra (default 0) refers to loaded pages.
        pager.setCurrentItem(getIntent().getIntExtra("pos", 0));

        // Mirror the pager for right-to-left layout
        if (getString(R.string.lang).equals("ar")) {
            pager.setRotationY(180);
        }


    }

    private void onclick() {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left from the first image wraps to the last: with 5 images, index 0 goes to 4.
                if (pager.getCurrentItem() == 0) {
                    pager.setCurrentItem(mediaBeans.size() - 1);
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                }
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Right from the last image wraps to the first: with 5 images, index 4 goes to 0.
                if (pager.getCurrentItem() == mediaBeans.size() - 1) {
                    pager.setCurrentItem(0);
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });

    }
}
