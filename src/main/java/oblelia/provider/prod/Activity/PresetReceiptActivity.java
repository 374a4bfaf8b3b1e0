/*
 * Screen for building an order's receipt. The provider enters handwork and parts costs, asks the
 * server to calculate the receipt, reviews the returned breakdown, attaches photos and then
 * submits the receipt. Any edit to a cost field disables the submit button (btnStatus), and only a
 * successful calculation enables it again, so the displayed totals come from the current inputs.
 * Photos from camera or gallery results are appended to imagesArray; the adapter was built over
 * that list and is refreshed after each append. On submit, the server's next order status is
 * written into static fields of OrderDetailsActivity and this screen finishes. When the "isTimer"
 * extra is present, the handwork row is hidden and handworkCost is not sent.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.PresetImagesAdapter;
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
import android.widget.LinearLayout;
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

public class PresetReceiptActivity extends BaseActivity {
          Activity activity;
          PresetImagesAdapter imagesAdapter;
          LinearLayoutManager imagesLayoutManager;
          /**
           * Index 0 is always the placeholder added in onCreate; real photos start at index 1.
           * This same list instance is handed to the adapter, and onActivityResult appends to it
           * before calling notifyDataSetChanged.
           */
          ArrayList<AddImageModel> imagesArray = new ArrayList<>();
          /**
           * Holds the string produced by ImageConverter for the most recently added photo; it is
           * overwritten on each camera or gallery result.
           */
          String image1 = "";
          /**
           * Rebuilt from imagesArray at the start of every createReceipt call.
           */
          ArrayList<String> imagesBase64 = new ArrayList<>();


          private ImageView
                    back,
                    cashImage,
                    statusImage;
          private RecyclerView imagesList;
          private TextView
                    titleText,
                    handWorkTxt,
                    partsCostTxt,
                    btnUploadImages,
                    userBalanceTxt,
                    discountTxt,
                    vatTxt,
                    btnCalculateReciept,
                    totalCostTxt,
                    paymentMethodTxt,
                    statusText;
          private EditText
                      handWorkCostPriceTxt,
                      partsCostPriceTxt;
          private FrameLayout btnStatus;
          private LinearLayout handCostLin;

          @Override
          protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(R.layout.activity_preset_receipt);
                    // Kept as the context for toasts, progress dialogs and API calls made from
                    // anonymous listeners and HTTP callbacks.
                    activity = PresetReceiptActivity.this;
                    // first entry is a placeholder item without an image
                    imagesArray.add(new AddImageModel(
                                        false,
                                        "",
                                        null,
                                        false,
                                        "",
                                        0,
                                        "" ,
                                        ""));
                    // initView assigns the EditText fields, so it must run before the watchers
                    // below are attached; otherwise addTextChangedListener would be called on
                    // null.
                    initView();
                     handWorkCostPriceTxt.addTextChangedListener(new TextWatcher() {
                              @Override
                              public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                              }

                              @Override
                              public void onTextChanged(CharSequence s, int start, int before, int count) {

                              }

                              @Override
                              public void afterTextChanged(Editable s) {
                                        // Any change to the handwork cost invalidates the last
                                        // calculation, so submitting is blocked until calculate
                                        // succeeds again.
                                        setBtnDisable();
                              }
                    });

                      partsCostPriceTxt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                      // Same rule for parts cost: every edit forces a new
                                      // calculation before submit.
                                      setBtnDisable();
                            }
                  });

          }

          private void initView() {
                    // Camera keeps its state in static fields; the gallery branch of
                    // onActivityResult later passes Camera.activity to Camera.getPath, so it must
                    // point at this screen.
                    Camera.activity=activity;
                    back=(ImageView) findViewById(R.id.back);
                    titleText=(TextView) findViewById(R.id.titleText);
                    back.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                        onBackPressed();
                              }
                    });
                    titleText.setText(getString(R.string.create_receipt));

                    //receipt
                    handWorkTxt = (TextView) findViewById(R.id.handWorkTxt);
                    partsCostTxt = (TextView) findViewById(R.id.priceCostTxt);
                    partsCostPriceTxt = (EditText) findViewById(R.id.partsCostPriceTxt);
                    handCostLin=(LinearLayout)findViewById(R.id.handCostLin);
                    btnUploadImages=(TextView)findViewById(R.id.btnUploadImages);
                    handWorkCostPriceTxt=(EditText) findViewById(R.id.handWorkCostPriceTxt);
                    imagesList=(RecyclerView)findViewById(R.id.imagesList);
                    userBalanceTxt=(TextView) findViewById(R.id.userBalanceTxt);
                    discountTxt=(TextView) findViewById(R.id.discountTxt);
                    vatTxt=(TextView)findViewById(R.id.vatTxt);
                    totalCostTxt=(TextView)findViewById(R.id.totalCostTxt);
                    btnCalculateReciept = (TextView) findViewById(R.id.btnCalculateReciept);
                    paymentMethodTxt=(TextView) findViewById(R.id.paymentMethodTxt);
                    cashImage=(ImageView)findViewById(R.id.cashImage);
                    btnStatus = (FrameLayout) findViewById(R.id.btnStatus);
                    // btnStatus starts disabled, so a receipt cannot be submitted until
                    // calculatePrices has succeeded at least once.
                    setBtnDisable();
                    statusImage=(ImageView) findViewById(R.id.statusImage);
                    statusText=(TextView)findViewById(R.id.statusText);

                    // Only the presence of the extra matters; its value is never read.
                    if (getIntent().hasExtra("isTimer"))
                    {
                              handCostLin.setVisibility(View.GONE);
                    }
                    paymentMethodTxt.setText(getIntent().getStringExtra("paymentName"));
                    // The payment icon is loaded asynchronously from the string passed in the
                    // "paymentImage" extra.
                    Picasso.get().load(getIntent().getStringExtra("paymentImage")).
                            into(cashImage);

                    // Horizontal strip, so attached photos scroll sideways next to the placeholder
                    // tile.
                    imagesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                            false);
                    imagesList.setLayoutManager(imagesLayoutManager);

                    imagesAdapter = new PresetImagesAdapter(imagesArray,this);
                    imagesList.setAdapter(imagesAdapter);


                    btnCalculateReciept.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {

                                        // Only the exact strings "0" and "" are rejected; inputs
                                        // such as "00" or "0.5" go on to calculatePrices.
                                        if (handWorkCostPriceTxt.getText().toString().equals("0") ||
                                                  handWorkCostPriceTxt.getText().toString().equals("")
                                         )
                                                  Toast.makeText(activity, getString(R.string.plz_hand), Toast.LENGTH_SHORT).show();
                                        else
                                                  calculatePrices();


                              }
                    });



                    // Reachable only while btnStatus is enabled, which means after a successful
                    // calculation with no cost edits since. The same handwork check is repeated
                    // here before submitting.
                    btnStatus.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                        if (handWorkCostPriceTxt.getText().toString().equals("0") ||
                                                  handWorkCostPriceTxt.getText().toString().equals(""))
                                                  Toast.makeText(activity, getString(R.string.plz_hand), Toast.LENGTH_SHORT).show();
                                        else
                                        createReceipt();


                              }
                    });

          }


          /**
           * Posts the current cost inputs to orders/{orderId}/calculate-receipt. On success it
           * fills the breakdown views and enables submit. On failure it hands off to
           * APIModel.handleFailure, whose refresh callback simply calls this method again.
           */
          void calculatePrices(){

                    RequestParams params = new RequestParams();
                    // In timer mode the handwork field is hidden and handworkCost is omitted, so
                    // the server receives only partsCost.
                    if (!getIntent().hasExtra("isTimer"))
                              params.put("handworkCost",handWorkCostPriceTxt.getText().toString());
                      params.put("partsCost",partsCostPriceTxt.getText().toString());
                    APIModel.postMethod(activity, "orders/" + getIntent().getStringExtra("orderId")+"/calculate-receipt"
                            , params
                            , new TextHttpResponseHandler() {
                              @Override
                              public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        APIModel.handleFailure(activity,statusCode, responseString, new APIModel.RefreshTokenListener() {
                                                  @Override
                                                  public void onRefresh() {
                                                            // The retry re-reads both EditTexts, so it sends
                                                            // whatever the fields hold at the moment of the
                                                            // retry.
                                                            calculatePrices();
                                                  }
                                        });
                              }

                              @Override
                              public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        Log.e("calculate_resp", responseString);
                                                  // A successful response is what re-enables submit
                                                  // after cost edits disabled it.
                                                  setBtnEnabled();
                                        Type type = new TypeToken<Calculate>() {
                                        }.getType();
                                        // The response is parsed into a Calculate, and its fields
                                        // are copied into the summary views below.
                                        Calculate calculate = new Gson().fromJson(responseString, type);
                                        vatTxt.setText(calculate.VAT);
                                        discountTxt.setText(calculate.discount);
                                        userBalanceTxt.setText(calculate.userBalance);
                                        totalCostTxt.setText(calculate.totalCost);
                                        handWorkTxt.setText(calculate.handwork);
                                        // Appending "" turns partsCost into a String, so the text
                                        // overload of setText is used.
                                        partsCostTxt.setText(calculate.partsCost+"");
                              }

                              @Override
                              public void onStart() {
                                        super.onStart();
                                        // The dialog is shown when the request starts and
                                        // dismissed in onFinish, which runs after both success and
                                        // failure.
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
      * Submits the receipt to providers/{userId}/orders/{orderId}/receipt, with the costs and the
      * encoded photos. On success it passes the next status back through OrderDetailsActivity's
      * static fields and closes. Failures go through handleFailure, and a token refresh re-runs
      * the whole method.
      */
     void createReceipt(){
          // Cleared first so a retry after token refresh rebuilds the list instead of appending
          // the same photos again.
          imagesBase64.clear();
          // skip the placeholder entry at index 0
          for(int i=1; i<imagesArray.size();i++){
                imagesBase64.add(imagesArray.get(i).imageBase64);
          }
          RequestParams params = new RequestParams();
          if (!getIntent().hasExtra("isTimer"))
                params.put("handworkCost",handWorkCostPriceTxt.getText().toString());
          if(imagesBase64.size()!=0) params.put("images",imagesBase64);
          params.put("partsCost",partsCostPriceTxt.getText().toString());
          params.put("images",imagesBase64);
          // The provider id comes from the cached login session, and the order id from the
          // launching intent's "orderId" extra.
          APIModel.postMethod(activity,"providers/" + LoginSession.getlogindata(this).data.user.id +
                  "/orders/" + getIntent().getStringExtra("orderId")+"/receipt", params, new TextHttpResponseHandler() {
               @Override
               public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    APIModel.handleFailure(activity,statusCode, responseString, new APIModel.RefreshTokenListener() {
                         @Override
                                  public void onRefresh() {
                              createReceipt();                       }
                    });
               }

               @Override
               public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.e("receipt_resp", responseString);
                    if (getIntent().hasExtra("isTimer"))
                     {
                          // Static flag read by OrderDetailsActivity; it is set only in timer mode
                          // and is never cleared here.
                          OrderDetailsActivity.timer =true;
                     }
                    Type type = new TypeToken<Status>() {
                    }.getType();
                    Status status = new Gson().fromJson(responseString, type);
                      // OrderDetailsActivity receives the new status through these static fields
                      // rather than through an activity result, so they must be set before
                      // finish().
                      OrderDetailsActivity.nextStatus=status.nextStatus;
                      OrderDetailsActivity.nextStatusText=status.nextStatusText;

                        Toast.makeText(activity, status.message, Toast.LENGTH_SHORT).show();

                     // Closing here returns the user to the previous screen, which can then read
                     // the updated static status.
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




     @Override
          public void onActivityResult(int requestCode, int resultCode, Intent data) {
               // Request code 100 is treated as a camera capture whose file path is already held
               // in Camera.pictureImagePath.
               if (requestCode == 100) {
                    if (resultCode == (RESULT_OK)) {
                         // The photo is compressed first and the smaller file is decoded, instead
                         // of decoding the full-size capture.
                         Camera.myBitmap = android.graphics.BitmapFactory.decodeFile(Camera.compressImage(Camera.pictureImagePath));
                         // The bitmap is written back through a content Uri to obtain a real file
                         // path. That path is compressed again into Camera.sourceFile, which is
                         // shared static Camera state.
                         Uri tempUri = Camera.getImageUri(activity, Camera.myBitmap);
                         Camera.selectedImagePath = String.valueOf(new File(Camera.getRealPathFromURI(tempUri)));
                         Camera.sourceFile = new File(Camera.compressImage(Camera.selectedImagePath));
                         try {
                              // The encoded string becomes the second constructor argument of the
                              // new entry, and the entry is flagged true, unlike the placeholder's
                              // false.
                              image1= ImageConverter.convert(Camera.myBitmap);
                              imagesArray.add(new AddImageModel(
                                        true,
                                       image1,
                                      Camera.myBitmap,
                                        false,
                                        "",
                                        0,
                                        "" ,
                                        ""));
                              imagesAdapter.notifyDataSetChanged();



                         } catch (OutOfMemoryError e) {
                              e.printStackTrace();
                         } catch (NullPointerException e) {
                              e.printStackTrace();
                         } catch (RuntimeException e) {
                              e.printStackTrace();
                         }


                    } else if (resultCode == RESULT_CANCELED) {
                         Toast.makeText(activity, R.string.camera_closed, Toast.LENGTH_SHORT).show();
                    } else {
                         Toast.makeText(activity, R.string.failed_to_open_camera, Toast.LENGTH_SHORT).show();
                    }
               } else if (requestCode == 1 && resultCode == RESULT_OK) {
                    // A successful result with no Intent has no Uri to read, so the method stops
                    // after a toast.
                    if (data == null) {
                         //Display an error
                         Toast.makeText(activity, " Failed to select picture", Toast.LENGTH_SHORT).show();
                         return;
                    }
                    Uri selectedImage = data.getData();
                    try {
                         // Loads the full-size picked image through the ContentResolver, replacing
                         // the shared Camera.myBitmap.
                         Camera.myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                    } catch (IOException e) {
                         e.printStackTrace();
                    }
                    // The picked Uri is resolved to a file path with Camera.activity as context
                    // and then compressed into Camera.sourceFile, matching the camera branch.
                    Camera.selectedImagePath = Camera.getPath(data.getData(), Camera.activity);
                    Camera.sourceFile = new File(Camera.compressImage(Camera.selectedImagePath));
                    try {
                         // As with the camera branch, the bitmap is encoded into a string and
                         // appended after the placeholder, and errors are only logged.
                         image1 = ImageConverter.convert(Camera.myBitmap);

                         imagesArray.add(new AddImageModel(
                                   true,
                                 image1,
                                  Camera.myBitmap,
                                   false,
                                   "",
                                   0,
                                    "" ,
                                   ""));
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

          /**
           * Re-enables submit and switches the button to its active color; called only from a
           * successful calculation.
           */
          public void setBtnEnabled(){
                    btnStatus.setEnabled(true);
                    btnStatus.setBackgroundColor(Color.parseColor("#008ca9"));

          }
          /**
           * Disables submit and greys the button; called during setup and after every edit to
           * either cost field.
           */
          public void setBtnDisable(){
                    btnStatus.setEnabled(false);
                    btnStatus.setBackgroundColor(Color.parseColor("#acacac"));

          }

}
