/*
 * Builds a service receipt for an order. It fetches the price list for the city and service named
 * in the launching Intent, shows it in a list, and lets the user enter a parts cost and attach
 * photos. The calculate button sends the chosen quantities and parts cost to the server and shows
 * the returned breakdown; only after that succeeds does the status button become usable, and any
 * edit of the parts cost disables it again. The status button posts the final receipt with the
 * photos, passes the next order status to OrderDetailsActivity through its static fields, and
 * closes the screen. Photos arrive through onActivityResult and are shared with the Camera helper
 * through its static fields.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.ImagesAdapter;
import oblelia.provider.prod.Adapter.PricesAadapter;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Helper.camera.Camera;
import oblelia.provider.prod.Helper.camera.ImageConverter;
import oblelia.provider.prod.Models.AddImageModel;
import oblelia.provider.prod.Models.Calculate;
import oblelia.provider.prod.Models.PriceApi;
import oblelia.provider.prod.Models.Prices;
import oblelia.provider.prod.Models.Status;
import oblelia.provider.prod.R;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.ui.base.BaseActivity;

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

/**
 * Reads the "city", "serviceId", "orderId", "paymentName" and "paymentImage" extras from the
 * launching Intent. The first three are concatenated into the request paths.
 */
public class FixedReceiptActivity extends BaseActivity {

    private ImageView back;
    private TextView titleText, handWorkTxt, partsCostTxt, btnUploadImages, userBalanceTxt, discountTxt, vatTxt, totalCostTxt, btnCalculateReciept, paymentMethodTxt;
    private RecyclerView list, imagesList;
    private EditText partsCostPriceTxt;
    private ImageView cashImage, statusImage;
    private TextView statusText;
    private FrameLayout btnStatus;
    /**
     * Stays null until getPrices succeeds. pricesApiOperation reads its servicePrices, and the
     * calculate button gets its listener only after this field is set.
     */
    public Prices prices;
    /**
     * Index 0 always holds the placeholder added in onCreate. Real photos are appended after it,
     * which is why createReceipt starts reading at index 1.
     */
    ArrayList<AddImageModel> imagesArray = new ArrayList<>();
    ImagesAdapter imagesAdapter;
    LinearLayoutManager imagesLayoutManager;
    /**
     * Holds only the encoding of the most recently added photo. Each photo's own string goes into
     * its AddImageModel.
     */
    String image1 = "";
    ArrayList<String> imagesBase64 = new ArrayList<>(); // for api request
    /**
     * Rebuilt from scratch by pricesApiOperation before each calculate or receipt request, and
     * sent as JSON in the "prices" parameter.
     */
    public ArrayList<PriceApi> pricesApi = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_receipt);
        // Added before initView, so the adapter built there starts with this entry. Its first flag
        // is false, while photos added later pass true.
        imagesArray.add(new AddImageModel(false, "", null, false, "", 0, "", ""));
        initView();
        getPrices();

    }

    private void initView() {
        // Camera keeps this activity in a static field; the gallery branch of onActivityResult
        // passes Camera.activity back to Camera.getPath.
        Camera.activity = this;

        back = findViewById(R.id.back);
        titleText = findViewById(R.id.titleText);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText.setText(getString(R.string.create_receipt));

        handWorkTxt = findViewById(R.id.handWorkTxt);
        partsCostTxt = findViewById(R.id.priceCostTxt);
        list = findViewById(R.id.list);
        partsCostPriceTxt = findViewById(R.id.partsCostPriceTxt);
        btnUploadImages = findViewById(R.id.btnUploadImages);
        imagesList = findViewById(R.id.imagesList);
        userBalanceTxt = findViewById(R.id.userBalanceTxt);
        discountTxt = findViewById(R.id.discountTxt);
        vatTxt = findViewById(R.id.vatTxt);
        totalCostTxt = findViewById(R.id.totalCostTxt);
        btnCalculateReciept = findViewById(R.id.btnCalculateReciept);
        paymentMethodTxt = findViewById(R.id.paymentMethodTxt);
        cashImage = findViewById(R.id.cashImage);
        btnStatus = findViewById(R.id.btnStatus);
        // The status button starts disabled. Only a successful calculate-receipt response enables
        // it.
        setBtnDisable();
        statusImage = findViewById(R.id.statusImage);
        statusText = findViewById(R.id.statusText);
        paymentMethodTxt.setText(getIntent().getStringExtra("paymentName"));
        // Picasso loads the payment method icon from the "paymentImage" extra into cashImage
        // asynchronously.
        Picasso.get().load(getIntent().getStringExtra("paymentImage")).into(cashImage);
        imagesLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        imagesList.setLayoutManager(imagesLayoutManager);
        imagesAdapter = new ImagesAdapter(imagesArray, FixedReceiptActivity.this);
        imagesList.setAdapter(imagesAdapter);

        partsCostPriceTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Any change to the parts cost invalidates the last calculation. The status button
            // stays disabled until calculate is pressed again with the new value.
            @Override
            public void afterTextChanged(Editable editable) {
                setBtnDisable(); // next status button

            }
        });

        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds pricesApi from the current counts, so the receipt carries the
                // quantities the list shows now rather than those used at the last calculation.
                pricesApiOperation();
                // An empty list means every count is zero. In that case the receipt is not sent
                // and the user is asked to pick quantities.
                if (pricesApi.size() > 0) {
                    createReceipt();
                } else {
                    Toast.makeText(FixedReceiptActivity.this, getString(R.string.plz_quantity), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * GETs the pricing for the city and service, then fills the price list and wires the calculate
     * button. handleFailure is given a listener that repeats this same request, and
     * calculatePrices and createReceipt follow the same pattern with their own requests.
     */
    void getPrices() {

        APIModel.getMethod(FixedReceiptActivity.this, "services/pricing/sa/"
                + getIntent().getStringExtra("city") + "/"
                + getIntent().getStringExtra("serviceId"), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                APIModel.handleFailure(FixedReceiptActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getPrices();
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(FixedReceiptActivity.this);
            }

            @Override
            public void onFinish() {
                // In this HTTP library, onFinish runs after either onSuccess or onFailure, so the
                // dialog shown in onStart is dismissed on both paths.
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("prices_resp", responseString);

                Type type = new TypeToken<Prices>() {
                }.getType();
                // Gson maps the whole response body onto Prices. servicePrices becomes the
                // adapter's list, and pricesApiOperation later reads the counts from these same
                // objects.
                prices = new Gson().fromJson(responseString, type);

                Log.e("price_size", prices.servicePrices.size() + "");

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(FixedReceiptActivity.this, RecyclerView.VERTICAL, false);
                list.setLayoutManager(mLayoutManager);
                PricesAadapter aadapter = new PricesAadapter(prices.servicePrices, FixedReceiptActivity.this);
                list.setAdapter(aadapter);

                // The listener is set only here, so a tap before prices have loaded has no handler
                // and pricesApiOperation never sees a null prices from this button.
                btnCalculateReciept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pricesApiOperation();
                        if (pricesApi.size() > 0) {
                            calculatePrices();
                        } else {
                            Toast.makeText(FixedReceiptActivity.this, getString(R.string.plz_quantity), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Collects one PriceApi per service price with a non-zero count, in list order. For counts 2,
     * 0 and 1, the result holds two entries: the first item with quantity 2 and the third with
     * quantity 1.
     */
    void pricesApiOperation() {
        pricesApi.clear();
        for (int i = 0; i < prices.servicePrices.size(); i++) {
            if (prices.servicePrices.get(i).count != 0) {
                PriceApi api = new PriceApi();
                api.priceId = prices.servicePrices.get(i).id;
                api.quantity = prices.servicePrices.get(i).count;
                pricesApi.add(api);
            }
        }
    }

    /**
     * Posts the quantities and the parts cost text to the order's calculate-receipt endpoint. On
     * success it enables the status button and fills the VAT, discount, balance, total, handwork
     * and parts cost fields with the strings returned.
     */
    void calculatePrices() {

        RequestParams params = new RequestParams();
        params.put("prices", new Gson().toJson(pricesApi));
        // The typed text is sent without parsing, so an empty field goes out as an empty string.
        params.put("partsCost", partsCostPriceTxt.getText().toString());

        APIModel.postMethod(FixedReceiptActivity.this, "orders/"
                + getIntent().getStringExtra("orderId") + "/calculate-receipt", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(FixedReceiptActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        calculatePrices();
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(FixedReceiptActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("calculate_resp", responseString);
                // This is the only place the status button is enabled.
                setBtnEnabled();
                Type type = new TypeToken<Calculate>() {
                }.getType();
                Calculate calculate = new Gson().fromJson(responseString, type);

                vatTxt.setText(calculate.VAT);
                discountTxt.setText(calculate.discount);
                userBalanceTxt.setText(calculate.userBalance);
                totalCostTxt.setText(calculate.totalCost);

                handWorkTxt.setText(calculate.handwork);
                partsCostTxt.setText(calculate.partsCost);
            }
        });
    }

    /**
     * Posts the final receipt for the order: the prices as JSON, the encoded strings of the
     * attached photos, and the parts cost text. The reply supplies the next status and a message
     * to show.
     */
    void createReceipt() {

        imagesBase64.clear();
        // Starts at 1 to leave out the placeholder at index 0. With the placeholder and two
        // photos, imagesBase64 gets two strings.
        for (int j = 1; j < imagesArray.size(); j++) {
            imagesBase64.add(imagesArray.get(j).imageBase64);
        }

        RequestParams params = new RequestParams();
        params.put("prices", new Gson().toJson(pricesApi));
        // The "images" key is left out entirely when no photo was added.
        if (imagesBase64.size() != 0) {
            params.put("images", imagesBase64);
        }
        params.put("partsCost", partsCostPriceTxt.getText().toString());

        APIModel.postMethod(FixedReceiptActivity.this, "orders/"
                + getIntent().getStringExtra("orderId") + "/receipt", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(FixedReceiptActivity.this, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        createReceipt();
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(FixedReceiptActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("receipt_resp", responseString);

                Type type = new TypeToken<Status>() {
                }.getType();
                Status status = new Gson().fromJson(responseString, type);
                // The next status is stored in OrderDetailsActivity's static fields before
                // finish() closes this screen.
                OrderDetailsActivity.nextStatus = status.nextStatus;
                OrderDetailsActivity.nextStatusText = status.nextStatusText;
                Toast.makeText(FixedReceiptActivity.this, status.message, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Called only from a successful calculation; the background colour marks the enabled state.
     */
    public void setBtnEnabled() {
        btnStatus.setEnabled(true);
        btnStatus.setBackgroundColor(Color.parseColor("#008ca9"));
    }

    /**
     * Called at start-up and after every parts cost edit. It makes the button unclickable and
     * gives it the disabled colour.
     */
    public void setBtnDisable() {
        btnStatus.setEnabled(false);
        btnStatus.setBackgroundColor(Color.parseColor("#acacac"));
    }


    // Adds a receipt image taken with the camera (100) or picked from the gallery (1)
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {

        // Request code 100 is the camera result. The file at Camera.pictureImagePath is compressed
        // and decoded, saved back through a content Uri, and its real path is compressed again
        // into Camera.sourceFile before the bitmap is converted to a string for upload.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Camera.myBitmap = android.graphics.BitmapFactory.decodeFile(Camera.compressImage(Camera.pictureImagePath));
                Uri tempUri = Camera.getImageUri(FixedReceiptActivity.this, Camera.myBitmap);
                Camera.selectedImagePath = String.valueOf(new File(Camera.getRealPathFromURI(tempUri)));
                Camera.sourceFile = new File(Camera.compressImage(Camera.selectedImagePath));
                // If conversion fails, the error is caught and the photo is not added. Only an
                // OutOfMemoryError shows a message to the user.
                try {
                    image1 = ImageConverter.convert(Camera.myBitmap);

                    imagesArray.add(new AddImageModel(true, image1, Camera.myBitmap, false, "", 0, "", ""));
                    imagesAdapter.notifyDataSetChanged();

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Toast.makeText(FixedReceiptActivity.this, R.string.faill, Toast.LENGTH_SHORT).show();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 0) {
                Toast.makeText(FixedReceiptActivity.this, R.string.camera_closed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FixedReceiptActivity.this, R.string.failed_to_open_camera, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1) {
            // Request code 1 is the gallery pick. The bitmap is read from the returned Uri, its
            // file path is resolved through Camera.getPath, and it is converted as in the camera
            // branch. Only a null Intent or a read error shows a message; errors during conversion
            // are just logged.
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    //Display an error
                    Toast.makeText(FixedReceiptActivity.this, " Failed to select picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri uri = data.getData();
                try {
                    Camera.myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(FixedReceiptActivity.this, " Failed to select picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Camera.getPath relies on Camera.activity, which initView sets.
                Camera.selectedImagePath = Camera.getPath(uri, Camera.activity);
                Camera.sourceFile = new File(Camera.compressImage(Camera.selectedImagePath));
                try {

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
