/*
 * Robolectric tests of accepting an order from the new-orders tab of MainActivity and following it
 * on OrderWinnerLooser. Each test prepares a Backend, signs in through Robo, opens MainActivity,
 * presses accept on a row, and builds OrderWinnerLooser from the intent the click started. The
 * countdown service is created by hand, because Robolectric records started services without
 * running them. The main looper is then advanced so ticks arrive. What the screen shows depends on
 * whether backend.closeOffers runs before or after the accept.
 */
package oblelia.provider.prod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.Backend;
import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Activity.OrderPendingActivity;
import oblelia.provider.prod.Activity.OrderWinnerLooser;
import oblelia.provider.prod.Fragment.HomeFragment;
import oblelia.provider.prod.Fragment.NewOrderFragment;
import oblelia.provider.prod.Fragment.PendingorderFragment;
import oblelia.provider.prod.Serives.services.BroadcastService;

@RunWith(RobolectricTestRunner.class)
public class AcceptOrderTest {

    /**
     * Looks through HomeFragment's child fragments for the given tab class and returns its
     * R.id.list. It fails with the class name when that tab is not attached.
     */
    private RecyclerView tabList(MainActivity main, Class<? extends Fragment> tab) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.RegisterPager);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.list);
        }
        throw new AssertionError(tab.getSimpleName());
    }

    /**
     * Waits until the adapter holds count items, then measures and lays out at 1000 by 3000 px;
     * findViewHolderForAdapterPosition returns null for rows that were never laid out.
     */
    private RecyclerView shown(RecyclerView list, int count) {
        Robo.waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private OrderWinnerLooser accept(MainActivity main, RecyclerView list, int position) {
        // Clears the recorded services first, so the one read below is the service started by this
        // accept.
        shadowOf(main).clearStartedServices();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.accept).performClick();
        Robo.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // setup() takes the activity through create, start and resume using the intent that
        // Robo.next(main) returns.
        OrderWinnerLooser screen = Robolectric.buildActivity(OrderWinnerLooser.class, Robo.next(main)).setup().get();
        Intent countdown = shadowOf(screen).getNextStartedService();
        assertEquals(BroadcastService.class.getName(), countdown.getComponent().getClassName());
        // Creating the service starts its CountDownTimer, and idling the main looper for two
        // seconds lets the first ticks be delivered.
        Robolectric.buildService(BroadcastService.class, countdown).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    @Test
    public void acceptedOrderCountsDownThenIsWonAndJoinsMyTasks() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        OrderWinnerLooser screen = accept(main.get(), shown(tabList(main.get(), NewOrderFragment.class), 3), 0);
        TextView seconds = screen.findViewById(R.id.pbText);
        // The expected text follows from the two seconds idled in accept and the countdown length
        // the screen sets.
        assertEquals("28", seconds.getText().toString());
        // The win text is expected after closeOffers(101) is called while the screen is already
        // waiting.
        backend.closeOffers(101);
        TextView result = screen.findViewById(R.id.waitingTxt);
        Robo.waitFor(() -> result.getText().toString().equals("Congratulations, order #101 is yours"));
        screen.findViewById(R.id.btnStatus).performClick();
        Intent order = Robo.next(screen);
        assertEquals(OrderPendingActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("101", order.getStringExtra("ID"));
        // The test pauses and resumes MainActivity before expecting 8 rows in the tasks tab, with
        // #101 first.
        main.pause().resume();
        RecyclerView tasks = shown(tabList(main.get(), PendingorderFragment.class), 8);
        assertEquals("#101 - ", ((TextView) tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.orderId)).getText().toString());
    }

    @Test
    public void leftWaitingScreenNoLongerFollowsTheOrder() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shown(tabList(main, NewOrderFragment.class), 3).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.accept).performClick();
        Robo.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<OrderWinnerLooser> left = Robolectric.buildActivity(OrderWinnerLooser.class, Robo.next(main)).setup();
        TextView result = left.get().findViewById(R.id.waitingTxt);
        String waiting = result.getText().toString();
        // Once the screen is destroyed, closing offers and idling the looper must leave its text
        // unchanged.
        left.pause().stop().destroy();
        backend.closeOffers(101);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(waiting, result.getText().toString());
    }

    @Test
    public void orderTakenMeanwhileShowsTheLoser() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = shown(tabList(main, NewOrderFragment.class), 3);
        // Offers for 103 are closed before row 2 is accepted, so the screen is expected to report
        // the loss and hide btnStatus.
        backend.closeOffers(103);
        OrderWinnerLooser screen = accept(main, list, 2);
        TextView result = screen.findViewById(R.id.waitingTxt);
        Robo.waitFor(() -> result.getText().toString().equals("Order #103 went to another provider"));
        assertEquals(View.GONE, screen.findViewById(R.id.btnStatus).getVisibility());
    }
}
