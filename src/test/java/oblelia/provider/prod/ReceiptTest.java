/*
 * Robolectric tests for an order's receipt flow. CreateReceiptFirst picks priced items,
 * CreateRecieptSecondActivity adds a parts cost and photo, CreateRecieptThirdStep waits for the
 * customer's answer, and OrderworkingActivity closes the work and follows payment. writeEstimate
 * drives the first two screens and returns the third; the tests then push each screen forward with
 * the Backend's customerAnswer and customerPay. Order status strings read back from the backend
 * check each transition. Screens that are paused or destroyed must not show extra dialogs or start
 * activities for later backend events. The quantities test moves the looper clock in one-second
 * steps so typed counts take effect.
 */
package oblelia.provider.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.time.Duration;

import backend.Backend;
import oblelia.provider.prod.Activity.CreateReceiptFirst;
import oblelia.provider.prod.Activity.CreateRecieptSecondActivity;
import oblelia.provider.prod.Activity.CreateRecieptThirdStep;
import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Activity.OrderworkingActivity;
import oblelia.provider.prod.Adapter.PricesReceiptAdapter;
import oblelia.provider.prod.Helper.camera.Camera;

@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    /**
     * Builds the activity from the given intent and runs setup(), so it is resumed before use.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes the intent Robo.next reports for the activity and fails unless it targets the given
     * screen; the intent is returned so the next screen can be built from it.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent next = Robo.next(activity);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Measures and lays out the list in a 1000x3000 box so its holders exist, then returns the
     * item view at the position. A row that was not laid out gives a null holder, and this method
     * then throws a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Estimate screens 1 and 2 (one more of the first price, a photo): returns the started third step. */
    private CreateRecieptThirdStep writeEstimate(Intent start) throws IOException {
        // The first screen is built from the caller's intent, so the same helper serves a fresh
        // order and the edit path started from a waiting third step.
        CreateReceiptFirst first = open(CreateReceiptFirst.class, start);
        RecyclerView list = first.findViewById(R.id.list);
        Robo.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The first card opens a dialog whose listdialog list holds prices; plus on the first
        // price raises its quantity, so totalprice must then be above zero.
        row(list, 0).findViewById(R.id.card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        row(dialog.findViewById(R.id.listdialog), 0).findViewById(R.id.plus).performClick();
        assertTrue(first.totalprice > 0);
        first.findViewById(R.id.next1).performClick();
        CreateRecieptSecondActivity second = open(CreateRecieptSecondActivity.class, next(first, CreateRecieptSecondActivity.class));
        ((EditText) second.findViewById(R.id.partsCostPriceTxt)).setText("50");
        // A 20x20 PNG is written to a temp file, and its path is set on Camera.pictureImagePath
        // before onActivityResult with request code 100 and RESULT_OK.
        File photo = File.createTempFile("part", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Camera.pictureImagePath = photo.getPath();
        second.onActivityResult(100, Activity.RESULT_OK, null);
        // next1 on the second screen must finish it and start CreateRecieptThirdStep, which is
        // built from that intent and returned.
        second.findViewById(R.id.next1).performClick();
        Robo.waitFor(second::isFinishing);
        return open(CreateRecieptThirdStep.class, next(second, CreateRecieptThirdStep.class));
    }

    @Test
    public void acceptedEstimateIsWorkedAndClosedWithTheFinalReceipt() throws IOException {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        // These are the receipt rooms joined before the flow starts. The later wait holds until
        // the backend reports a room outside this set, meaning the third step joined a new one.
        Set<UUID> joined = backend.inReceiptRooms();
        CreateRecieptThirdStep third = writeEstimate(new Intent().putExtra("orderId", "203"));
        TextView total = third.findViewById(R.id.totalCostTxt);
        Robo.waitFor(() -> total.getText().length() > 0);
        Robo.waitFor(() -> !joined.containsAll(backend.inReceiptRooms()));
        // Sending the estimate sets order 203 to "12". The 50 typed on screen two shows as "50.0"
        // with the sar unit, so parts are formatted as a double.
        assertEquals("12", backend.orderStatus(203));
        assertEquals("50.0 " + third.getString(R.string.sar), ((TextView) third.findViewById(R.id.sparePartsTxt)).getText().toString());
        // A true answer is the customer accepting, and startwork is waited on until it becomes
        // enabled.
        backend.customerAnswer(203, true);
        Robo.waitFor(() -> third.findViewById(R.id.startwork).isEnabled());
        third.findViewById(R.id.startwork).performClick();
        OrderworkingActivity working = open(OrderworkingActivity.class, next(third, OrderworkingActivity.class));
        Robo.waitFor(() -> working.findViewById(R.id.change).isEnabled() && ((TextView) working.findViewById(R.id.totalCostTxt)).length() > 0);
        working.findViewById(R.id.change).performClick();
        // Tokens expire between opening the confirm dialog and confirming, so the closing call
        // starts with expired tokens and must still move the order to "17".
        backend.expireTokens();
        ShadowDialog.getLatestDialog().findViewById(R.id.change).performClick();
        Robo.waitFor(working::isFinishing);
        assertEquals("17", backend.orderStatus(203));
        // A fresh OrderworkingActivity opened by ID waits for payment; customerPay must finish it,
        // start MainActivity and leave order 203 at "4".
        OrderworkingActivity waiting = open(OrderworkingActivity.class, new Intent().putExtra("ID", "203"));
        Robo.waitFor(() -> ((TextView) waiting.findViewById(R.id.totalCostTxt)).length() > 0);
        backend.customerPay(203);
        Robo.waitFor(waiting::isFinishing);
        next(waiting, MainActivity.class);
        assertEquals("4", backend.orderStatus(203));
    }

    @Test
    public void reloadedOrLeftReceiptScreenShowsEachAnswerOnce() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        // The third step is opened straight from extras: a prices JSON list with one item of
        // quantity 1, and parts2 of "0".
        ActivityController<CreateRecieptThirdStep> screen = Robolectric.buildActivity(CreateRecieptThirdStep.class, new Intent()
                .putExtra("orderId", "203").putExtra("prices", "[{\"priceId\":1001,\"quantity\":1}]").putExtra("parts2", "0")).setup();
        TextView total = screen.get().findViewById(R.id.totalCostTxt);
        Robo.waitFor(() -> total.length() > 0);
        // Clearing the total and pressing nextBtn makes the screen load again; the total filling
        // back in shows the reload happened.
        total.setText("");
        screen.get().findViewById(R.id.nextBtn).performClick();
        Robo.waitFor(() -> total.length() > 0);
        // The screen is only paused before the answer arrives, and the accept must still add
        // exactly one dialog after the reload, not one per load.
        screen.pause();
        int shown = ShadowDialog.getShownDialogs().size();
        backend.customerAnswer(203, true);
        Robo.waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // A second screen, for order 204 with the accept extra, is fully destroyed before the
        // customer rejects.
        ActivityController<CreateRecieptThirdStep> left = Robolectric.buildActivity(CreateRecieptThirdStep.class, new Intent().putExtra("orderId", "204").putExtra("accept", "")).setup();
        Robo.waitFor(() -> ((TextView) left.get().findViewById(R.id.totalCostTxt)).length() > 0);
        left.pause().stop().destroy();
        int before = ShadowDialog.getShownDialogs().size();
        backend.customerAnswer(204, false);
        // idle() runs every task due on the main looper, so any dialog a late callback would show
        // is already counted before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void typedQuantitiesMakeTheEstimateTotal() {
        Robo.signIn(Robo.backend(), "0500000001");
        CreateReceiptFirst first = open(CreateReceiptFirst.class, new Intent().putExtra("orderId", "203"));
        RecyclerView list = first.findViewById(R.id.list);
        Robo.waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.card).performClick();
        RecyclerView prices = ShadowDialog.getLatestDialog().findViewById(R.id.listdialog);
        // row() is called here only to lay out the list, so both price holders exist.
        row(prices, 0);
        PricesReceiptAdapter adapter = (PricesReceiptAdapter) prices.getAdapter();
        PricesReceiptAdapter.MyViewHolder cleaning = (PricesReceiptAdapter.MyViewHolder) prices.findViewHolderForAdapterPosition(1);
        PricesReceiptAdapter.MyViewHolder gas = (PricesReceiptAdapter.MyViewHolder) prices.findViewHolderForAdapterPosition(0);
        // The two holders swap positions as recycling would: cleaning now shows price 0, at 80
        // each, and gas shows price 1, at 150 each.
        adapter.onBindViewHolder(cleaning, 0); // the two rows swap their views, as when the list is recycled
        adapter.onBindViewHolder(gas, 1);
        EditText cleanings = cleaning.itemView.findViewById(R.id.quantity), refills = gas.itemView.findViewById(R.id.quantity);
        cleanings.setText("2");
        // The looper clock moves one second after typing before totalprice is read, so quantities
        // the screen applies after a delay are counted; the delta of 0 demands an exact total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2 * 80, first.totalprice, 0);
        cleanings.setText("1");
        // Both edits in the same second must count: 1 x 80 + 3 x 150 = 530.
        refills.setText("3"); // within the same second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(80 + 3 * 150, first.totalprice, 0);
        // An empty quantity counts as 0, leaving 80 from the cleaning row.
        refills.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(80, first.totalprice, 0);
        // plus raises the empty gas quantity to 1 (150); minus on the cleared cleaning row must
        // not go below zero, so the total is 150.
        gas.itemView.findViewById(R.id.plus).performClick();
        cleanings.setText("");
        cleaning.itemView.findViewById(R.id.minus).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(150, first.totalprice, 0);
    }

    @Test
    public void rejectedEstimateIsEditedAndWaitsForTheAnswerAgain() throws IOException {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        // The accept extra opens order 204's third step waiting for an answer; a false answer must
        // reveal the edit button.
        CreateRecieptThirdStep waiting = open(CreateRecieptThirdStep.class, new Intent().putExtra("orderId", "204").putExtra("accept", ""));
        Robo.waitFor(() -> ((TextView) waiting.findViewById(R.id.totalCostTxt)).length() > 0);
        backend.customerAnswer(204, false);
        Robo.waitFor(() -> waiting.findViewById(R.id.edit).getVisibility() == View.VISIBLE);
        waiting.findViewById(R.id.edit).performClick();
        // edit starts CreateReceiptFirst, and writeEstimate goes through the whole estimate again
        // from that intent.
        CreateRecieptThirdStep third = writeEstimate(next(waiting, CreateReceiptFirst.class));
        Robo.waitFor(() -> ((TextView) third.findViewById(R.id.totalCostTxt)).length() > 0);
        backend.customerAnswer(204, true); // throws unless the edited receipt waits for the customer
        // After the edited estimate is accepted, order 204 reads "9".
        assertEquals("9", backend.orderStatus(204));
    }

    @Test
    public void rejectedEstimateEndsWithThePaidCheckUpReceipt() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        // The reject extra opens order 206's third step in its rejected state; checkreciept,
        // confirmed with okBtn, must move the order to "17".
        CreateRecieptThirdStep third = open(CreateRecieptThirdStep.class, new Intent().putExtra("orderId", "206").putExtra("reject", ""));
        Robo.waitFor(() -> ((TextView) third.findViewById(R.id.totalCostTxt)).length() > 0);
        third.findViewById(R.id.checkreciept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        Robo.waitFor(() -> backend.orderStatus(206).equals("17"));
        OrderworkingActivity working = open(OrderworkingActivity.class, new Intent().putExtra("ID", "206"));
        Robo.waitFor(() -> ((TextView) working.findViewById(R.id.totalCostTxt)).length() > 0);
        working.findViewById(R.id.change).performClick();
        // The first confirm is made offline and must only show the network error; the button and
        // dialog are then used again online, which finishes the screen with status "4".
        Robo.offline(() -> {
            ShadowDialog.getLatestDialog().findViewById(R.id.change).performClick();
            Robo.waitFor(() -> working.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        });
        working.findViewById(R.id.change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.change).performClick();
        Robo.waitFor(working::isFinishing);
        assertEquals("4", backend.orderStatus(206));
    }

    @Test
    public void leftReceiptScreenNoLongerFollowsThePayment() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        ActivityController<OrderworkingActivity> left = Robolectric.buildActivity(OrderworkingActivity.class, new Intent().putExtra("ID", "207")).setup();
        Robo.waitFor(() -> ((TextView) left.get().findViewById(R.id.totalCostTxt)).length() > 0);
        // The screen is destroyed before payment; after the looper drains, Robo.next must give
        // null, so nothing was started for it.
        left.pause().stop().destroy();
        backend.customerPay(207);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Robo.next(left.get()));
    }
}
