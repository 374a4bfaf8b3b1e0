/*
 * Lets a provider enter handwork and parts costs for an order, have the server calculate the
 * receipt totals, attach photos and submit the final receipt. The order id, payment name and
 * payment image arrive as intent extras. The status button starts disabled and is enabled only
 * after a calculation succeeds; any edit to either cost field disables it again, so a submitted
 * receipt always carries the costs that were last calculated. Photos come back through
 * onActivityResult from request codes 100 and 1, are converted by ImageConverter and appended to
 * imagesArray, which createReceipt later reads. On a successful submit the returned next status is
 * stored in static fields of WarrantyOrderDetailsActivity and the screen finishes.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.WarantyOrderImagesAdapter;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Helper.camera.Camera;
import oblelia.provider.prod.Helper.camera.ImageConverter;
import oblelia.provider.prod.Models.AddImageModel;
import oblelia.provider.prod.Models.Calculate;
import oblelia.provider.prod.Models.Status;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class WarantyReceiptActivity extends BaseActivity {
    Activity activity;
    private ImageView statusImage, cashImage, back;
    private TextView statusText, discountTxt, vatTxt, totalCostTxt, handWorkTxt, userBalanceTxt;
    private TextView paymentMethodTxt, btnCalculateReciept, titleText;
    private TextView partsCostTxt, btnUploadImages;
    private EditText partsCostPriceTxt, handWorkCostPriceTxt;
    private RecyclerView imagesList;
    private FrameLayout btnStatus;
    WarantyOrderImagesAdapter imagesAdapter;
    LinearLayoutManager imagesLayoutManager;
    /**
     * The adapter is built over this same list, so adding an item here and calling
     * notifyDataSetChanged is enough to show a new photo.
     */
    ArrayList<AddImageModel> imagesArray = new ArrayList<>();
    /**
     * Holds the string of the most recently converted image and is overwritten on each pick.
     */
    String image1 = "";
    /**
     * Rebuilt from imagesArray on every createReceipt call.
     */
    ArrayList<String> imagesBase64 = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preset_receipt);
        activity = this;
        // first entry is the "add image" placeholder
        imagesArray.add(new AddImageModel(false, "", null, false, "", 0, "", ""));
        initView();
    }

    private void initView() {
        // Camera keeps the activity in a static field; the gallery branch of onActivityResult
        // passes Camera.activity to Camera.getPath.
        Camera.activity = activity;
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.titleText);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleText.setText(getString(R.string.create_receipt));
        handWorkTxt = (TextView) findViewById(R.id.handWorkTxt);
        partsCostTxt = (TextView) findViewById(R.id.priceCostTxt);
        partsCostPriceTxt = (EditText) findViewById(R.id.partsCostPriceTxt);
        btnUploadImages = (TextView) findViewById(R.id.btnUploadImages);
        handWorkCostPriceTxt = (EditText) findViewById(R.id.handWorkCostPriceTxt);
        imagesList = (RecyclerView) findViewById(R.id.imagesList);
        userBalanceTxt = (TextView) findViewById(R.id.userBalanceTxt);
        discountTxt = (TextView) findViewById(R.id.discountTxt);
        vatTxt = (TextView) findViewById(R.id.vatTxt);
        totalCostTxt = (TextView) findViewById(R.id.totalCostTxt);
        btnCalculateReciept = (TextView) findViewById(R.id.btnCalculateReciept);
        paymentMethodTxt = (TextView) findViewById(R.id.paymentMethodTxt);
        cashImage = (ImageView) findViewById(R.id.cashImage);
        btnStatus = (FrameLayout) findViewById(R.id.btnStatus);
        // Must run after btnStatus is looked up; the button stays disabled until calculatePrices
        // succeeds.
        setBtnDisable();
        statusImage = (ImageView) findViewById(R.id.statusImage);
        statusText = (TextView) findViewById(R.id.statusText);
        paymentMethodTxt.setText(getIntent().getStringExtra("paymentName"));
        // The payment name and image are only displayed; neither is sent with the calculate or
        // receipt requests.
        Picasso.get().load(getIntent().getStringExtra("paymentImage")).into(cashImage);
        imagesLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        imagesList.setLayoutManager(imagesLayoutManager);
        imagesAdapter = new WarantyOrderImagesAdapter(imagesArray, this);
        imagesList.setAdapter(imagesAdapter);

        btnCalculateReciept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact "0" or an empty field is rejected, so text such as "00" or "0.0"
                // is passed on to the server.
                if (handWorkCostPriceTxt.getText().toString().equals("0") || handWorkCostPriceTxt.getText().toString().equals("")) {
                    Toast.makeText(activity, getString(R.string.plz_hand), Toast.LENGTH_SHORT).show();
                } else
                    calculatePrices();

            }
        });
        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handwork check as the calculate button, applied again before the receipt is
                // submitted.
                if (handWorkCostPriceTxt.getText().toString().equals("0") || handWorkCostPriceTxt.getText().toString().equals("")) {
                    Toast.makeText(activity, getString(R.string.plz_hand), Toast.LENGTH_SHORT).show();
                } else
                    createReceipt();

            }
        });

        handWorkCostPriceTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to the handwork cost, even retyping the same value, disables
                // submission until calculate is run again.
                setBtnDisable();
            }
        });
        partsCostPriceTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Parts cost edits have the same effect, although an empty parts cost is not
                // checked anywhere.
                setBtnDisable();
            }
        });

    }


    /**
     * Posts both costs as raw text to orders/{orderId}/calculate-receipt; on failure the listener
     * given to APIModel.handleFailure reruns this whole request when onRefresh is called.
     */
    void calculatePrices() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("handworkCost", handWorkCostPriceTxt.getText().toString());
        requestParams.put("partsCost", partsCostPriceTxt.getText().toString());
        APIModel.postMethod(activity, "orders/" + getIntent().getStringExtra("orderId") + "/calculate-receipt", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                APIModel.handleFailure(activity, i, s, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        calculatePrices();
                    }
                });
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.e("calculate_resp", s);
                // Enabling happens before parsing, so the button is enabled on any success
                // response even if the fields below are not filled.
                setBtnEnabled();
                Type type = new TypeToken<Calculate>() {
                }.getType();
                // Each Calculate value is shown exactly as the server sent it, with no local
                // formatting or arithmetic.
                Calculate calculate = new Gson().fromJson(s, type);
                vatTxt.setText(calculate.VAT);
                discountTxt.setText(calculate.discount);
                userBalanceTxt.setText(calculate.userBalance);
                totalCostTxt.setText(calculate.totalCost);
                handWorkTxt.setText(calculate.handwork);
                partsCostTxt.setText(calculate.partsCost);

            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens when the request starts and is dismissed in onFinish,
                // which the loopj handler calls after either success or failure.
                Utilities.showProgressDialog(activity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }
        });
    }

    void createReceipt() {
        // Clearing first keeps a rerun after onRefresh from sending the same images twice.
        imagesBase64.clear();
        // skip index 0, the "add image" placeholder
        for (int i = 1; i < imagesArray.size(); i++) {
            imagesBase64.add(imagesArray.get(i).imageBase64);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("handworkCost", handWorkCostPriceTxt.getText().toString());
        // The images key is only sent when at least one photo was added; with the placeholder plus
        // two photos the list has size 3 and indices 1 and 2 are collected.
        if (imagesBase64.size() != 0)
            requestParams.put("images", imagesBase64);
        requestParams.put("partsCost", partsCostPriceTxt.getText().toString());
        // Marks this receipt as final, unlike the calculate request which sends only the two
        // costs.
        requestParams.put("type", "final");
        // The path combines the logged-in user's id from LoginSession with the orderId extra, as
        // providers/{id}/orders/{orderId}/receipt.
        APIModel.postMethod(activity, "providers/" + LoginSession.getlogindata(activity).data.user.id + "/orders/" + getIntent().getStringExtra("orderId") + "/receipt", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                APIModel.handleFailure(activity, i, s, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        createReceipt();
                    }
                });
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.e("receipt_resp", s);
                Type type = new TypeToken<Status>() {
                }.getType();
                Status status = new Gson().fromJson(s, type);
                // The next status is handed back through static fields of
                // WarrantyOrderDetailsActivity rather than an activity result; they are set before
                // finish().
                WarrantyOrderDetailsActivity.nextStatus = status.nextStatus;
                WarrantyOrderDetailsActivity.nextStatusText = status.nextStatusText;
                Toast.makeText(activity, status.message, Toast.LENGTH_SHORT).show();
                finish();

            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(activity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }
        });
    }

    /**
     * Enabled state is shown by a colored background, grey when disabled.
     */
    private void setBtnEnabled() {
        btnStatus.setEnabled(true);
        btnStatus.setBackgroundColor(Color.parseColor("#008ca9"));
    }

    private void setBtnDisable() {
        btnStatus.setEnabled(false);
        btnStatus.setBackgroundColor(Color.parseColor("#acacac"));

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the camera result, read from the file at Camera.pictureImagePath.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // The captured file is compressed and decoded, saved back through getImageUri,
                // resolved to a real path and compressed again into Camera.sourceFile; the bitmap
                // added to the list is the one decoded here.
                Camera.myBitmap = android.graphics.BitmapFactory.decodeFile(Camera.compressImage(Camera.pictureImagePath));
                Uri uri = Camera.getImageUri(activity, Camera.myBitmap);
                Camera.selectedImagePath = String.valueOf(new File(Camera.getRealPathFromURI(uri)));
                Camera.sourceFile = new File(Camera.compressImage(Camera.selectedImagePath));
                try {
                    image1 = ImageConverter.convert(Camera.myBitmap);
                    // The new image goes after the placeholder, so the placeholder stays at index
                    // 0 and createReceipt can skip it.
                    imagesArray.add(new AddImageModel(true, image1, Camera.myBitmap, false, "", 0, "", ""));

                    imagesAdapter.notifyDataSetChanged();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.faill, Toast.LENGTH_SHORT).show();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled capture and any other result code each get their own message, and
                // the list is left unchanged.
                Toast.makeText(activity, R.string.camera_closed, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(activity, R.string.failed_to_open_camera, Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // A null intent means no Uri is available, so nothing is added.
                if (data == null) {
                    Toast.makeText(activity, " Failed to select picture", Toast.LENGTH_SHORT).show();
                } else {
                    Uri selectedImageUri = data.getData();
                    try {
                        Camera.myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, " Failed to select picture", Toast.LENGTH_SHORT).show();
                        // Returning here stops before the path and file fields are updated, so a
                        // failed read leaves Camera's static fields as they were.
                        return;
                    }
                    // Relies on Camera.activity having been set in initView.
                    Camera.selectedImagePath = Camera.getPath(selectedImageUri, Camera.activity);
                    Camera.sourceFile = new File(Camera.compressImage(Camera.selectedImagePath));
                    try {
                        // Conversion and list update mirror the camera branch, but here an
                        // out-of-memory error is only logged without a message.
                        image1 = ImageConverter.convert(Camera.myBitmap);
                        imagesArray.add(new AddImageModel(true, image1, Camera.myBitmap, false, "", 0, "", ""));
                        imagesAdapter.notifyDataSetChanged();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
