/*
 * Second step of receipt creation: collects an optional parts cost and up to three receipt images,
 * then hands both on to CreateRecieptThirdStep. onCreate seeds imagesArray with a placeholder
 * entry at index 0 and appends any images already on the order (passed as JSON in the "images"
 * extra), which can also lock the cost field. Camera images arrive through onActivityResult and
 * are appended to the same list. The next button splits the list into server image ids and Base64
 * strings of new images, checks the cost against the image count, and forwards everything,
 * including all incoming extras, to the next step.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Adapter.ImagesAdapter;
import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Helper.camera.Camera;
import oblelia.provider.prod.Models.AddImageModel;
import oblelia.provider.prod.Models.OrderDetails;
import oblelia.provider.prod.R;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class CreateRecieptSecondActivity extends BaseActivity {


    private ImageView back;
    private TextView titleText;
    private TextView intercomeChat;
    private LinearLayout lin;
    private EditText partsCostPriceTxt;
    private TextView btnUploadImages;
    private RecyclerView imagesList;
    private TextView priceTxt;
    private LinearLayout backBtn;
    private LinearLayout indicator;
    private LinearLayout nextBtn;
    private TextView next;
    private CardView next1;
    private LinearLayout linreport;
    private ImageView imgstatus;
    private TextView txtstatus;
    private TextView title;
    private ProgressBar progress;

    LinearLayoutManager imagesLayoutManager;
    ImagesAdapter imagesAdapter;
    int i;
    /**
     * Public and static, so it outlives this activity and keeps its contents until the next button
     * clears it on a later press.
     */
    public static ArrayList<String> imagesBase64 = new ArrayList<>();
    /**
     * Index 0 always holds the placeholder added in onCreate, so size() == 1 means no real images
     * and loops over images start at 1.
     */
    ArrayList<AddImageModel> imagesArray = new ArrayList<>();
    String image1 = "";
    public ArrayList<Integer> imagesid = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_reciept_second);
        // Replaces the process-wide StrictMode VM policy with an empty one, so no VM-level
        // StrictMode checks stay active for the rest of the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        initView();
        // The Camera helper is driven through static fields; it must point at this activity before
        // cameraOperation or getPath run.
        Camera.activity = this;
        // Placeholder entry at index 0; every later loop and size check skips or counts it.
        AddImageModel model = new AddImageModel(false, "", null, false, "", 0, "", "");
        imagesArray.add(model);
        if (getIntent().hasExtra("parts")) {
            // A parts value of "0" means no cost was entered, so the field is left empty instead
            // of showing 0.
            if (!getIntent().getStringExtra("parts").equals("0")) {
                partsCostPriceTxt.setText(getIntent().getStringExtra("parts"));
            }
            if (getIntent().hasExtra("images")) {
                Type listType4 = new TypeToken<ArrayList<OrderDetails.ImagesBean>>() {
                }.getType();
                ArrayList<OrderDetails.ImagesBean> list = new Gson().
                        fromJson(getIntent().getStringExtra("images"), listType4);
                // Lock editing when a parts cost or images already exist
                if (getIntent().hasExtra("status")) {
                    // With a "status" extra the lock applies only to resellers; for example
                    // reseller=true with parts "0" and one image locks, while reseller=false never
                    // locks.
                    if (getIntent().hasExtra("reseller") && getIntent().getBooleanExtra("reseller", false)
                            && (!getIntent().getStringExtra("parts").equals("0") || list.size() > 0)) {
                        imagesAdapter.isopen = true;
                        partsCostPriceTxt.setEnabled(false);
                    }
                } else {
                    if (!getIntent().getStringExtra("parts").equals("0") || list.size() > 0) {
                        imagesAdapter.isopen = true;
                        partsCostPriceTxt.setEnabled(false);
                    }
                }
                // Uses the field i as the loop counter, and each order image becomes an entry
                // carrying its server id and type.
                for (i = 0; i < list.size(); i++) {
                    Log.e("dd", "ddd");
                    // Prefers the thumbnail URL for display and falls back to the full image URL
                    // when the thumbnail is empty; both variants keep the full image URL as the
                    // last argument.
                    if (!list.get(i).thumbnail.equals("")) {
                        AddImageModel modelimg = new AddImageModel(true, "", null, true, list.get(i).thumbnail, list.get(i).id, list.get(i).type, list.get(i).image);
                        imagesArray.add(modelimg);
                    } else {
                        AddImageModel modelimg = new AddImageModel(true, "", null, true, list.get(i).image, list.get(i).id, list.get(i).type, list.get(i).image);
                        imagesArray.add(modelimg);
                    }
                    // Refreshes the adapter after each image appended.
                    imagesAdapter.notifyDataSetChanged();

                }
            }
        }

        onclick();
    }

    private void initView() {
        back =  findViewById(R.id.back);
        titleText =  findViewById(R.id.titleText);
        intercomeChat =  findViewById(R.id.intercomeChat);
        lin =  findViewById(R.id.lin);
        partsCostPriceTxt =  findViewById(R.id.partsCostPriceTxt);
        btnUploadImages =  findViewById(R.id.btnUploadImages);
        imagesList =  findViewById(R.id.imagesList);
        priceTxt =  findViewById(R.id.priceTxt);
        progress =  findViewById(R.id.progress);
        backBtn =  findViewById(R.id.backBtn);
        indicator =  findViewById(R.id.indicator);
        nextBtn =  findViewById(R.id.nextBtn);
        next =  findViewById(R.id.next);
        titleText.setText(getString(R.string.estimate_cost));

        imagesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imagesList.setLayoutManager(imagesLayoutManager);
        imagesAdapter = new ImagesAdapter(imagesArray, this);
        imagesList.setAdapter(imagesAdapter);

        intercomeChat.setVisibility(View.VISIBLE);
          title =  findViewById(R.id.title);
         linreport =  findViewById(R.id.linreport);
         imgstatus =  findViewById(R.id.imgstatus);
         txtstatus =  findViewById(R.id.txtstatus);
        next1 =  findViewById(R.id.next1);
         // The screen title comes from the "title" extra set by the caller.
         title.setText(getIntent().getStringExtra("title"));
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
                Utilities.freshChat( getApplicationContext(),getIntent().getStringExtra("orderId"));

            }
        });

        next1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists are cleared first, because imagesBase64 is static and imagesid is
                // reused across presses, so old entries would otherwise be sent again.
                imagesBase64.clear();
                imagesid.clear();
                        Utilities.showProgressDialog(CreateRecieptSecondActivity.this);
                        // The split runs on a background thread, and every view change it triggers
                        // is posted back with runOnUiThread.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 1; i < imagesArray.size(); i++) {
                                    // Entries flagged imgCheck are sent by id only; the rest
                                    // contribute their Base64 data.
                                    if (imagesArray.get(i).imgCheck) {
                                        Log.e("hgh", "" + i);
                                        imagesid.add(imagesArray.get(i).id);
                                    } else {
                                        Log.e("hgh", "" + i);
                                        imagesBase64.add(imagesArray.get(i).imageBase64);
                                    }
                                }
                                // Validation: a non-zero cost with no images shows a toast, for
                                // example "150" with size() == 1; an empty cost with images sets a
                                // required error; anything else, including an empty cost with no
                                // images, moves on.
                                if (!partsCostPriceTxt.getText().toString().equals("") && !partsCostPriceTxt.getText().toString().equals("0") && imagesArray.size() == 1) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Dialogs.showToast(getString(R.string.upload_at), CreateRecieptSecondActivity.this);
                                        }
                                    });
                                } else if (partsCostPriceTxt.getText().toString().equals("") && imagesArray.size() > 1) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            partsCostPriceTxt.setError(getString(R.string.required));
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent i = new Intent(getApplicationContext(), CreateRecieptThirdStep.class);
                                            // An empty cost field is sent as "0", the same marker
                                            // onCreate treats as no cost.
                                            if (partsCostPriceTxt.getText().toString().equals("")) {
                                                i.putExtra("parts2", "0");
                                            } else
                                                i.putExtra("parts2", partsCostPriceTxt.getText().toString());
                                            if (imagesid.size() > 0) {
                                                // The id list is attached only when at least one
                                                // server image exists, so the next step sees no
                                                // "allimage" extra otherwise.
                                                i.putIntegerArrayListExtra("allimage", imagesid);
                                            }
                                            i.putExtra("total", getIntent().getDoubleArrayExtra("total"));
                                            i.putExtra("prices", getIntent().getStringExtra("prices"));
                                            i.putExtra("orderId", getIntent().getStringExtra("orderId"));
                                            // All incoming extras are copied after the explicit
                                            // ones, so an incoming extra with the same key
                                            // replaces a value set above.
                                            i.putExtras(getIntent().getExtras());
                                            // Placed after putExtras, so any incoming status is
                                            // replaced with 4.
                                            if (getIntent().hasExtra("status"))
                                                i.putExtra("status", 4);
                                            startActivity(i);
                                            // Reports success to the caller before this screen
                                            // closes.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                                }
                                // Posted after the branch's own runnable, so the progress dialog
                                // closes in every branch once that runnable has run.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utilities.disableProgressDialog();

                                    }
                                });
                            }

                        });
                    }
        });
        partsCostPriceTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the typed cost into the price label with the currency string appended,
                // for example "150" shows as "150 " plus that string.
                priceTxt.setText(partsCostPriceTxt.getText().toString() + " " + getString(R.string.sar));
            }
        });

        btnUploadImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count includes the placeholder, so size 4 means three real images and
                // further captures are refused.
                if (imagesArray.size() >= 4) {
                    Dialogs.showToast(getString(R.string.images_5images), CreateRecieptSecondActivity.this);
                } else {
                    // Request code 100 is the one onActivityResult handles as a camera capture.
                    Camera.cameraOperation(100);
                }
            }
        });
    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The captured file is compressed first, and the compressed copy is decoded and
                // scaled to a 200x200 bitmap held in the static Camera.myBitmap for the thumbnail.
                String filePath = Camera.compressImage(Camera.pictureImagePath);
                File iamgeFile = new File(filePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap b = BitmapFactory.decodeFile(iamgeFile.getAbsolutePath(), options);
                Camera.myBitmap = Bitmap.createScaledBitmap(b, 200, 200, true);

                try {
                    // New images store the compressed file path, the thumbnail bitmap, id 0 and
                    // type "image"; their Base64 data is left to the model, since imageBase64 is
                    // read later at the next button.
                    AddImageModel model = new AddImageModel(true, String.valueOf(iamgeFile), Camera.myBitmap, false, "", 0, "image", "");
                    imagesArray.add(model);
                    imagesAdapter.notifyDataSetChanged();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(CreateRecieptSecondActivity.this, R.string.camera_closed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CreateRecieptSecondActivity.this, R.string.failed_to_open_camera, Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    Toast.makeText(CreateRecieptSecondActivity.this, " Failed to select picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri selectedImageUri = data.getData();
                try {
                    Camera.myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            selectedImageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(CreateRecieptSecondActivity.this, " Failed to select picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                Camera.selectedImagePath = Camera.getPath(selectedImageUri, Camera.activity);

                // The picked image is resolved to a file path and compressed like a camera
                // capture, while the full-size bitmap loaded above is used as its thumbnail.
                String picturePath = Camera.getRealPathFromURI(selectedImageUri);
                File iamgeFile = new File(Camera.compressImage(picturePath));
                try {
                    AddImageModel model = new AddImageModel(true, String.valueOf(iamgeFile), Camera.myBitmap, false, "", 0, "image", "");
                    imagesArray.add(model);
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


    private void handeler() {
        // Binds to the calling thread's looper and refreshes the adapter once, 5000 ms later.
        final Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imagesAdapter.notifyDataSetChanged();
                Log.e("dd", "dddd");
            }
        }, 5000);
    }

    /**
     * Downloads the whole URL body into memory in 1024-byte reads and returns it as Base64 with
     * the DEFAULT flag, which inserts line breaks; any exception is logged and yields null.
     */
    private String getByteArrayFromImageURL(String url) {
        try {
            URL imageUrl = new URL(url);
            URLConnection ucon = imageUrl.openConnection();
            InputStream is = ucon.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();


            byte[] buffer = new byte[1024];
            int read = 0;
            while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, read);
            }
            baos.flush();

            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            Log.d("Error", e.toString());
        }
        return null;
    }

}
