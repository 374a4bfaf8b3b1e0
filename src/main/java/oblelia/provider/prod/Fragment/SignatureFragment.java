/*
 * Final registration page, where the user draws a signature and submits the whole registration.
 * Continue is refused with a toast until a stroke has been started; otherwise the drawn bitmap is
 * saved as a PNG file on the host RegisterMainActivity, progress is shown and the activity's
 * sendData is called. Back restores the next label and returns the pager to page 2.
 */
package oblelia.provider.prod.Fragment;

import oblelia.provider.prod.Activity.RegisterMainActivity;
import oblelia.provider.prod.Helper.Utilities;
import oblelia.provider.prod.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.util.Calendar;

public class SignatureFragment extends Fragment {
    private TextView titleText, contractTxv;
    private ImageView back;
    private SignaturePad signaturePad;
    private CardView continueCv, clearCv;
    private ProgressBar progress;
    /**
     * True once a stroke has started and false again after the pad is cleared; continue is allowed
     * only while it is true.
     */
    private boolean signed;
    private RegisterMainActivity registerMainActivity;

    public static SignatureFragment newInstance() {
        return new SignatureFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated on every call, and listeners are attached right away, since the views are found
        // fresh each time.
        View view = inflater.inflate(R.layout.fragment_signature, container, false);
        initView(view);
        onClick();

        return view;
    }

    private void onClick() {
        back.setOnClickListener(view -> {
            registerMainActivity = (RegisterMainActivity) getActivity();
            // Puts the label back to next before returning to page 2, which moving to the last
            // page had changed.
            registerMainActivity.next.setText(getString(R.string.next));
            ((RegisterMainActivity) getActivity()).RegisterPager.setCurrentItem(2);
        });

        continueCv.setOnClickListener(view -> {
            registerMainActivity = (RegisterMainActivity) getActivity();

            if (!signed) {
                Toast.makeText(registerMainActivity, getString(R.string.signature_needed), Toast.LENGTH_SHORT).show();
            } else {
                Bitmap bitmap = signaturePad.getSignatureBitmap();
                // The file name carries the current time in milliseconds, as
                // signature_<milliseconds>.png, so each submit writes a new file name.
                registerMainActivity.signature = Utilities.bitmapToFile(registerMainActivity,bitmap,"signature_"+ Calendar.getInstance().getTime().getTime()+".png");
                progress.setVisibility(View.VISIBLE);
                // Both the inline progress bar and the progress dialog are shown; neither is
                // hidden here.
                Utilities.showProgressDialog(getActivity());
                registerMainActivity.sendData();

            }
        });


        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                // Set when drawing starts, not when a signature finishes, so a single touch is
                // enough to allow continue.
                signed = true;
            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {
                signed = false;
            }
        });


        // Clearing the pad fires onClear, which resets signed to false.
        clearCv.setOnClickListener(view -> signaturePad.clear());
    }

    private void initView(View view) {
        back = view.findViewById(R.id.back);
        titleText = view.findViewById(R.id.titleText);
        contractTxv = view.findViewById(R.id.contractTxv);
        signaturePad = view.findViewById(R.id.signature_pad);
        clearCv = view.findViewById(R.id.clearCv);
        continueCv = view.findViewById(R.id.continueCv);
        progress = view.findViewById(R.id.progress);


        titleText.setText(getString(R.string.signature_title));
    }
}
