/*
 * Runs a registration wizard as four pages in a ViewPager that only the code can move, and keeps
 * the provider's form values in public fields on the activity. onActivityResult receives camera
 * and gallery results, stores the compressed image file paths in image or companyImage, and shows
 * the bitmaps in RegisterFirstStepFragment's static views. sendData reads all the fields into one
 * multipart request to provider/update/info, and the static isCompany flag switches it between the
 * company and individual variants. On success the login data is refreshed and MainActivity
 * replaces the whole task.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Fragment.ContractFragment;
import oblelia.provider.prod.Fragment.EndregisterFragment;
import oblelia.provider.prod.Fragment.RegisterFirstStepFragment;
import oblelia.provider.prod.Fragment.SignatureFragment;
import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Helper.camera.Camera;
import oblelia.provider.prod.R;
import oblelia.provider.prod.Serives.services.LocationUpdaterService;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class RegisterMainActivity extends BaseActivity {

    public ViewPager RegisterPager;
    public LinearLayout backBtn;
    private CircleIndicator indicator;
    public LinearLayout nextBtn;
    /**
     * Static, so one value is shared by every instance: the adapter reads it when building the
     * contract page, and sendData uses it to choose type 2 with the company fields, or type 1.
     */
    public static boolean isCompany = false;
    private LinearLayout mainLinear;
    public TextView next ;
    public  String city_id = "";
    public  String destric_id = "";
    public  String national_id = "";
    /**
     * These hold file paths, not image data; sendData opens them with new File, so an empty path
     * makes that file put fail.
     */
    public   String image = "";
    public   String firstname = "";
    public   String lastname = "";
    public   String nationality  = "";
    public   String iqama = "";
    public   String iqamaProfession;
    public   String companyImage = "";
    public   String companyName;
    public   String companyRegNp;
    /**
     * Sent as-is under service_id in sendData.
     */
    public  ArrayList<Integer> servicesResults  = new ArrayList<>();
    /**
     * Sent as signature_image; it stays null until something outside this class assigns it.
     */
    public  File signature ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_first_step);
        // Installing a freshly built, empty VM policy replaces any earlier one, so no VM-level
        // violations are detected or penalized from here on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        initView();
    }


    private void initView() {
        mainLinear = findViewById(R.id.mainLinear);
        RegisterPager = findViewById(R.id.RegisterPager);
        backBtn = findViewById(R.id.backBtn);
        indicator = findViewById(R.id.indicator);
        nextBtn = findViewById(R.id.nextBtn);

        RegisterPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        indicator.setViewPager(RegisterPager);

        next = findViewById(R.id.next);
        // Moves to page 1 and back, so the pager ends up showing page 0.
        RegisterPager.setCurrentItem(1);
        RegisterPager.setCurrentItem(0);
        // Swiping is disabled; pages are changed from code only
        RegisterPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


    }



    /**
     * Fixed order: 0 first step, 1 end of registration, 2 contract, 3 signature; any other
     * position falls through to the first-step page.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 1:
                    return  new EndregisterFragment();
                case 2:
                    // isCompany is read only when this page's fragment is created, and
                    // FragmentPagerAdapter keeps fragments it has already made, so a later change
                    // to the flag does not rebuild this page.
                    return  ContractFragment.newInstance(isCompany) ;
                case 3:
                    return  SignatureFragment.newInstance();

                case 0:
                default:
                    return  new RegisterFirstStepFragment();
            }
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem; the pager never asks for position 4 or higher.
            return 4;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 100 and 101 come back from the camera and are read from Camera.pictureImagePath;
        // codes 1 and 2 come from a picker and use the returned Uri.
        boolean isCamera = requestCode ==101;
        boolean isCompanyCamera = requestCode ==100;

        if(isCompanyCamera || isCamera){
            if(resultCode== Activity.RESULT_OK){

                // The photo is compressed first, and the bitmap is then decoded from the
                // compressed file and scaled to 200 by 200 with filtering for the preview.
                File file = new File(Camera.compressImage(Camera.pictureImagePath));
                BitmapFactory.Options options = new BitmapFactory.Options();
                Camera.myBitmap = Bitmap.createScaledBitmap(
                        BitmapFactory.decodeFile(file.getAbsolutePath(), options), 200, 200, true);
                if(isCompanyCamera){
                    image = String.valueOf(file);
                    RegisterFirstStepFragment.image.setImageBitmap(Camera.myBitmap);
                }else {
                    companyImage = String.valueOf(file);
                    RegisterFirstStepFragment.companyImage.setImageBitmap(Camera.myBitmap);
                    RegisterFirstStepFragment.companyImage.setVisibility(View.VISIBLE);
                }

            }else if(resultCode==Activity.RESULT_CANCELED){
                Toast.makeText(this,R.string.camera_closed, Toast.LENGTH_SHORT).show();

            }else{
                Toast.makeText(this,R.string.failed_to_open_camera, Toast.LENGTH_SHORT).show();
            }
        }

        else if(requestCode==2 || requestCode==1){
            // Only RESULT_OK is handled on the picker path; a cancelled pick is ignored without a
            // toast.
            if(resultCode == Activity.RESULT_OK){
                if(data == null){
                    //Display an error
                    Toast.makeText(this," Failed to select picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri imageUri = data.getData();
                // If reading the bitmap fails, the previous Camera.myBitmap stays in place and is
                // shown, although the file path is still taken from the new Uri.
                try {
                    Camera.myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File file = new File(Camera.compressImage(Camera.getRealPathFromURI(imageUri)));
                // Code 1 fills the personal image; code 2 fills the company image and also makes
                // its view visible.
                if(requestCode==1){
                    image = String.valueOf(file);
                    RegisterFirstStepFragment.image.setImageBitmap(Camera.myBitmap);
                }else {
                    companyImage = String.valueOf(file);
                    RegisterFirstStepFragment.companyImage.setImageBitmap(Camera.myBitmap);
                    RegisterFirstStepFragment.companyImage.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    @Override
    public void onBackPressed() {
        // Only on the first page does back clear the login session, stop the location service and
        // leave; on every later page the press is swallowed.
        if (RegisterPager.getCurrentItem() == 0) {
            LoginSession.clearData(this);
            stopService(new Intent(this, LocationUpdaterService.class));
            super.onBackPressed();
        }
    }

    /**
     * Builds the multipart request from the activity fields and posts it; the response handler
     * drives what happens next.
     */
    public void sendData() {
        RequestParams params =new RequestParams();

        params.put("first_name" ,firstname);
        params.put("last_name" ,lastname);
        params.put("nationality_id" , national_id);
        params.put("iqama_id" ,iqama);
        params.put("iqama_profession" , iqamaProfession);

        // Every File put sits in this block, so a missing file ends it early and the fields after
        // it, type included, are left out, while the request is still sent.
        try {
            params.put("provider_id", new File(image));
            params.put("signature_image", signature);
            if(isCompany){
                params.put("registration_img", new File(companyImage));
                params.put("type", 2);
                params.put("company_name" ,companyName);
                params.put("commercial_registration" , companyRegNp);

            }else {
                params.put("type" , 1);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // service_id and city_id are added outside the try block, so they are sent even when a
        // file put failed.
        params.put("service_id" , servicesResults);
        params.put("city_id", city_id);
        Log.e("url_5555", APIModel.BASE_URL_V2 + "provider/update/info");
        Log.e("res", params.toString());
        // Relative path appended to the version 2 base URL; the failure callback shows the
        // server's response text as a toast.
        APIModel.postMethodV2(this,"provider/update/info?SECURITY_API=YOUR_SECURITY_API_KEY",
                params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Dialogs.showToast(responseString, RegisterMainActivity.this);
                    }


                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after either success or failure, so the progress dialog is
                        // dismissed in both cases.
                        Utilities.disableProgressDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // Reloads the login data before leaving, then clears the task so back
                        // cannot return to the wizard.
                        LoginSession.getlogindata1(RegisterMainActivity.this);
                        Intent intent = new Intent(RegisterMainActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
    }
}
