/*
 * Builds the menu screen, which shows the provider's profile (name, phone, rank, rating, photo)
 * and entries for contact, cards, price list, distance, balance, language and logout. onCreateView
 * inflates the layout and wires the listeners once, keeping the same view on later calls. onResume
 * reloads the profile every time, restyles the host bar and makes Back pop the fragment back
 * stack. A language change runs from dialogLang to update: the dialog sets lang and langId, and
 * update sends langId to the server. On success it applies and stores the locale, then restarts
 * from SplashActivity with a cleared task. Logout posts to the server; on success it clears the
 * login session and stops both location services.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Activity.AjeercomActivity;
import oblelia.provider.prod.Activity.BalanceMainActivity;
import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Activity.ServicePriceActivity;
import oblelia.provider.prod.Activity.SplashActivity;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Models.Profile;
import oblelia.provider.prod.R;
import oblelia.provider.prod.Serives.services.LocationUpdater3Service;
import oblelia.provider.prod.Serives.services.LocationUpdaterService;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Objects;

public class MoreFragment extends Fragment {

    View view;
    private TextView name, phone, car;
    private RatingBar rate;
    private LinearLayout logout, priceList, obleliaKm, myCard, balance, language, contact;
    RadioGroup radio;
    /**
     * lang starts empty and is set only by a radio choice in the language dialog. langId is seeded
     * in initView from the current language resource and is overwritten by a choice.
     */
    String lang = "", langId;
    /**
     * Shimmer placeholder that stays visible from initView until getProfile succeeds.
     */
    ShimmerFrameLayout container;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The inflated view is kept in a field. When the fragment's view is recreated, for example
        // on return from the back stack, the same hierarchy and listeners are reused instead of
        // being inflated and wired again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_more, container, false);

            initView();
            onclick();

        }

        return view;

    }

    private void initView() {

        balance = view.findViewById(R.id.balance);
        priceList = view.findViewById(R.id.priceList);
        obleliaKm = view.findViewById(R.id.ajerkm);
        TextView buildNumberTxt = view.findViewById(R.id.buildNumberTxt);

        contact = view.findViewById(R.id.contact);
        logout = view.findViewById(R.id.logut);
        myCard = view.findViewById(R.id.mycard);
        language = view.findViewById(R.id.language);

        name = view.findViewById(R.id.username);
        phone = view.findViewById(R.id.phone);
        car = view.findViewById(R.id.car);
        rate = view.findViewById(R.id.rate);
        container =  view.findViewById(R.id.shimmer_view_container);
    // Starts the loading effect; only a successful profile response hides it, so after a failure
    // the shimmer keeps running.
    container.showShimmer(true);

        //version number
        try {
            // Flag 0 requests only basic package info. If the lookup throws, the catch leaves the
            // build text as it is in the layout.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            buildNumberTxt.setText("build version: "+pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Maps the current language resource to the server's id: en is 1, ar is 2, ur is 3. Any
        // other value leaves langId null.
        if (getString(R.string.lang).equals("ar")) {
            langId = "2";
        } else if (getString(R.string.lang).equals("en")) {
            langId = "1";

        } else if (getString(R.string.lang).equals("ur")) {
            langId = "3";

        }

    }


    private void onclick() {
        contact.setOnClickListener(v -> Utilities.freshOptions(getActivity()));

        myCard.setOnClickListener(v -> {
            // The cards screen replaces this fragment inside MainActivity. requireNonNull throws
            // if the fragment is already detached when the click arrives.
            MycardsFragment ff = new MycardsFragment();
            ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(ff);

        });
        priceList.setOnClickListener(v -> startActivity(new Intent(getActivity(), ServicePriceActivity.class)));


        logout.setOnClickListener(v -> logout());

        obleliaKm.setOnClickListener(v -> startActivity(new Intent(getActivity(), AjeercomActivity.class)));

        balance.setOnClickListener(v -> startActivity(new Intent(getActivity(), BalanceMainActivity.class)));
        language.setOnClickListener(view -> dialogLang());

    }


    private void dialogLang() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_lang);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        // The dialog takes 17/20 of the display width. For example, a 1080 px display gives 1080 *
        // 17 / 20 = 918 px, with height fitting the content.
        dialog.getWindow().setLayout(width * 17 / 20, LinearLayout.LayoutParams.WRAP_CONTENT);
        //keep the soft keyboard hidden
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        radio = (RadioGroup) dialog.findViewById(R.id.radio);
        TextView dismiss = (TextView) dialog.findViewById(R.id.dismiss);
        TextView updatelang = (TextView) dialog.findViewById(R.id.update);


        // Each radio id sets both the code used for the locale and the id sent to the server, so
        // the two always match. An unknown id changes neither.
        radio.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.en) {
                lang = "en";
                langId = "1";
            } else if (checkedId == R.id.ar) {
                lang = "ar";
                langId = "2";
            } else if (checkedId == R.id.ur) {
                lang = "ur";
                langId = "3";
            }
        });
        dismiss.setOnClickListener(v -> dialog.dismiss());
        updatelang.setOnClickListener(v -> {
            // Update does nothing until a language has been chosen. Because lang is a field, a
            // choice made in an earlier dialog still counts.
            if (lang.equals("")) return;

            update(dialog, langId);
        });
        dialog.show();
    }

    private void update(Dialog dialog, String langId) {
        // No request body is sent; the id goes in the path, so choosing Arabic requests
        // updateLanguage/2.
        APIModel.putMethod(Objects.requireNonNull(getActivity()), "updateLanguage/" + langId, null, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens when the request starts. onFinish, which runs after
                // both success and failure, closes it.
                Utilities.showProgressDialog(getActivity());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("test_lang_fail", responseString + statusCode + "---");

                // The refresh listener here is empty, so the language request is not sent again
                // after handleFailure runs.
                APIModel.handleFailure(getActivity(),statusCode, responseString, new APIModel.RefreshTokenListener()  {
                    @Override
                    public void onRefresh() {


                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.e("test_lang", responseString + "--");
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // The locale is built from lang, not langId. It is set as the JVM default and
                    // pushed into this fragment's resources, then stored under the key "lang" in
                    // the default shared preferences.
                    Locale locale = new Locale(lang);
                    Locale.setDefault(locale);
                    Configuration configuration = new Configuration();
                    // setLocale is used from API 24; older versions assign the locale field
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        configuration.setLocale(locale);
                    } else {
                        configuration.locale = locale;
                    }
                    getResources().updateConfiguration(configuration, null);
                    preferences.edit().putString("lang", lang).apply();

                    Intent i = new Intent(getActivity(), SplashActivity.class);
                    // NEW_TASK with CLEAR_TASK drops every existing activity, so all screens are
                    // rebuilt from SplashActivity under the new locale.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    Objects.requireNonNull(getActivity()).finish();
                    // finish only schedules the activity to close, so the dialog can still be
                    // dismissed here.
                    dialog.dismiss();

                } catch (Exception e) {
                    // Any exception in this block is only printed, and the dialog stays open.
                    e.printStackTrace();
                }


            }
        });
    }

    private void logout() {
        // The request has no body. The progress dialog is shown in onStart and hidden in onFinish,
        // the same as in update.
        APIModel.postMethod(getActivity(), "logout", null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("logout_error", statusCode + responseString);

                APIModel.handleFailure(getActivity(),statusCode, responseString, new APIModel.RefreshTokenListener()  {
                    @Override
                    public void onRefresh() {


                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("logout", "onSuccess: ");
                // After a successful logout the stored session is cleared and both location
                // services are stopped. This handler itself opens no other screen.
                LoginSession.clearData(getActivity());
                Objects.requireNonNull(getActivity()).stopService(new Intent(getActivity(), LocationUpdaterService.class));
                getActivity().stopService(new Intent(getActivity(), LocationUpdater3Service.class));

            }

            @Override
            public void onStart() {
                super.onStart();
                Utilities.showProgressDialog(getActivity());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Utilities.disableProgressDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is requested on every resume, so values changed on screens opened from this
        // menu show up on return.
        getProfile();

        final MainActivity activity = (MainActivity) getActivity();

        // The host bar is restyled only while the fragment is attached to an activity, and the
        // cast assumes that host is MainActivity.
        if( activity != null) {
            activity.mainTitle.setText(getString(R.string.Menu));
            activity.imghome.setImageResource(R.drawable.ic_homepage1);
            activity.imghistory.setImageResource(R.drawable.ic_history_black);
            activity.imgmore.setImageResource(R.drawable.ic_menu);

            activity.txthome.setTextColor(Color.parseColor("#575757"));
            activity.txthistory.setTextColor(Color.parseColor("#575757"));
            activity.txtmore.setTextColor(Color.parseColor("#1974d2"));
        }
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                // Unlike the home screen, Back here pops the fragment back stack instead of
                // finishing the activity.
                getFragmentManager().popBackStack();
                return true;
            }
            return false;
        });

    }

    private void getProfile() {

        APIModel.getMethod(getActivity(), "providerApp/getProfile", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(getActivity(),statusCode, responseString, new APIModel.RefreshTokenListener()  {
                    @Override
                    public void onRefresh() {


                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                //show data
                Type type = new TypeToken<Profile>() {
                }.getType();
                Profile data = new Gson().fromJson(responseString, type);
                name.setText(data.data.profile.name);
                phone.setText(data.data.profile.phone);
                car.setText(data.data.profile.rank);
                // The rating goes through String.valueOf and then parseFloat, so 4.5 becomes "4.5"
                // and then 4.5f. A null reference would become "null" and make parseFloat throw
                // NumberFormatException.
                rate.setRating(Float.parseFloat(String.valueOf(data.data.profile.rate)));

                // This runs only after the text fields are filled, so an exception above leaves
                // the shimmer running.
                container.hideShimmer();
                CircleImageView img = view.findViewById(R.id.img);
                // Picasso shows the placeholder while the image loads and the same drawable if
                // loading fails.
                Picasso.get().load(data.data.profile.image).placeholder(R.drawable.ic_launcher_background).error(R.drawable.ic_launcher_background).into(img);
            }
        });

    }

}
