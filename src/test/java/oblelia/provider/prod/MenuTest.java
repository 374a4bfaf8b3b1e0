/*
 * Robolectric tests of the side menu reached from MainActivity, covering language change, logout,
 * the price list and loyalty points, plus the contact screen. menu() signs provider 1 in, opens
 * the menu and waits for the profile name. open() asserts that the last started intent targets the
 * expected screen before building it. Lists get a manual measure and layout pass so that view
 * holders exist for reading rows by position.
 */
package oblelia.provider.prod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import backend.Backend;
import oblelia.provider.prod.Activity.AjeercomActivity;
import oblelia.provider.prod.Activity.ContactusActivity;
import oblelia.provider.prod.Activity.LoginActivity;
import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Activity.ServicePriceActivity;
import oblelia.provider.prod.Activity.SplashActivity;
import oblelia.provider.prod.Serives.services.LocationUpdaterService;
import oblelia.provider.prod.caching.LoginSession;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Waits until the profile's username is shown, so the menu data has loaded before any item is
     * clicked.
     */
    private MainActivity menu() {
        Robo.signIn(Robo.backend(), "0500000001");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.linmore.performClick();
        Robo.waitFor(() -> ((TextView) main.findViewById(R.id.username)).getText().toString().equals("Ahmed Alharbi"));
        return main;
    }

    /**
     * Takes the intent from started, asserts its target class and sets up that activity from it;
     * chaining open(open(...)) follows the splash screen to where it leads.
     */
    private <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = Robo.next(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static RecyclerView shown(RecyclerView list, int count) {
        Robo.waitFor(() -> list.getAdapter().getItemCount() == count);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, and the fixed 1000 by 3000 layout then
        // binds rows so findViewHolderForAdapterPosition can find them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // The row must already be laid out, otherwise findViewHolderForAdapterPosition returns
        // null and this throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void languageSwitchRestartsTheAppInTheNewLocale() {
        MainActivity main = menu();
        // The app starts in English, as R.string.lang reads en.
        assertEquals("en", main.getString(R.string.lang));
        main.findViewById(R.id.language).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ar).performClick();
        // Choosing ar and pressing update must save lang=ar in default preferences and finish the
        // main screen.
        dialog.findViewById(R.id.update).performClick();
        Robo.waitFor(main::isFinishing);
        assertEquals("ar", PreferenceManager.getDefaultSharedPreferences(main).getString("lang", ""));
        RuntimeEnvironment.setQualifiers("en"); // a new process: only the saved lang carries the choice
        // A freshly built splash screen must lead to MainActivity and apply the saved ar locale
        // despite the en qualifiers.
        MainActivity restarted = open(open(main, SplashActivity.class), MainActivity.class);
        assertEquals("ar", restarted.getString(R.string.lang));
    }

    @Test
    public void logoutReturnsToSignInAndTheOldTokenIsRefused() throws Exception {
        MainActivity main = menu();
        // The access token is kept before logout so it can be tried against the server afterwards.
        String token = LoginSession.getAccessToken(main);
        main.findViewById(R.id.logut).performClick();
        Robo.waitFor(() -> LoginSession.getlogindata(main) == null);
        // After logout the splash screen must lead to LoginActivity, and LocationUpdaterService
        // must have been stopped.
        open(open(main, SplashActivity.class), LoginActivity.class);
        assertEquals(LocationUpdaterService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        // A direct request to api/providers with the old token must get 401, so logout revoked the
        // token on the server and not only on the device.
        HttpURLConnection connection = (HttpURLConnection) new URL(main.getString(R.string.server_url) + "api/providers").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, connection.getResponseCode());
    }

    @Test
    public void priceListShowsTheSubServicesOfTheChosenService() {
        MainActivity main = menu();
        main.findViewById(R.id.priceList).performClick();
        ServicePriceActivity prices = open(main, ServicePriceActivity.class);
        prices.findViewById(R.id.btnServices).performClick();
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The service dialog must list three services; the first is picked before ok.
        RecyclerView services = shown(dialog.findViewById(R.id.list), 3);
        services.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin).performClick();
        dialog.findViewById(R.id.ok).performClick();
        RecyclerView list = shown(prices.findViewById(R.id.priceList), 2);
        assertEquals("Air conditioning", ((TextView) prices.findViewById(R.id.serviceTxt)).getText().toString());
        assertEquals("Split AC", text(list, 0, R.id.name));
        // Each sub-service price is written as name : amount SAR, one per line.
        assertEquals("Cleaning : 80 SAR\nGas refill : 150 SAR", text(list, 0, R.id.price));
    }

    @Test
    public void loyaltyPointsAreConvertedOnceThenRefused() {
        MainActivity main = menu();
        main.findViewById(R.id.ajerkm).performClick();
        AjeercomActivity loyalty = open(main, AjeercomActivity.class);
        TextView points = loyalty.findViewById(R.id.points1);
        // The 120 points convert in one step: they drop to 0 and the balance goes from 350 to 362,
        // so 120 points became 12.
        Robo.waitFor(() -> points.getText().toString().equals("120"));
        loyalty.findViewById(R.id.tranfer).performClick();
        Robo.waitFor(() -> points.getText().toString().equals("0"));
        assertEquals(362, Backend.get().balance(1), 0);
        loyalty.findViewById(R.id.tranfer).performClick();
        // A second transfer with no points left must be refused with the havenot_points toast,
        // read right after the click.
        assertEquals(loyalty.getString(R.string.havenot_points), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactDialsAndOpensWhatsApp() {
        Robo.signIn(Robo.backend(), "0500000001");
        ContactusActivity contact = Robolectric.setupActivity(ContactusActivity.class);
        TextView phone = contact.findViewById(R.id.txtphone);
        // The phone number comes from the server, so the test waits for it before clicking.
        Robo.waitFor(() -> phone.getText().toString().equals("920000000"));
        contact.findViewById(R.id.phone).performClick();
        Intent dial = Robo.next(contact);
        // The phone row opens the dialer with the number as a tel: URI rather than calling.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:920000000", dial.getData().toString());
        contact.findViewById(R.id.whatsapp).performClick();
        // The second row opens a fixed web URL with a phone parameter, compared as a whole string.
        assertEquals("https://api.whatsapp.com/send?phone=966500000000", Robo.next(contact).getData().toString());
    }
}
