/*
 * Robolectric tests walk one order through the pending-order screen: opening it from the tasks
 * list, its photos and reports, accepting it, going on the way with a trip location service,
 * arriving and moving on to the receipt. Other tests cover assigning a worker, the task row
 * adapter and an order of another provider. The tasks list is shown by hosting
 * PendingorderFragment in a bare AppCompatActivity, and laidOut forces a layout pass so its rows
 * exist to click. backend.expireTokens() is called before server steps, which must still go
 * through.
 */
package oblelia.provider.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import oblelia.provider.prod.Activity.CreateReceiptFirst;
import oblelia.provider.prod.Activity.OrderPendingActivity;
import oblelia.provider.prod.Activity.ShowimgsActivity;
import oblelia.provider.prod.Adapter.PendingOrdersadapter;
import oblelia.provider.prod.Fragment.PendingorderFragment;
import oblelia.provider.prod.Serives.services.LocationUpdater1Service;

@RunWith(RobolectricTestRunner.class)
public class OrderPendingTest {

    /**
     * Exact 1080 by 4000 specs lay the rows out so getChildAt can reach them.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Waits until the service name starts with #id, which shows the order details have loaded.
     */
    private static OrderPendingActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPendingActivity.class).putExtra("ID", id);
        OrderPendingActivity screen = Robolectric.buildActivity(OrderPendingActivity.class, intent).setup().get();
        Robo.waitFor(() -> ((TextView) screen.findViewById(R.id.servicename)).getText().toString().startsWith("#" + id));
        return screen;
    }

    private static String status(OrderPendingActivity screen) {
        return ((TextView) screen.findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void acceptedOrderGoesOnTheWayArrivesAndReachesTheReceipt() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PendingorderFragment()).commitNow();
        RecyclerView tasks = home.findViewById(R.id.list);
        Robo.waitFor(() -> tasks.getAdapter().getItemCount() > 0);
        laidOut(tasks);
        // The loop visits every laid-out card and clicks only the one whose order id text starts
        // with #201.
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View card = tasks.getChildAt(i);
            if (((TextView) card.findViewById(R.id.orderId)).getText().toString().startsWith("#201")) card.findViewById(R.id.card).performClick();
        }
        Intent toOrder = Robo.next(home);
        assertEquals(OrderPendingActivity.class.getName(), toOrder.getComponent().getClassName());
        // Tokens expire before the order screen opens; it must still load and stay open.
        backend.expireTokens();
        OrderPendingActivity screen = open(toOrder.getStringExtra("ID"));
        assertFalse(screen.isFinishing());
        RecyclerView photos = laidOut(screen.findViewById(R.id.list));
        // Waits for the nearest list to fill and for the QR image to become a PictureDrawable
        // before counting the two reports.
        Robo.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.listnerast)).getAdapter().getItemCount() > 0
                && ((ImageView) screen.findViewById(R.id.imgqr)).getDrawable() instanceof PictureDrawable);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.reports)).getAdapter().getItemCount());
        photos.getChildAt(1).findViewById(R.id.img).performClick();
        Intent toPhotos = Robo.next(screen);
        // Tapping the second photo passes its index 1 as pos to the photo viewer.
        assertEquals(1, toPhotos.getIntExtra("pos", -1));
        Robolectric.buildActivity(ShowimgsActivity.class, toPhotos).setup();

        // Accept is pressed once, tokens expire, then it is pressed again; the second press must
        // start an ACTION_VIEW intent and move the order to On the way.
        screen.findViewById(R.id.accept).performClick();
        backend.expireTokens();
        screen.findViewById(R.id.accept).performClick();
        assertEquals(Intent.ACTION_VIEW, Robo.next(screen).getAction());
        Robo.waitFor(() -> status(screen).equals("On the way"));
        assertFalse(screen.isFinishing());
        // Going on the way starts LocationUpdater1Service and saves status 10 in the map
        // preferences.
        Intent trip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationUpdater1Service.class.getName(), trip.getComponent().getClassName());
        assertEquals("10", screen.getSharedPreferences("map", Context.MODE_PRIVATE).getString("status", ""));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The trip service is created from the recorded intent after location is granted; once a
        // fix is simulated the backend's status for order 201 must reach 10.
        Robolectric.buildService(LocationUpdater1Service.class, trip).create();
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(24.7201);
        there.setLongitude(46.6601);
        there.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(there);
        Robo.waitFor(() -> backend.orderStatus(201).equals("10"));
        EventBus.getDefault().post("order"); // the order push
        // After the push the screen must show Arrived; accept then leads to CreateReceiptFirst
        // with orderId 201.
        Robo.waitFor(() -> status(screen).equals("Arrived"));
        screen.findViewById(R.id.accept).performClick();
        Intent toReceipt = Robo.next(screen);
        assertEquals(CreateReceiptFirst.class.getName(), toReceipt.getComponent().getClassName());
        assertEquals("201", toReceipt.getStringExtra("orderId"));
        Robolectric.buildActivity(CreateReceiptFirst.class, toReceipt).setup();
    }

    @Test
    public void supervisorAssignsAWorker() {
        Robo.signIn(Robo.backend(), "0500000001");
        OrderPendingActivity screen = open("201");
        // Provider 1 is shown the limsign assign panel on order 201.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.limsign).getVisibility());
        screen.findViewById(R.id.asign).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView workers = dialog.findViewById(R.id.list);
        // The first worker's row view is built directly from the adapter and its button clicked
        // before done.
        workers.getAdapter().getView(0, null, workers).findViewById(R.id.btn).performClick();
        dialog.findViewById(R.id.done).performClick();
        Robo.waitFor(() -> !dialog.isShowing());
        // The dialog must close and the toast names the chosen worker.
        assertEquals("The order was assigned to Omar", ShadowToast.getTextOfLatestToast());
        Robo.offline(() -> {
            OrderPendingActivity again = open("201"); // the details kept from the first opening
            Robo.waitFor(() -> again.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(again.isFinishing());
        });
    }

    @Test
    public void taskRowsShowAndAssignTheirOwnOrder() {
        Robo.signIn(Robo.backend(), "0500000001");
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PendingorderFragment()).commitNow();
        RecyclerView tasks = home.findViewById(R.id.list);
        Robo.waitFor(() -> tasks.getAdapter().getItemCount() > 0);
        laidOut(tasks);
        Map<String, PendingOrdersadapter.MyViewHolder> rows = new HashMap<>();
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View card = tasks.getChildAt(i);
            // Rows are keyed by their order id text, which has the form "#id - ".
            rows.put(((TextView) card.findViewById(R.id.orderId)).getText().toString(), (PendingOrdersadapter.MyViewHolder) tasks.getChildViewHolder(card));
        }
        // The assign dialog for #203 must open with its first worker's radio button checked.
        rows.get("#203 - ").itemView.findViewById(R.id.asign).performClick();
        ListView workers = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertTrue(((RadioButton) workers.getAdapter().getView(0, null, workers).findViewById(R.id.check)).isChecked()); // 203's worker
        // The #207 holder is rebound with #201's position; afterwards its cicle5 must read 5, so
        // binding replaces what the holder showed before.
        PendingOrdersadapter.MyViewHolder lastStep = rows.get("#207 - ");
        ((PendingOrdersadapter) tasks.getAdapter()).onBindViewHolder(lastStep, rows.get("#201 - ").getAdapterPosition());
        assertEquals("5", ((TextView) lastStep.itemView.findViewById(R.id.cicle5)).getText().toString());
    }

    @Test
    public void anotherProvidersOrderShowsTheServerMessageAndCloses() {
        Robo.signIn(Robo.backend(), "0500000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPendingActivity.class).putExtra("ID", "104");
        OrderPendingActivity screen = Robolectric.buildActivity(OrderPendingActivity.class, intent).setup().get();
        // Order 104 is not one of this provider's orders: the screen must finish and show the
        // server's message Order not found.
        Robo.waitFor(screen::isFinishing);
        assertEquals("Order not found", ShadowToast.getTextOfLatestToast());
    }
}
