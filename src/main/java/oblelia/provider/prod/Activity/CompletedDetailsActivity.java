/*
 * Displays a completed order's details and receipt without any network call. The order arrives as
 * a JSON string in the "fullJson" intent extra and is parsed with Gson into an Orders PendingBean.
 * initView fills every field from it. Each handwork entry becomes one line in a name column and
 * one in a price column, so the two columns line up row by row. The back arrow closes the screen
 * and the chat link calls Utilities.freshOptions.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Orders;
import oblelia.provider.prod.R;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CompletedDetailsActivity extends BaseActivity {
    private ImageView back;
    private TextView titleText;
    private TextView intercomeChat;
    private TextView title;
    private LinearLayout lin;
    private TextView date;
    private TextView service;
    private TextView txtdes;
    private TextView des;
    private TextView titlehand;
    private TextView quantityhand;
    private TextView pricehand;
    private TextView handWorkTxt;
    private TextView priceCostTxt;
    private TextView sparePartsTxt;
    private TextView userBalanceTxt;
    private TextView discountTxt;
    private TextView vatTxt;
    private TextView totalCostTxt;
    private TextView paymentTxt;
    Orders.DataBean.OrderBean.PendingBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_details);
        initView();
        onclick();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.titleText);
        intercomeChat = (TextView) findViewById(R.id.intercomeChat);
        title = (TextView) findViewById(R.id.title);
        lin = (LinearLayout) findViewById(R.id.lin);
        date = (TextView) findViewById(R.id.date);
        service = (TextView) findViewById(R.id.service);
        des = (TextView) findViewById(R.id.des);
        handWorkTxt = (TextView) findViewById(R.id.handWorkTxt);
        priceCostTxt = (TextView) findViewById(R.id.priceCostTxt);
        sparePartsTxt = (TextView) findViewById(R.id.sparePartsTxt);
        userBalanceTxt = (TextView) findViewById(R.id.userBalanceTxt);
        discountTxt = (TextView) findViewById(R.id.discountTxt);
        vatTxt = (TextView) findViewById(R.id.vatTxt);
        totalCostTxt = (TextView) findViewById(R.id.totalCostTxt);
        paymentTxt = (TextView) findViewById(R.id.paymentTxt);
        txtdes = (TextView) findViewById(R.id.txtdes);
        // The screen depends on the "fullJson" extra being present; every field below is read from
        // the object parsed out of it.
        Log.e("completeJSon",getIntent().getStringExtra("fullJson"));

        Type type =new TypeToken<Orders.DataBean.OrderBean.PendingBean>(){}.getType();
        data=new Gson().fromJson(getIntent().getStringExtra("fullJson"),type);
        date.setText(data.dateOnly);
        service.setText(data.serviceName);
        des.setText(data.description);
        // Each receipt amount is shown as the number followed by the R.string.sar text.
        handWorkTxt.setText(data.receipt.handwork+" "+getString(R.string.sar));
        vatTxt.setText(data.receipt.vat+" "+getString(R.string.sar));
        priceCostTxt.setText(data.receipt.spareParts+" "+getString(R.string.sar));
        discountTxt.setText(data.receipt.discount+" "+getString(R.string.sar));
        paymentTxt.setText(data.paymentMethod);
        totalCostTxt.setText(data.receipt.totalPrice+" "+getString(R.string.sar));
        userBalanceTxt.setText(data.receipt.userBalance+" "+getString(R.string.sar));
        title.setText(getString(R.string.order_id)+" "+data.id);
        // These three views are bound here, after parsing, and filled immediately by the loop
        // below.
        quantityhand = (TextView) findViewById(R.id.quantityhand);
        titlehand = (TextView) findViewById(R.id.titlehand);
        pricehand = (TextView) findViewById(R.id.pricehand);
        // Shows the count of handwork entries, e.g. three entries give "x3".
        quantityhand.setText("x"+data.handwork.size());
        // Appends each entry as a "- name" line and a price line, adding "\n" after every entry
        // but the last. For example, two entries A and B give "- A\n- B" with no trailing blank
        // row, and the price column gets matching rows.
        for (int i=0;i<data.handwork.size();i++){
            if (i==data.handwork.size()-1){
                titlehand.append("- "+data.handwork.get(i).priceName);
                pricehand.append(data.handwork.get(i).totalPrice+" "+getString(R.string.sar));
            }else {
                titlehand.append("- "+data.handwork.get(i).priceName+"\n");
                pricehand.append(data.handwork.get(i).totalPrice+" "+getString(R.string.sar)+"\n");
            }
        }
        // With an empty description both the label and the text are hidden, so no blank section
        // shows.
        if (data.description.equals("")){
            txtdes.setVisibility(View.GONE);
            des.setVisibility(View.GONE);
        }

    }



    private void onclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        intercomeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.freshOptions(getApplicationContext());

            }
        });
    }
}
