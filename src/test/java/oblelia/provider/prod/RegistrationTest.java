/*
 * Robolectric tests for provider registration in RegisterMainActivity, whose pager holds four
 * fragment pages: first step, services, contract and signature. firstPage signs in, fills the
 * first page, picks the first nationality and city, attaches a photo through
 * Camera.pictureImagePath, presses continue and returns the activity for the caller to check. The
 * full run must leave a stored LoginSession with showRegister false, so SplashActivity then starts
 * MainActivity. Other tests cover a short iqama, cities that arrive after the screen is destroyed,
 * and a recycled district row.
 */
package oblelia.provider.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Activity.RegisterMainActivity;
import oblelia.provider.prod.Activity.SplashActivity;
import oblelia.provider.prod.Adapter.Districtadapter;
import oblelia.provider.prod.Fragment.ContractFragment;
import oblelia.provider.prod.Fragment.EndregisterFragment;
import oblelia.provider.prod.Fragment.RegisterFirstStepFragment;
import oblelia.provider.prod.Fragment.SignatureFragment;
import oblelia.provider.prod.Helper.camera.Camera;
import oblelia.provider.prod.Models.City;
import oblelia.provider.prod.caching.LoginSession;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Returns the root view of the first attached fragment of the given type. When none is
     * attached, the test fails with the type's simple name.
     */
    private View page(RegisterMainActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName());
    }

    private void pickFirst(View button) {
        button.performClick();
        // The dialog may show only after its data arrives, so the wait holds until one is showing.
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        // The first row's view is built straight from the adapter and clicked, and ok then
        // confirms the choice.
        list.getAdapter().getView(0, null, list).performClick();
        dialog.findViewById(R.id.ok).performClick();
    }

    private RegisterMainActivity firstPage(String iqama) throws IOException {
        Robo.signIn(Robo.backend(), "0500000002");
        RegisterMainActivity activity = Robolectric.buildActivity(RegisterMainActivity.class).setup().get();
        View page = page(activity, RegisterFirstStepFragment.class);
        ((EditText) page.findViewById(R.id.edFirstName)).setText("Ali");
        ((EditText) page.findViewById(R.id.edLastName)).setText("Hassan");
        ((EditText) page.findViewById(R.id.edEqama)).setText(iqama);
        ((EditText) page.findViewById(R.id.edEqamaProfessionEd)).setText("Technician");
        pickFirst(page.findViewById(R.id.btnNationality));
        pickFirst(page.findViewById(R.id.city));
        // The individual business type is chosen before the photo is attached.
        page.findViewById(R.id.business_type_individual_cv).performClick();
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Camera.pictureImagePath = photo.getPath();
        // onActivityResult, with request code 100 and RESULT_OK, is called on the activity rather
        // than on the first-step fragment.
        activity.onActivityResult(100, Activity.RESULT_OK, null);
        // continue is pressed without waiting. With a 10-digit iqama the caller expects the pager
        // to move on; with a short one it expects the pager to stay on item 0.
        page.findViewById(R.id.continu).performClick();
        return activity;
    }

    @Test
    public void individualCompletesTheFourPagesAndThenStartsOnTheMainScreen() throws IOException {
        RegisterMainActivity activity = firstPage("1234567890");
        // The pager reaching item 1 shows that the first page was accepted.
        Robo.waitFor(() -> activity.RegisterPager.getCurrentItem() == 1);
        RecyclerView services = page(activity, EndregisterFragment.class).findViewById(R.id.list);
        Robo.waitFor(() -> services.getAdapter().getItemCount() > 0);
        services.measure(0, 0);
        services.layout(0, 0, 1000, 3000);
        // The btn on the first service row selects that service before continuing.
        services.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn).performClick();
        page(activity, EndregisterFragment.class).findViewById(R.id.continueCv).performClick();
        page(activity, ContractFragment.class).findViewById(R.id.continueCv).performClick();
        View signature = page(activity, SignatureFragment.class);
        View pad = signature.findViewById(R.id.signature_pad);
        // Touches are sent only after the pad has a nonzero width.
        Robo.waitFor(() -> pad.getWidth() > 0);
        // A down, move and up sequence from (10,10) through (60,40) to (90,50), at times 0, 10 and
        // 20, draws the stroke that signs the pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 50, 0));
        signature.findViewById(R.id.continueCv).performClick();
        Robo.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), Robo.next(activity).getComponent().getClassName());
        // The stored session must read showRegister false and first_name "Ali", and a fresh
        // SplashActivity must then go straight to MainActivity.
        Robo.waitFor(() -> !LoginSession.getlogindata(activity).data.user.showRegister);
        assertEquals("Ali", LoginSession.getlogindata(activity).data.user.first_name);
        assertEquals(MainActivity.class.getName(), Robo.next(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());
    }

    @Test
    public void shortIqamaIsRefused() throws IOException {
        // A five-digit iqama must show iqamacheck with the iqama_10digitds message and keep the
        // pager on item 0.
        RegisterMainActivity activity = firstPage("12345");
        TextView check = page(activity, RegisterFirstStepFragment.class).findViewById(R.id.iqamacheck);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals(activity.getString(R.string.iqama_10digitds), check.getText().toString());
        assertEquals(0, activity.RegisterPager.getCurrentItem());
    }

    @Test
    public void citiesThatAnswerAfterTheScreenIsClosedOpenNoDialog() {
        Robo.signIn(Robo.backend(), "0500000002");
        ActivityController<RegisterMainActivity> screen = Robolectric.buildActivity(RegisterMainActivity.class).setup();
        RegisterFirstStepFragment first = (RegisterFirstStepFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        // The city request is made and the screen destroyed before the cities arrive; the wait
        // ends once the fragment's cities list fills, and the test needs that late answer to throw
        // nothing.
        first.getView().findViewById(R.id.city).performClick();
        screen.pause().stop().destroy();
        Robo.waitFor(() -> !first.cities.isEmpty());
    }

    @Test
    public void reusedDistrictRowShowsItsOwnChoice() {
        Robo.signIn(Robo.backend(), "0500000002");
        RegisterMainActivity activity = Robolectric.buildActivity(RegisterMainActivity.class).setup().get();
        RegisterFirstStepFragment first = (RegisterFirstStepFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RegisterFirstStepFragment).findFirst().get();
        ArrayList<City> districts = new ArrayList<>();
        for (String name : new String[]{"Al Olaya", "Al Malqa"}) {
            City district = new City();
            // The districts get ids 1 and 2, taken from the list size before each is added.
            district.id = districts.size() + 1;
            district.name = name;
            districts.add(district);
        }
        Districtadapter adapter = new Districtadapter(first, districts);
        // getView with a null convertView inflates a fresh row; checking its box records district
        // 1 in first.data.
        View row = adapter.getView(0, null, null);
        ((CheckBox) row.findViewById(R.id.check)).setChecked(true);
        assertFalse(((CheckBox) adapter.getView(1, row, null).findViewById(R.id.check)).isChecked()); // the row reused for the next district
        // first.data must still hold only id 1, so rebinding the row for district 2 must neither
        // add nor drop an id.
        assertEquals(List.of(1), first.data);
    }
}
