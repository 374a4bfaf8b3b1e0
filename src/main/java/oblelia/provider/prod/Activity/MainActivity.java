/*
 * Runs the provider app's main screen: a bottom bar of three tabs swaps fragments into one
 * container, and startup kicks off two update checks, the location services, an anonymous Firebase
 * sign-in and a delayed one-time location upload. onCreate starts the Play in-app update check and
 * the server's forceUpdate request, then binds views and shows the first fragment. Every tab click
 * goes through replaceFragment, which returns to a tab already on the back stack instead of
 * stacking a second copy. A location-provider receiver is registered in onResume and unregistered
 * in onPause, so it only listens while the activity is in the foreground. Coordinates are read
 * from static fields of LocationUpdaterService rather than passed in.
 */
package oblelia.provider.prod.Activity;

import oblelia.provider.prod.Fragment.CompletedFragment;
import oblelia.provider.prod.Fragment.HomeFragment;
import oblelia.provider.prod.Fragment.MoreFragment;
import oblelia.provider.prod.Fragment.MycardsFragment;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Helper.VariableListener;
import oblelia.provider.prod.R;
import oblelia.provider.prod.Serives.services.LocationUpdater3Service;
import oblelia.provider.prod.Serives.services.LocationUpdaterService;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;
import oblelia.provider.prod.ui.base.BaseActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements oblelia.provider.prod.Helper.VariableListener.listener{

    private LinearLayout linhome, linajeer;
    /**
     * These tab bar views are public, so code holding this activity can reach them directly.
     */
    public LinearLayout linmore;
    public ImageView imghome, imghistory, imgmore;
    public TextView txthome, txthistory, txtmore,mainTitle;
    /**
     * Created in onCreate with this activity registered as its change listener, so notifications
     * arrive in onChange.
     */
    private VariableListener listner;
    FirebaseDatabase database;
    private ImageView back;
    private TextView intercomeChat;
    DatabaseReference myRef;


    /**
     * Container that replaceFragment fills; getTabsCount and getTabsCount1 look up the current
     * fragment by the same id.
     */
    private FrameLayout RegisterPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.e("firebase_token", FirebaseInstanceId.getInstance().getToken() + "");
        // Both update checks are asynchronous, so the rest of onCreate runs while they are
        // pending, and getversion may later finish this activity.
        forceUpdate(this);
        getversion();

        initView();


        // The sign-in result is not awaited or checked here.
        FirebaseAuth.getInstance().signInAnonymously();
        onClick();


        listner = new VariableListener<>("test");
        listner.setChangeListener(this);
        // Fires one notification right after this activity is registered as listener, so it goes
        // to onChange.
        listner.somethingChanged();


        // The services started in initView get six seconds to set LocationUpdaterService's
        // coordinates; if both are still 0 by then, sendLocationData sends nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendLocationData();

            }
        }, 6000);
    }


    /**
     * Binds the views, shows the first fragment and starts both location services; it must run
     * before onClick, which sets listeners on these fields.
     */
    private void initView() {
        mainTitle = findViewById(R.id.mainTitle);
        back = findViewById(R.id.back);
        intercomeChat = findViewById(R.id.intercomeChat);
        RegisterPager = findViewById(R.id.RegisterPager);
        linhome = findViewById(R.id.linhome);
        imghome = findViewById(R.id.imghome);

        txthome = findViewById(R.id.txthome);
        txthistory = findViewById(R.id.txthistory);
        imghistory = findViewById(R.id.imghistory);

        linajeer = findViewById(R.id.linajeer);
        linmore = findViewById(R.id.linmore);
        imgmore = findViewById(R.id.imgmore);
        txtmore = findViewById(R.id.txtmore);

        // Home is always committed first, so when the amount extra switches to My cards, Home
        // stays beneath it on the back stack and back returns to it.
        replaceFragment(new HomeFragment());
        // RechargebalanceActivity: pay the chosen package with a card in My cards
        if (getIntent().hasExtra("amount")) replaceFragment(new MycardsFragment());

        // From API 26 on, a background start needs startForegroundService, and the started service
        // then has to call startForeground itself.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (!isMyServiceRunning(LocationUpdaterService.class)) {
                ContextCompat.startForegroundService(MainActivity.this, new Intent(this.getApplicationContext(), LocationUpdaterService.class));

            }

            // This service is started without the running check; starting a service that is
            // already running delivers another start command to it rather than creating a second
            // instance.
            ContextCompat.startForegroundService(MainActivity.this, new Intent(this.getApplicationContext(), LocationUpdater3Service.class));

        } else {
            if (!isMyServiceRunning(LocationUpdaterService.class)) {
                startService(new Intent(this.getApplicationContext(), LocationUpdaterService.class));

            }

            startService(new Intent(this.getApplicationContext(), LocationUpdater3Service.class));
        }
    }



    /**
     * this is a receiver that listen when user turn on or turn off gps and he still in this activity that listen to this action
     */
    private BroadcastReceiver gpsSwitchStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // The filter carries two actions, so only the standard provider-changed action is
            // handled here.
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                boolean isGPSEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // Both branches only log; neither changes the screen.
                if (!isGPSEnabled && !isNetworkEnabled) {
                    // if gps and network location are off
                    Log.e("555_5awal", "onReceive: ");

                } else {
                    // if any location provider is on
                    Log.e("555_gad3", "onReceive: ");

                }
            }
        }
    };

    /**
     * Matches by fully qualified class name against the running services list, with
     * Integer.MAX_VALUE meaning no limit on entries; on newer Android versions the list holds only
     * the caller's own services, which is enough for checking this app's service.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each listener builds a fresh fragment, but replaceFragment drops it when a fragment of that
     * class is already on the back stack.
     */
    void onClick() {

        linmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MoreFragment morefragment = new MoreFragment();
                replaceFragment(morefragment);
            }
        });


        intercomeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.freshOptions(getApplicationContext());


            }
        });

        linajeer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CompletedFragment contact = new CompletedFragment();
                replaceFragment(contact);
            }
        });

        linhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeFragment homefragment = new HomeFragment();
                replaceFragment(homefragment);
            }
        });


    }

    /**
     * The fragment's class name serves as its back stack name. popBackStackImmediate with flag 0
     * pops down to the newest entry of that name and leaves it showing. Example: with Home,
     * Completed and More on the stack, tapping Home pops More and Completed, returns true, and the
     * new HomeFragment is never used; tapping a tab not on the stack commits a new entry instead.
     */
    public void replaceFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();


        FragmentManager manager = getSupportFragmentManager();
        // The immediate variant runs synchronously, so its result is known before deciding whether
        // to commit.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.RegisterPager, fragment);
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }


    //senttoken
    void sendToken() {
        Log.e("firebase_token", FirebaseInstanceId.getInstance().getToken() + "");
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();

        params.put("pushToken", FirebaseInstanceId.getInstance().getToken());
        params.put("language", getString(R.string.lang));
        params.put("osInformation", "android " + Build.VERSION.SDK_INT);
        // The integer versionCode is sent, not versionName.
        params.put("versionApp", pInfo.versionCode);

        Log.e("argss", "" + params.toString());
        APIModel.putMethod(this, "devices/" + LoginSession.getlogindata(this).data.user.id, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("token_error", "onfail");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("tokenSent", FirebaseInstanceId.getInstance().getToken() + "");

            }
        });
    }


    /**
     * Asks the server for the provider app's required version. Only when data.version exceeds
     * 40047 and data.isMandatory is true does it open the update screen and finish. Example:
     * version 40050 with isMandatory true opens it; 40050 with false, or 40047 with either value,
     * leaves the user here.
     */
    private void getversion() {

        APIModel.getMethod(this, "forceUpdate?type=providerApp", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("url_error", statusCode +responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.e("version_result", responseString);

                    // The response is parsed once per JSON lookup; a missing key or malformed body
                    // goes to the JSONException catch and the screen stays.
                    if (new JSONObject(responseString).getJSONObject("data").getInt("version") > 40047) {
                        if (new JSONObject(responseString).getJSONObject("data").getBoolean("isMandatory")){
                            Intent intent = new Intent(getApplicationContext(), UpdateapplicationActivity.class);
                            // Together with finish(), these flags keep the update screen from
                            // leading back to this activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();





        Log.e("555_", "onActivityResumed: ");
        // Each onResume registers once and the matching onPause unregisters, keeping the pair
        // balanced; registering again without unregistering would duplicate the receiver.
        IntentFilter filters = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        filters.addAction("android.intent.action.PROVIDER_CHANGED");
        registerReceiver(gpsSwitchStateReceiver, filters);


        // Both lines log the same logged-in user id.
        Log.e("inter_come_id", LoginSession.getlogindata(this).data.user.id + "");
        Log.e("inter_come_pro", LoginSession.getlogindata(this).data.user.id + "");


    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(gpsSwitchStateReceiver);
    }


    /**
     * Starts the Play immediate update flow only when the three conditions hold; the request code
     * 555 ties the result to onActivityResult.
     */
    void forceUpdate(  Activity activity) {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Only high priority updates that allow the immediate flow are started
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.updatePriority() >= 5 /* High priority */
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                // Request the update.

                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                            AppUpdateType.IMMEDIATE, activity, 555);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as the user cancelling, runs forceUpdate again,
        // which re-queries and restarts the immediate flow while an update still qualifies, so the
        // prompt keeps coming back until the app is updated.
        if (requestCode == 555) {
            if(resultCode != RESULT_OK){
                this.forceUpdate(this);
            }else{
                Toast.makeText(this, "App Updated Successfully", Toast.LENGTH_LONG).show();
            }
        }
    }



    @Override
    public void onChange(Object value) {

    }

    // updates the orders count of the tabs in the home fragment
    public void getTabsCount(){
        // Only valid while the container holds a HomeFragment; with another fragment there the
        // cast throws, and with an empty container the call fails on null.
        HomeFragment homeFragment = (HomeFragment)getSupportFragmentManager().findFragmentById(R.id.RegisterPager);
        homeFragment.getTabsCount();

    }
    // refreshes the tabs of the home fragment
    public void getTabsCount1(){
        // Same precondition as getTabsCount: the container must currently hold a HomeFragment.
        HomeFragment homeFragment = (HomeFragment)getSupportFragmentManager().findFragmentById(R.id.RegisterPager);
        homeFragment.tabs();

    }

    // sends the last known location to the server once
    public void sendLocationData(){

        // Latitude and longitude are static fields of LocationUpdaterService, so this reads
        // whatever that service last stored.
        Log.e("send_1_time",LocationUpdaterService.latitude+"--"+LocationUpdaterService.longitude);

        //send current location only if one is known
        if (LocationUpdaterService.latitude != 0 || LocationUpdaterService.longitude != 0 ){

            RequestParams params = new RequestParams();
            Log.e("send_loc",params+"");

            // The coordinates go into the URL path and the params stay empty; for example latitude
            // 24.7 and longitude 46.6 produce provider/updateLocation/24.7/46.6. Both response
            // callbacks ignore the result.
            APIModel.putMethod1(getApplicationContext(), "provider/updateLocation/"+LocationUpdaterService.latitude+"/"+LocationUpdaterService.longitude, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {


                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {


                }
            });
        }
    }
}
