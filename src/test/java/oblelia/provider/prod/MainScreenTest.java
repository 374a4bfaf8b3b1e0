/*
 * Robolectric tests of the provider's main screen: the three tabs in HomeFragment, the
 * online/offline switch on the order lists, broadcast registration across pause and resume,
 * responses that arrive after the screen closes, and the forced update redirect. Helpers look a
 * tab up by fragment class among HomeFragment's child fragments and read a list's size from its
 * adapter.
 */
package oblelia.provider.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Activity.UpdateapplicationActivity;
import oblelia.provider.prod.Fragment.HomeFragment;
import oblelia.provider.prod.Fragment.NewOrderFragment;
import oblelia.provider.prod.Fragment.PendingorderFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main(Backend backend) {
        Robo.signIn(backend, "0500000001");
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Finds the pager fragment of the given class inside HomeFragment, which sits in
     * R.id.RegisterPager, and returns null when no child fragment is of that class.
     */
    static View page(MainActivity main, Class<? extends Fragment> tab) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.RegisterPager);
        for (Fragment f : home.getChildFragmentManager().getFragments()) if (tab.isInstance(f)) return f.getView();
        return null;
    }

    /**
     * Reads the item count from the adapter rather than the laid-out children, so it works without
     * a layout pass.
     */
    static int count(View page) {
        return ((RecyclerView) page.findViewById(R.id.list)).getAdapter().getItemCount();
    }

    @Test
    public void tabsShowTheSeedCountsAndLists() {
        MainActivity main = main(Robo.backend());
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Badges and lists load asynchronously, so the test waits for the last badge and three new
        // orders before reading the numbers 3, 7 and 2.
        Robo.waitFor(() -> tabs.getTabCount() == 3 && tabs.getTabAt(2).getBadge() != null && count(page(main, NewOrderFragment.class)) == 3);
        assertEquals(3, tabs.getTabAt(0).getBadge().getNumber());
        assertEquals(7, tabs.getTabAt(1).getBadge().getNumber());
        assertEquals(2, tabs.getTabAt(2).getBadge().getNumber());
        assertEquals("My tasks", main.mainTitle.getText().toString());
    }

    @Test
    public void gpsReceiverIsRegisteredOnceAfterPauseAndResume() {
        Robo.signIn(Robo.backend(), "0500000001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().resume();
        // After a pause and resume exactly one receiver for PROVIDERS_CHANGED_ACTION must remain,
        // so resuming must not add a second registration.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION)).size());
    }

    @Test
    public void switchTakesTheProviderOfflineAndBackOnline() {
        MainActivity main = main(Robo.backend());
        View page = page(main, NewOrderFragment.class);
        SwitchCompat status = page.findViewById(R.id.status);
        TextView text = page.findViewById(R.id.txtstatus);
        // The switch stays disabled until the screen has the provider's status, and the list must
        // hold its three orders before the switch is flipped.
        Robo.waitFor(() -> status.isEnabled() && count(page) == 3);
        status.performClick();
        Robo.waitFor(() -> text.getText().toString().equals("Offline"));
        assertFalse(status.isChecked());
        // Going offline empties the new-order list and shows the linstatus panel; its change
        // button brings the provider online again with the three orders back.
        assertEquals(0, count(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.linstatus).getVisibility());
        page.findViewById(R.id.change).performClick();
        Robo.waitFor(() -> text.getText().toString().equals("Online") && count(page) == 3);
        assertTrue(status.isChecked());
    }

    @Test
    public void tasksSwitchThatCannotReachTheServerStaysOnlineAndSaysSo() {
        MainActivity main = main(Robo.backend());
        SwitchCompat status = page(main, PendingorderFragment.class).findViewById(R.id.status);
        Robo.waitFor(status::isEnabled);
        // With the server out of reach the tasks switch must keep its checked state and show
        // network_error instead of going offline.
        Robo.offline(() -> {
            status.performClick();
            Robo.waitFor(() -> main.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        });
        assertTrue(status.isChecked());
    }

    @Test
    public void listsThatAnswerAfterTheScreenIsClosedAreDropped() {
        Robo.signIn(Robo.backend(), "0500000001");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        View page = page(screen.get(), NewOrderFragment.class);
        SwitchCompat status = page.findViewById(R.id.status);
        Robo.waitFor(status::isEnabled);
        status.performClick();
        Robo.waitFor(() -> ((TextView) page.findViewById(R.id.txtstatus)).getText().toString().equals("Offline"));
        // Log counts for the responsenew and responsepend tags are taken before both lists are
        // refreshed.
        int news = ShadowLog.getLogsForTag("responsenew").size(), tasks = ShadowLog.getLogsForTag("responsepend").size();
        page.findViewById(R.id.btnRefresh).performClick();
        page(screen.get(), PendingorderFragment.class).findViewById(R.id.btnRefresh).performClick();
        // The screen is destroyed while both requests are in flight; the wait passes once each tag
        // logs a new response, so both answers arrive after destruction without failing the test.
        screen.pause().stop().destroy();
        Robo.waitFor(() -> ShadowLog.getLogsForTag("responsenew").size() > news && ShadowLog.getLogsForTag("responsepend").size() > tasks);
    }

    @Test
    public void mandatoryUpdateOpensTheUpdateScreen() {
        Backend backend = Robo.backend();
        // The backend is told to force an update for 40048 before sign-in, so the main screen must
        // finish and start UpdateapplicationActivity.
        backend.setForceUpdate(40048, true);
        MainActivity main = main(backend);
        Robo.waitFor(main::isFinishing);
        assertEquals(UpdateapplicationActivity.class.getName(), Robo.next(main).getComponent().getClassName());
    }
}
