package oblelia.provider.prod;

// TEMPORARY scratch smoke test of a helper; deleted before the report
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import oblelia.provider.prod.Activity.*;
import oblelia.provider.prod.caching.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchHelperSmokeTest {
    static void waitFor(BooleanSupplier c) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!c.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timeout", c.getAsBoolean());
    }

    @Before
    public void setUp() {
        backend.Backend.start(8089);
    }

    private void signIn(String mobile) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button b = a.findViewById(R.id.btnSubmit);
        b.performClick();
        assertNotNull(((EditText) a.findViewById(R.id.edMobile)).getError());
        ((EditText) a.findViewById(R.id.edMobile)).setText(mobile);
        b.performClick();
        EditText code = a.findViewById(R.id.edCode);
        waitFor(() -> code.getVisibility() == View.VISIBLE);
        code.setText("0000x");
        b.performClick();
        waitFor(() -> code.getError() != null);
        code.setText(backend.Backend.get().otp(mobile));
        b.performClick();
        waitFor(() -> shadowOf(a).getNextStartedActivity() != null || a.isFinishing());
    }

    @Test
    public void smoke() throws Exception {
        signIn("0500000001");
        assertEquals(1, LoginSession.getlogindata(org.robolectric.RuntimeEnvironment.getApplication()).data.user.id);

        // splash routes to Main
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // recharge
        RechargebalanceActivity r = Robolectric.buildActivity(RechargebalanceActivity.class).setup().get();
        RecyclerView rl = r.findViewById(R.id.list);
        waitFor(() -> rl.getAdapter().getItemCount() == 4);
        rl.measure(0, 0); rl.layout(0, 0, 1000, 2000);
        r.findViewById(R.id.btnPay).performClick();
        assertNull(shadowOf(r).getNextStartedActivity());
        rl.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fram).performClick();
        assertEquals("100 SAR", r.priceTxt.getText().toString());
        r.findViewById(R.id.btnPay).performClick();
        Intent pay = shadowOf(r).getNextStartedActivity();
        assertEquals("100", pay.getStringExtra("amount"));

        // transfer + stc otp result
        ActivityController<TransferActivity> tc = Robolectric.buildActivity(TransferActivity.class).setup();
        TransferActivity t = tc.get();
        Intent otp = new Intent(t, StcOtpActivity.class);
        t.startActivityForResult(otp, 1);
        shadowOf(t).receiveResult(otp, android.app.Activity.RESULT_OK, new Intent());
        assertEquals("Your withdrawal has been sent", ShadowToast.getTextOfLatestToast());
        assertTrue(t.isFinishing());

        // stc otp screen
        Intent si = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StcOtpActivity.class);
        si.putExtra("mobile_key", "0512345678");
        si.putExtra("transaction_id_key", "5");
        StcOtpActivity so = Robolectric.buildActivity(StcOtpActivity.class, si).setup().get();
        assertTrue(((TextView) so.findViewById(R.id.mobileTxt)).getText().toString().contains("0512345678"));

        // update screen
        UpdateapplicationActivity u = Robolectric.buildActivity(UpdateapplicationActivity.class).setup().get();
        u.findViewById(R.id.btnUpdate).performClick();
        assertTrue(shadowOf(u).getNextStartedActivity().getData().toString().contains("details?id="));

        // main with the recharge amount shows My cards; history tab
        MainActivity m = Robolectric.buildActivity(MainActivity.class, pay).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("oblelia.provider.prod.Fragment.MycardsFragment", m.getSupportFragmentManager().findFragmentById(R.id.RegisterPager).getClass().getName());
        m.findViewById(R.id.linajeer).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView cl = m.findViewById(R.id.RegisterPager).findViewById(R.id.list);
        waitFor(() -> cl.getAdapter() != null && cl.getAdapter().getItemCount() == 2);
        assertEquals("History", m.mainTitle.getText().toString());
    }

    @Test
    public void register() throws Exception {
        signIn("0500000002");
        RegisterMainActivity r = Robolectric.buildActivity(RegisterMainActivity.class).setup().get();
        r.RegisterPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        View page = r.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = page.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        page.findViewById(R.id.continueCv).performClick();
        assertEquals(1, r.RegisterPager.getCurrentItem());
        list.measure(0, 0); list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn).performClick();
        page.findViewById(R.id.continueCv).performClick();
        assertEquals(2, r.RegisterPager.getCurrentItem());
        assertEquals(1, r.servicesResults.size());
        RegisterMainActivity.isCompany = true;
        r.RegisterPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        for (androidx.fragment.app.Fragment f : r.getSupportFragmentManager().getFragments()) {
            if (f instanceof oblelia.provider.prod.Fragment.ContractFragment) {
                TextView c = f.getView().findViewById(R.id.contractTxv);
                assertTrue(c.getText().toString().contains("company"));
                f.getView().findViewById(R.id.continueCv).performClick();
            }
        }
        assertEquals(3, r.RegisterPager.getCurrentItem());
    }
}
