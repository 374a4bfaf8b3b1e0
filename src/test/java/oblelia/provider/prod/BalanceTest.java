package oblelia.provider.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zentero.mobile.connect.service.ConnectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import oblelia.provider.prod.Activity.BalanceMainActivity;
import oblelia.provider.prod.Activity.DetailstransactionActivity;
import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Activity.RechargebalanceActivity;
import oblelia.provider.prod.Activity.StcOtpActivity;
import oblelia.provider.prod.Activity.TransferActivity;
import oblelia.provider.prod.Activity.WebviewActivity;
import oblelia.provider.prod.Helper.feature_toggle.FeatureToggle;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static View page(TransferActivity transfer, int index) {
        Fragment fragment = transfer.getSupportFragmentManager().getFragments().get(index);
        Robo.waitFor(() -> !((TextView) fragment.getView().findViewById(R.id.balanceTxt)).getText().toString().isEmpty());
        return fragment.getView();
    }

    @Test
    public void voucherRaisesTheBalanceAndIsListed() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        BalanceMainActivity balance = Robolectric.setupActivity(BalanceMainActivity.class);
        TextView balanceTxt = balance.findViewById(R.id.balanceTxt);
        Robo.waitFor(() -> balanceTxt.getText().toString().equals("350.0"));
        type(balance.getWindow().getDecorView(), R.id.edCardNumber, "1111222233334444");
        balance.findViewById(R.id.btnSubmit).performClick();
        Robo.waitFor(() -> balanceTxt.getText().toString().equals("450.0"));
        balance.findViewById(R.id.btnViewAll).performClick();
        DetailstransactionActivity details = Robolectric.buildActivity(DetailstransactionActivity.class, Robo.next(balance)).setup().get();
        RecyclerView list = details.findViewById(R.id.list);
        Robo.waitFor(() -> list.getAdapter().getItemCount() == 3);
        ShadowToast.reset();
        Robo.offline(() -> {
            balance.findViewById(R.id.btnSubmit).performClick();
            Robo.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        });
        assertEquals(balance.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bankWithdrawalNeedsAValidIban() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        TransferActivity transfer = Robolectric.setupActivity(TransferActivity.class);
        View bank = page(transfer, 0);
        type(bank, R.id.bank_name_et, "Al Rajhi Bank");
        type(bank, R.id.holder_name_et, "Ahmed Alharbi");
        type(bank, R.id.amount_et, "100");
        type(bank, R.id.iban_et, "SA0380000000608010167518");
        bank.findViewById(R.id.proceed_button).performClick();
        assertNotNull(((TextInputLayout) bank.findViewById(R.id.iban_input_layout)).getError());
        type(bank, R.id.iban_et, "SA0380000000608010167519");
        bank.findViewById(R.id.proceed_button).performClick();
        Robo.waitFor(transfer::isFinishing);
        assertEquals(250, backend.balance(1), 0);
    }

    @Test
    public void stcWithdrawalIsConfirmedWithItsCode() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        Robo.waitFor(() -> FeatureToggle.getInstance().isEnabled("enable-stc-pay-wallet-withdraw"));
        TransferActivity transfer = Robolectric.setupActivity(TransferActivity.class);
        View stc = page(transfer, 1);
        assertEquals(View.GONE, stc.findViewById(R.id.coming_soon_container).getVisibility());
        type(stc, R.id.mobile_phone_et, "0551234567");
        type(stc, R.id.amount_et, "50");
        stc.findViewById(R.id.proceed_button).performClick();
        Robo.waitFor(() -> shadowOf(transfer).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(transfer).getNextStartedActivityForResult().intent;
        StcOtpActivity otp = Robolectric.buildActivity(StcOtpActivity.class, next).setup().get();
        type(otp.getWindow().getDecorView(), R.id.edCode, backend.stcOtp(Integer.parseInt(next.getStringExtra("transaction_id_key"))));
        otp.findViewById(R.id.btnConfirm).performClick();
        Robo.waitFor(otp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        shadowOf(transfer).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(transfer.isFinishing());
        assertEquals(300, backend.balance(1), 0);
    }

    private MainActivity payByCard(Backend backend) {
        Robo.signIn(backend, "0500000001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConnectService.class),
                Robolectric.setupService(ConnectService.class).onBind(null));
        RechargebalanceActivity recharge = Robolectric.setupActivity(RechargebalanceActivity.class);
        RecyclerView list = recharge.findViewById(R.id.list);
        Robo.waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(1).findViewById(R.id.fram).performClick();
        assertEquals("100 SAR", recharge.priceTxt.getText().toString());
        recharge.findViewById(R.id.btnPay).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Robo.next(recharge)).setup().get();
        Robo.waitFor(() -> main.findViewById(R.id.addcard) != null);
        main.findViewById(R.id.addcard).performClick();
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(card, R.id.cardnum, "4111111111111111");
        type(card, R.id.name, "Ahmed Alharbi");
        type(card, R.id.month, "12");
        type(card, R.id.year, "2030");
        type(card, R.id.cvv, "123");
        card.findViewById(R.id.recharge).performClick();
        return main;
    }

    @Test
    public void cardRechargeIsRefusedWhenUnpaid() {
        Backend backend = Robo.backend();
        MainActivity main = payByCard(backend);
        Robo.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.fail4), ShadowToast.getTextOfLatestToast());
        assertNull(Robo.next(main));
        assertEquals(350, backend.balance(1), 0);
    }

    @Test
    public void paidCardRechargeIsConfirmedByThePaymentStatus() {
        Backend backend = Robo.backend();
        ConnectService.setNextResult(true);
        backend.setPaid(true);
        MainActivity main = payByCard(backend);
        Intent[] next = new Intent[1];
        Robo.waitFor(() -> (next[0] = Robo.next(main)) != null);
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, next[0]).setup().get();
        WebView view = web.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next[0].getStringExtra("url"));
        Robo.waitFor(web::isFinishing);
        assertEquals(web.getString(R.string.success_payment), ShadowToast.getTextOfLatestToast());
        assertEquals(450, backend.balance(1), 0);
    }
}
