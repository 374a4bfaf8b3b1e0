/*
 * Loads the price sheet for one order from the getPrice endpoint, lists its sub-services, and
 * passes the chosen prices to the second receipt step. getreciept parses the response into data
 * and fills subServicesBeans, which backs the main list. setdetailsDialog shows one sub-service's
 * prices in a bottom dialog. The adapters are handed this activity, and the public fields are what
 * they can reach. The next button turns every price with a positive quantity into a PriceApi, then
 * starts CreateRecieptSecondActivity with request code 100. When that activity returns RESULT_OK,
 * this one finishes too.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.Fatoraadapter;
import oblelia.provider.prod.Adapter.PricesReceiptAdapter;
import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.OrderDetails;
import oblelia.provider.prod.Models.PriceApi;
import oblelia.provider.prod.Models.Reciept;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CreateReceiptFirst extends BaseActivity {

    private ImageView back;
    private TextView titleText;
    private TextView intercomeChat;
    private TextView title;
    private RecyclerView list;
    public Fatoraadapter fatoraadapter;
    public TextView priceTxt;
    private LinearLayout backBtn;
    private LinearLayout indicator;
    private LinearLayout nextBtn;
    private TextView next;
    /**
     * Backing list of the main Fatoraadapter; filled from the response in getreciept and read by
     * index in setdetailsDialog and in the next-button loop.
     */
    public ArrayList<Reciept.DataBean.ServicesBean.SubServicesBean> subServicesBeans = new ArrayList<>();
    /**
     * Backing list of the dialog adapter; it holds only the prices of the sub-service whose dialog
     * was opened last.
     */
    public ArrayList<Reciept.DataBean.ServicesBean.SubServicesBean.PriceBean> pricesBeans = new ArrayList<>();
    /**
     * Checked by the next button, which refuses to go on while it is 0 or less; in status mode
     * getreciept seeds it from the receipt handwork.
     */
    public double totalprice = 0;
    /**
     * Rebuilt on each next click; it is cleared first so that repeated taps do not stack duplicate
     * entries.
     */
    ArrayList<PriceApi> priceApis = new ArrayList<>();
    private ImageView down;
    private TextView titledialog;
    private RecyclerView listdialog;
    public PricesReceiptAdapter pricesreceiptadapter;
    private LinearLayout lin;
    private ProgressBar progress;
    private CardView next1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_receipt_first);
        // initView must run before onclick, because the listeners attach to views it looks up;
        // getreciept comes last since its callback uses progress, title and the adapter.
        initView();
        onclick();
        getreciept();


    }

    private void initView() {
        back = findViewById(R.id.back);
        titleText = findViewById(R.id.titleText);
        intercomeChat = findViewById(R.id.intercomeChat);
        title = findViewById(R.id.title);
        list = findViewById(R.id.list);
        priceTxt = findViewById(R.id.priceTxt);
        backBtn = findViewById(R.id.backBtn);
        indicator = findViewById(R.id.indicator);
        nextBtn = findViewById(R.id.nextBtn);
        next = findViewById(R.id.next);
        titleText.setText(getString(R.string.estimate_cost));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(linearLayoutManager);
        // The adapter wraps the same list instance that getreciept later appends to, so
        // notifyDataSetChanged is enough to show the loaded rows.
        fatoraadapter = new Fatoraadapter(subServicesBeans, this);
        list.setAdapter(fatoraadapter);
        lin = findViewById(R.id.lin);
        progress = findViewById(R.id.progress);

        intercomeChat.setVisibility(View.VISIBLE);
        next1 = findViewById(R.id.next1);


    }

    private void onclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        intercomeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens chat scoped to the order id extra this screen was started with.
                Utilities.freshChat(getApplicationContext(), getIntent().getStringExtra("orderId"));

            }
        });
        next1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A total of 0 means nothing was picked, so only a toast is shown.
                if (totalprice > 0) {
                    priceApis.clear();
                    // Walks every price of every sub-service. With quantities "2", "0" and "1",
                    // the loop yields two PriceApi entries, for the first and third prices.
                    // Quantities are strings parsed with Integer.parseInt, which throws on
                    // non-numeric text.
                    for (int i = 0; i < subServicesBeans.size(); i++) {
                        for (int j = 0; j < subServicesBeans.get(i).price.size(); j++) {
                            if (Integer.parseInt(subServicesBeans.get(i).price.get(j).quantity) > 0) {
                                PriceApi priceApi = new PriceApi();
                                priceApi.priceId = subServicesBeans.get(i).price.get(j).id;
                                priceApi.quantity = Integer.parseInt(subServicesBeans.get(i).price.get(j).quantity);
                                priceApis.add(priceApi);
                            }
                        }
                    }
                    Intent intent = new Intent(getApplicationContext(), CreateRecieptSecondActivity.class);
                    // All incoming extras are copied first, so the putExtra calls that follow
                    // override any key with the same name, such as orderId.
                    intent.putExtras(getIntent().getExtras());
                    intent.putExtra("total", totalprice);
                    intent.putExtra("prices", new Gson().toJson(priceApis));
                    intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                    intent.putExtra("title", title.getText().toString());
                    // In status mode the status is sent as 4, parts are sent as a string, and the
                    // receipt images are serialized as they are; otherwise each imag entry is
                    // copied into an OrderDetails.ImagesBean first.
                    if (getIntent().hasExtra("status")) {
                        intent.putExtra("status", 4);
                        intent.putExtra("parts", data.data.receipt.spareParts + "");
                        intent.putExtra("images", new Gson().toJson(data.data.receipt.images));
                        intent.putExtra("reseller", data.data.reseller);
                    } else {
                        // If anything in this block throws, the rest of its extras are skipped and
                        // the flow continues with reseller and the activity start.
                        try {
                            intent.putExtra("parts", data.data.receipt.spareParts);
                            ArrayList<OrderDetails.ImagesBean> imagesBeans = new ArrayList<>();
                            for (int i = 0; i < data.data.receipt.imag.size(); i++) {
                                OrderDetails.ImagesBean imagesBean = new OrderDetails.ImagesBean();
                                imagesBean.image = data.data.receipt.imag.get(i).image;
                                imagesBean.id = data.data.receipt.imag.get(i).id;
                                imagesBean.thumbnail = data.data.receipt.imag.get(i).thumbnail;
                                imagesBean.type = data.data.receipt.imag.get(i).type;
                                imagesBeans.add(imagesBean);
                            }
                            intent.putExtra("images", new Gson().toJson(imagesBeans));
                        } catch (Exception ex) {

                        }

                        intent.putExtra("reseller", data.data.reseller);

                    }
                    // Request code 100 is the one onActivityResult looks for.
                    startActivityForResult(intent, 100);

                } else {
                    Dialogs.showToast(getString(R.string.select_one_services), CreateReceiptFirst.this);
                }
            }
        });


    }

    /**
     * Parsed getPrice response; read by the next-button handler for parts, images and reseller.
     */
    Reciept data;

    private void getreciept() {
        Log.e("url", "providerApp/getPrice/" + getIntent().getStringExtra("orderId"));
        progress.setVisibility(View.VISIBLE);
        // Fetches the price sheet for the orderId extra. On failure the spinner is hidden and
        // handleFailure is given an empty refresh callback, so nothing is retried from here.
        APIModel.getMethod(this, "providerApp/getPrice/" + getIntent().getStringExtra("orderId") + "?SECURITY_API=SECURITY_API_KEY", new TextHttpResponseHandler() {
            @Override
            public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
                progress.setVisibility(View.GONE);

                APIModel.handleFailure(CreateReceiptFirst.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {

                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.e("res", response);
                Type type = new TypeToken<Reciept>() {
                }.getType();
                // TypeToken supplies the full Reciept type to Gson.
                data = new Gson().fromJson(response, type);
                // addAll appends without clearing, so the list grows with each successful call.
                subServicesBeans.addAll(data.data.services.subServices);
                title.setText("# " + getIntent().getStringExtra("orderId") + " - " + data.data.services.title);
                fatoraadapter.notifyDataSetChanged();
                // In status mode data1 shares the same parsed object, and the total starts from
                // handwork. The display truncates it to an int: "150.75" shows as 150 followed by
                // the sar string.
                if (getIntent().hasExtra("status")) {
                    data1 = data;
                    totalprice = Double.parseDouble(data1.data.receipt.handwork);
                    priceTxt.setText((int) totalprice + " " + getString(R.string.sar));
                }
                // The content container is shown, and the spinner hidden, only after a successful
                // parse.
                lin.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Builds a bottom-anchored, full-width dialog listing the prices of the sub-service at
     * position. Both the adapter and the dialog title are keyed to that index.
     */
    public void setdetailsDialog(int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_receipt);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The dialog is not cancelable, so only the down arrow closes it.
        dialog.setCancelable(false);
        int width = display.getWidth();
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // Applies to the activity's own window, not to the dialog's.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        down = dialog.findViewById(R.id.down);
        listdialog = dialog.findViewById(R.id.listdialog);
        titledialog = dialog.findViewById(R.id.titledialog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listdialog.setLayoutManager(layoutManager);
        pricesreceiptadapter = new PricesReceiptAdapter(pricesBeans, this, position);
        listdialog.setAdapter(pricesreceiptadapter);
        // The shared list is refilled after the adapter is attached; notifyDataSetChanged then
        // redraws the rows from the new contents.
        pricesBeans.clear();
        pricesBeans.addAll(subServicesBeans.get(position).price);
        pricesreceiptadapter.notifyDataSetChanged();
        titledialog.setText(subServicesBeans.get(position).name);
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Same endpoint as getreciept, but it reads the receipt total into totalprice and then calls
     * getreciept to fill the list. While the request runs, a progress dialog is shown from onStart
     * and removed in onFinish.
     */
    private void getdata() {
        APIModel.getMethod(this, "providerApp/getPrice/" + getIntent().getStringExtra("orderId") + "?SECURITY_API=SECURITY_API_KEY", new TextHttpResponseHandler() {
            @Override
            public void onFailure(final int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("change_stat_fail", statusCode + responseString);
                Log.e("url_fail", APIModel.BASE_URL + "receipts/" + getIntent().getStringExtra("ID"));
                APIModel.handleFailure(CreateReceiptFirst.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getdata();
                    }
                });
                // For any status other than 401 the activity closes; on 401 it stays open, and the
                // refresh callback can call getdata again.
                if (statusCode != 401) finish();
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
                Log.e("dd", responseString);
                Type type = new TypeToken<Reciept>() {
                }.getType();
                data1 = new Gson().fromJson(responseString, type);
                // Uses receipt.total, whereas the status branch of getreciept uses
                // receipt.handwork.
                totalprice = Double.parseDouble(data1.data.receipt.total);
                priceTxt.setText((int) totalprice + " " + getString(R.string.sar));

                getreciept();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(CreateReceiptFirst.this);
            }
        });

    }

    /**
     * Receipt used for totals; getdata sets it, or getreciept sets it in status mode.
     */
    Reciept data1;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the second step reports success, this screen closes as well, so going back skips
        // it.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
