/*
 * Collects the first registration step for a provider: first and last name, nationality, an
 * identity number with its profession, city, a profile photo and, when the company section is
 * expanded, a company name, a registration number and a certificate image. Nationality and city
 * choices are fetched from the same lists endpoint on every tap, parsed with Gson into a Service
 * model and shown in a list dialog whose adapter is handed this fragment. Tapping continue hides
 * every warning, re-runs all checks and, only if none fails, copies the values into the hosting
 * RegisterMainActivity and moves its pager to page 1. All tap listeners are attached in onclick,
 * which runs on every resume and whenever the page becomes visible to the user.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Activity.RegisterMainActivity;
import oblelia.provider.prod.Adapter.Mohazaadapter;
import oblelia.provider.prod.Adapter.NationalityAdapter;
import oblelia.provider.prod.Helper.Dialogs;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.Helper.camera.Camera;
import oblelia.provider.prod.Models.Service;
import oblelia.provider.prod.R;
import oblelia.provider.prod.Serives.services.LocationUpdaterService;
import oblelia.provider.prod.api.APIModel;
import oblelia.provider.prod.caching.LoginSession;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ogoons.expandablelayout.ExpandableLayout;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

public class RegisterFirstStepFragment extends Fragment {
    /**
     * Cached root view; onCreateView inflates and wires the layout only when this is still null,
     * so the same view tree is reused on later calls.
     */
    View view;
    private EditText edFirstName, edLastName, edEqama;
    private ImageView  back;
    private TextView txtcity, titleText,  cityCheckTxv, nationalityCheckTxv, imageCheckTxv, firstCheckTxv, lastCheckTxv, iqamaCheckTxv;
    private FrameLayout city,  btnCamera, btnNationality;
    public EditText edNationaity;
    private CardView continu, continueCv;
    /**
     * Static, so it is reachable without a fragment instance; initView reassigns it each time the
     * layout is inflated.
     */
    public static ImageView image;
    private ProgressBar progress;

    public TextView cityTxv;
    private MaterialCardView businessIndividualCv, businessCompanyCv;
    private TextView businessIndividualTxv, businessCompanyTxv;
    private ExpandableLayout expandableLayout;
    private LinearLayout companyInfoLL;
    private ExpandableLayout companyEl;
    public static ImageView companyImage;
    private FrameLayout companyRegCameraBtn;
    private EditText companyNameEdt, companyRegNpEdt;
    private FrameLayout district;
    private TextView txtdistrict, companyNameCheck, companyRegNpCheck, registrationCertificateCheck, businessTypeIndividualTv, businessTypeCompanyTv, citycheck, firstcheck, lastcheck, iqamacheck, nationaltiycheck, imagecheck;
    private MaterialCardView businessTypeCompanyCv, businessTypeIndividualCv;
    /**
     * Taken from whether the company section is expanded at the moment continue is tapped, not
     * from which card was last tapped.
     */
    private boolean isCompany;
    private String companyName, companyRegNp;
    private EditText edEqamaProfessionEd;
    private TextView iqamaProfessionCheck;





    NationalityAdapter nationalityAdapter;
    public ArrayList<Service.DataBean.CountriesBean> nationalities = new ArrayList<>();

    /**
     * Set to true at the start of each continue tap and cleared by any failing check; the activity
     * is updated only if it is still true afterwards.
     */
    boolean isGood = false;
    /**
     * An empty string means no city or nationality has been chosen; the continue checks treat ""
     * as missing.
     */
    public String city_id = "";
    public String national_id = "";

    public ArrayList<Service.DataBean.CitiesBean> cities = new ArrayList<>();
    public ArrayList<Integer> data = new ArrayList<>();


    /**
     * dialogMohaza sets this to -1 before each city dialog is shown.
     */
    public int cityPos;
    public ArrayList<String> districtsNames = new ArrayList<>();


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate and find views only on the first call; a recreated view hierarchy would
        // otherwise lose the listeners attached by onclick.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_register_first_step, container, false);
            initView(view);
        }

        return view;
    }


    private void initView(View view) {
        edFirstName = view.findViewById(R.id.edFirstName);
        edLastName = view.findViewById(R.id.edLastName);
        btnCamera = view.findViewById(R.id.btnCamera);
        btnNationality = view.findViewById(R.id.btnNationality);
        edNationaity = view.findViewById(R.id.edNationaity);
        edEqama = view.findViewById(R.id.edEqama);
        image = view.findViewById(R.id.image);
        back = view.findViewById(R.id.back);
        titleText = view.findViewById(R.id.titleText);

        city = view.findViewById(R.id.city);
        cityTxv = view.findViewById(R.id.txtcity);
        progress = view.findViewById(R.id.progress);


        continueCv = view.findViewById(R.id.continu);

        // The Camera helper is given the host activity before either camera button can be tapped;
        // request code 100 is used by the profile photo button and 101 by the certificate button.
        Camera.activity = getActivity();

        // Every tap refetches the lists from the server before the dialog opens.
        btnNationality.setOnClickListener(n -> getCountries());

        btnCamera.setOnClickListener(view12 -> Camera.cameraOperation(100));
        // Back clears the stored login session and stops the location updater service; it does not
        // change the pager itself.
        back.setOnClickListener(v -> {
            LoginSession.clearData(getActivity());
            Objects.requireNonNull(getActivity()).stopService(new Intent(getActivity(), LocationUpdaterService.class));
        });
        titleText.setText(getString(R.string.profile_det));
        cityCheckTxv = view.findViewById(R.id.citycheck);
        nationalityCheckTxv = view.findViewById(R.id.nationaltiycheck);
        imageCheckTxv = view.findViewById(R.id.imagecheck);
        firstCheckTxv = view.findViewById(R.id.firstcheck);
        lastCheckTxv = view.findViewById(R.id.lastcheck);
        iqamaCheckTxv = view.findViewById(R.id.iqamacheck);
        businessIndividualCv = view.findViewById(R.id.business_type_individual_cv);
        businessIndividualTxv = view.findViewById(R.id.business_type_individual_tv);
        businessCompanyCv = view.findViewById(R.id.business_type_company_cv);
        businessCompanyTxv = view.findViewById(R.id.business_type_company_tv);
        companyInfoLL = view.findViewById(R.id.company_info_ll);
        companyEl = view.findViewById(R.id.expandable_layout);
        companyImage = view.findViewById(R.id.company_image);


        companyRegCameraBtn = view.findViewById(R.id.companyRegCameraBtn);
        companyRegCameraBtn.setOnClickListener(c -> {
            Camera.cameraOperation(101);
        });
        companyNameEdt = view.findViewById(R.id.companyNameEdt);
        companyRegNpEdt = view.findViewById(R.id.companyRegNpEdt);
        district = view.findViewById(R.id.district);
        txtdistrict = view.findViewById(R.id.txtdistrict);
        companyNameCheck = view.findViewById(R.id.companyNameCheck);
        companyRegNpCheck = view.findViewById(R.id.companyRegNpCheck);
        registrationCertificateCheck = view.findViewById(R.id.registrationCertificateCheck);
        //iqamaProfession
        edEqamaProfessionEd = view.findViewById(R.id.edEqamaProfessionEd);
        iqamaProfessionCheck = view.findViewById(R.id.iqama_profession_check);
    }


    void setNationalityDialog() {
        // Set Dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_district);
        // The dialog is 85 percent of the screen width: multiplication happens before the integer
        // division, so 1080 px gives 1080 * 17 / 20 = 918 px.
        int width = ((WindowManager) Objects.requireNonNull(getActivity()).getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        dialog.getWindow().setLayout(width * 17 / 20, WindowManager.LayoutParams.WRAP_CONTENT);
        // Keeps the soft keyboard hidden while the list dialog is in front.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Initialize Dialog
        TextView name = dialog.findViewById(R.id.name);
        TextView ok = dialog.findViewById(R.id.ok);
        TextView cancel = dialog.findViewById(R.id.cancel);

        ListView list = dialog.findViewById(R.id.list);
        name.setText(getString(R.string.nationality2));

        // Adapter
        nationalityAdapter = new NationalityAdapter(getActivity(), nationalities, ok, dialog, this);
        list.setAdapter(nationalityAdapter);

        cancel.setOnClickListener(view -> dialog.dismiss());
        nationalityAdapter.notifyDataSetChanged();
        dialog.show();
    }


    /**
     * Attaches every tap listener. It runs on each resume and visibility change, but
     * setOnClickListener keeps only the latest listener, so repeated calls replace listeners
     * rather than adding more.
     */
    private void onclick() {
        continueCv.setOnClickListener(view -> {
            // Assumes the host is RegisterMainActivity; any other host makes this cast throw.
            RegisterMainActivity registerMainActivity = (RegisterMainActivity) getActivity();
            // Hide every warning first so that after this tap only the checks that fail now are
            // shown.
            cityCheckTxv.setVisibility(View.GONE);
            nationalityCheckTxv.setVisibility(View.GONE);
            imageCheckTxv.setVisibility(View.GONE);
            firstCheckTxv.setVisibility(View.GONE);
            lastCheckTxv.setVisibility(View.GONE);
            iqamaCheckTxv.setVisibility(View.GONE);
            companyNameCheck.setVisibility(View.GONE);
            companyRegNpCheck.setVisibility(View.GONE);
            registrationCertificateCheck.setVisibility(View.GONE);
            iqamaProfessionCheck.setVisibility(View.GONE);



            // First Check
            isGood = true;
            if (national_id.equals("")) {
                isGood = false;
                nationalityCheckTxv.setVisibility(View.VISIBLE);
            }

            // The activity's image may be null before a photo is taken; the resulting exception is
            // caught and treated the same as a missing photo.
            try {
                if (registerMainActivity.image.equals("")) {
                    isGood = false;
                    imageCheckTxv.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                isGood = false;
                imageCheckTxv.setVisibility(View.VISIBLE);
            }


            if (edFirstName.getText().toString().equals("")) {
                firstCheckTxv.setText(R.string.firrst);
                firstCheckTxv.setVisibility(View.VISIBLE);
                isGood = false;
            }

            if (edLastName.getText().toString().equals("")) {
                lastCheckTxv.setText(R.string.last_name2);
                lastCheckTxv.setVisibility(View.VISIBLE);
                isGood = false;
            }

            // The checks below write to the same warning view, so the last failing one sets the
            // text; an empty field also fails the length check, so the 10-digit message replaces
            // this one.
            if (edEqama.getText().toString().equals("")) {
                iqamaCheckTxv.setText(R.string.iqama);
                iqamaCheckTxv.setVisibility(View.VISIBLE);
                isGood = false;
            }

            // Only exactly 10 characters pass; for "3123" this check fails and then the
            // first-digit check below fails too, so the "must start with" message is the one
            // shown.
            if (edEqama.getText().toString().length() != 10) {
                iqamaCheckTxv.setText(getString(R.string.iqama_10digitds));
                iqamaCheckTxv.setVisibility(View.VISIBLE);
                isGood = false;
            }

            // The length guard keeps charAt from running on an empty field; only values starting
            // with 1 or 2 pass.
            if (edEqama.getText().toString().length() > 0 && edEqama.getText().toString().charAt(0) != '1' && edEqama.getText().toString().charAt(0) != '2') {
                iqamaCheckTxv.setText(getString(R.string.iqama_start));
                iqamaCheckTxv.setVisibility(View.VISIBLE);
                isGood = false;
            }

            // Names of 15 characters or more are rejected, so at most 14 are allowed; this
            // replaces the empty-name message, though both cannot fail together.
            if (edFirstName.getText().toString().length() >= 15) {
                firstCheckTxv.setText(getString(R.string.mustbe));
                firstCheckTxv.setVisibility(View.VISIBLE);
                isGood = false;
            }
            if (edLastName.getText().toString().length() >= 15) {
                lastCheckTxv.setText(getString(R.string.mustbelast));
                lastCheckTxv.setVisibility(View.VISIBLE);
                isGood = false;
            }


            if (city_id.equals("")) {
                isGood = false;
                cityCheckTxv.setVisibility(View.VISIBLE);
            }

            //iqamaProfessionEd_Txv
            if (edEqamaProfessionEd.getText().toString().equals("")) {
                isGood = false;
                iqamaProfessionCheck.setVisibility(View.VISIBLE);
            }

            //Business type
            isCompany = companyEl.isExpanded();
            if (isCompany) {
                companyName = companyNameEdt.getText().toString();
                if (companyName.equals("")) {
                    isGood = false;
                    companyNameCheck.setVisibility(View.VISIBLE);
                }

                companyRegNp = companyRegNpEdt.getText().toString();
                if (companyRegNp.equals("")) {
                    isGood = false;
                    companyRegNpCheck.setVisibility(View.VISIBLE);
                }

                if (registerMainActivity.companyImage.equals("")) {
                    isGood = false;
                    registrationCertificateCheck.setVisibility(View.VISIBLE);
                }
            }


            // The progress dialog is shown on the UI thread, then the background task posts two
            // blocks back to the UI thread; they run in posting order, so values are copied and
            // the pager moved before the dialog is closed.
            if (this.isGood) {
                Utilities.showProgressDialog(getActivity());
                AsyncTask.execute(() -> {
                    getActivity().runOnUiThread(() -> {
                        registerMainActivity.firstname = edFirstName.getText().toString();
                        registerMainActivity.lastname = edLastName.getText().toString();
                        registerMainActivity.national_id = national_id;
                        registerMainActivity.iqama = edEqama.getText().toString();
                        registerMainActivity.city_id = city_id;

                        // Page 1 is the next step; the activity's next button label is changed to
                        // match it.
                        registerMainActivity.next.setText(getString(R.string.done));
                        registerMainActivity.RegisterPager.setCurrentItem(1);

                        //Business type
                        RegisterMainActivity.isCompany = isCompany;
                        registerMainActivity.companyName = companyName;
                        registerMainActivity.companyRegNp = companyRegNp;
                        //iqamaProfession
                        registerMainActivity.iqamaProfession = edEqamaProfessionEd.getText().toString();
                    });

                    getActivity().runOnUiThread(() -> Utilities.disableProgressDialog());
                });
            }

        });



        city.setOnClickListener(view -> {
            getCities();
        });

        // Selecting company highlights its card with a check mark, resets the individual card to
        // white with black text and expands the company section if it is collapsed, which makes
        // the company checks apply.
        businessCompanyCv.setOnClickListener(v -> {
            businessCompanyCv.setCardBackgroundColor(getResources().getColor(R.color.checkout_color_accent));
            businessCompanyTxv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_business_type_check_mark), null);
            businessCompanyTxv.setCompoundDrawablePadding(10);
            businessCompanyTxv.setTextColor(getResources().getColor(R.color.colorWhite));
            businessIndividualCv.setCardBackgroundColor(getResources().getColor(R.color.colorWhite));
            businessIndividualTxv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            businessIndividualTxv.setTextColor(getResources().getColor(R.color.black));
            if (!companyEl.isExpanded()) companyEl.toggle(true);
        });

        // Mirror of the company card: highlights individual and collapses the company section if
        // it is open, so the company fields are skipped on continue.
        businessIndividualCv.setOnClickListener(v -> {
            businessIndividualCv.setCardBackgroundColor(getResources().getColor(R.color.checkout_color_accent));
            businessIndividualTxv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_business_type_check_mark), null);
            businessIndividualTxv.setCompoundDrawablePadding(10);
            businessIndividualTxv.setTextColor(getResources().getColor(R.color.colorWhite));
            businessCompanyCv.setCardBackgroundColor(getResources().getColor(R.color.colorWhite));
            businessCompanyTxv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            businessCompanyTxv.setTextColor(getResources().getColor(R.color.black));
            if (companyEl.isExpanded()) companyEl.toggle(true);
        });
    }


    /**
     * Builds and shows the city list dialog with the same layout and sizing as the nationality
     * dialog, backed by the cities list that getCities has just filled.
     */
    private void dialogMohaza() {
        cityPos = -1;
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_district);
        int width = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        dialog.getWindow().setLayout(width * 17 / 20, WindowManager.LayoutParams.WRAP_CONTENT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        TextView name = dialog.findViewById(R.id.name);
        TextView ok = dialog.findViewById(R.id.ok);
        TextView cancel = dialog.findViewById(R.id.cancel);
        ListView list = dialog.findViewById(R.id.list);
        name.setText(getString(R.string.city));

        Mohazaadapter mohazaadapter = new Mohazaadapter(getActivity(), cities, ok, dialog, this);
        list.setAdapter(mohazaadapter);

        cancel.setOnClickListener(view -> dialog.dismiss());

        mohazaadapter.notifyDataSetChanged();

        dialog.show();
    }

    /**
     * Shows the progress bar and fetches the lists; on failure the raw response text is shown as a
     * toast and the progress bar hidden.
     */
    private void getCities() {
        progress.setVisibility(View.VISIBLE);
        APIModel.getMethod(getActivity(), "provider/registration/lists?SECURITY_API=YOUR_SECURITY_API_KEY", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Dialogs.showToast(responseString, getActivity());
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Type type = new TypeToken<Service>() {
                }.getType();
                Service servic = new Gson().fromJson(responseString, type);


                // The list is replaced before the attachment check, so the data is updated even
                // when the fragment has been detached; in that case no dialog opens and the
                // progress bar is left as it is.
                cities.clear();
                cities.addAll(servic.data.cities);
                if (getActivity() == null) return;
                dialogMohaza();
                progress.setVisibility(View.GONE);

            }
        });
    }


    /**
     * Same request as getCities, but only the countries part of the response is used, feeding the
     * nationality dialog.
     */
    private void getCountries() {
        progress.setVisibility(View.VISIBLE);
        APIModel.getMethod(getActivity(), "provider/registration/lists?SECURITY_API=YOUR_SECURITY_API_KEY", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Dialogs.showToast(responseString, getActivity());
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Type type = new TypeToken<Service>() {
                }.getType();
                Service servic = new Gson().fromJson(responseString, type);
                // Cleared first so repeated taps do not append duplicate countries.
                nationalities.clear();
                nationalities.addAll(servic.data.countries);
                if (getActivity() == null) return;
                setNationalityDialog();
                progress.setVisibility(View.GONE);


            }
        });
    }


    /**
     * Rebinds listeners only when the page becomes visible and the fragment is already shown;
     * before its view exists isVisible is false and the call is skipped, leaving onResume to do
     * the binding.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
        if (this.isVisible()) {
            if (isFragmentVisible_) {
                onclick();
            }
        }
    }

    /**
     * Binds listeners each time the fragment resumes, after onCreateView has found every view that
     * onclick uses.
     */
    @Override
    public void onResume() {
        super.onResume();
        onclick();
    }


}
