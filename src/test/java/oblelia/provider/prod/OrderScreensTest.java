/*
 * Robolectric tests that drive the order screens against a Backend obtained from Robo. They cover
 * cancelling from the details screen, the two pending-order steps, a warranty order through its
 * fixed receipt, the preset receipt's image list, the fixed receipt's counters and the history
 * list. Each test signs in first. Screens are then built with ID or orderId extras, or from the
 * intent the previous screen started, so extras pass along as the app sets them. Results are
 * awaited with Robo.waitFor conditions on view text, isFinishing or backend state. Several tests
 * rebind a view holder at another position to imitate RecyclerView recycling and check that the
 * reused view keeps no stale state.
 */
package oblelia.provider.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Backend;
import oblelia.provider.prod.Activity.CompletedDetailsActivity;
import oblelia.provider.prod.Activity.FixedReceiptActivity;
import oblelia.provider.prod.Activity.MainActivity;
import oblelia.provider.prod.Activity.OrderDetailsActivity;
import oblelia.provider.prod.Activity.OrderDetailsPending_1;
import oblelia.provider.prod.Activity.OrderDetailsPending_2;
import oblelia.provider.prod.Activity.PresetReceiptActivity;
import oblelia.provider.prod.Activity.WarrantyOrderDetailsActivity;
import oblelia.provider.prod.Adapter.ImagesAdapter;
import oblelia.provider.prod.Adapter.PendingOrdersadapter;
import oblelia.provider.prod.Adapter.PricesAadapter;
import oblelia.provider.prod.Adapter.WarantyOrderImagesAdapter;
import oblelia.provider.prod.Fragment.HomeFragment;
import oblelia.provider.prod.Fragment.WarrantyFragment;
import oblelia.provider.prod.Helper.camera.Camera;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    /**
     * Builds the activity with the order id under the "ID" extra and runs setup(), so the activity
     * is created, started and resumed before the test touches its views.
     */
    private static <T extends Activity> T open(Class<T> screen, String id) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("ID", id)).setup().get();
    }

    /**
     * Reads a view's current text as a String. The cast throws ClassCastException if the id names
     * another kind of view, and a missing id gives a NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the report sheet and reports its first issue with the backend out of reach: the network error shows. */
    private static void reportOffline(Activity screen) {
        screen.findViewById(R.id.reportBtn).performClick();
        RecyclerView issues = ShadowDialog.getLatestDialog().findViewById(R.id.problemList);
        // A RecyclerView outside a real window has no children until it is measured and laid out;
        // the 1000x1000 box gives getChildAt(0) a row to return.
        issues.measure(0, 0);
        issues.layout(0, 0, 1000, 1000);
        // The row pick and the ok confirmation both run inside the offline block, and so does the
        // toast check, so the failure is seen before the backend is reachable again.
        Robo.offline(() -> {
            issues.getChildAt(0).findViewById(R.id.mainLinear).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
            Robo.waitFor(() -> screen.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    /** The picture the camera hands back to the screen. */
    private static void cameraPhoto(Activity screen) throws IOException {
        // Writes a 40x30 JPEG into the screen's cache dir and points the static
        // Camera.pictureImagePath at it, so the onActivityResult call the tests make next finds a
        // real image file; the static value stays set for later tests in the same process until it
        // is overwritten.
        File photo = new File(screen.getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Camera.pictureImagePath = photo.getAbsolutePath();
    }

    @Test
    public void detailsCancelTheOrderWithAReason() {
        // expireTokens runs before the screen opens, so the details load and the cancel request
        // below both start with expired tokens and must still succeed.
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        backend.expireTokens();
        OrderDetailsActivity details = open(OrderDetailsActivity.class, "201");
        // orderId showing "201" marks that the details have loaded, and the screen must still be
        // open at that point.
        Robo.waitFor(() -> text(details, R.id.orderId).equals("201"));
        assertFalse(details.isFinishing());
        details.findViewById(R.id.btnCancelOrder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.list);
        // The second reason's row is built straight from the ListView adapter, without laying the
        // list out; clicking its btn later selects that reason.
        View row = reasons.getAdapter().getView(1, null, reasons);
        // Pressing ok before any reason is picked must only show the choose_cancel toast and leave
        // the dialog usable for the second try.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(details.getString(R.string.choose_cancel), ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.btn).performClick();
        dialog.findViewById(R.id.ok).performClick();
        // Once a reason is chosen, ok finishes the screen and the backend records status "11" for
        // order 201.
        Robo.waitFor(details::isFinishing);
        assertEquals("11", backend.orderStatus(201));
    }

    @Test
    public void pendingOneSetsOffAndOpensPendingTwo() {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        OrderDetailsPending_1 first = open(OrderDetailsPending_1.class, "201");
        Robo.waitFor(() -> text(first, R.id.orderNumber).equals("201"));
        // The report fails offline with a toast, and the screen must stay usable because change is
        // pressed right after.
        reportOffline(first);
        first.findViewById(R.id.change).performClick();
        Robo.waitFor(first::isFinishing);
        // Pressing change moves order 201 to status "3", finishes step one and starts
        // OrderDetailsPending_2, which is built here from that exact intent.
        assertEquals("3", backend.orderStatus(201));
        Intent next = Robo.next(first);
        assertEquals(OrderDetailsPending_2.class.getName(), next.getComponent().getClassName());
        OrderDetailsPending_2 second = Robolectric.buildActivity(OrderDetailsPending_2.class, next).setup().get();
        Robo.waitFor(() -> text(second, R.id.orderNumber).equals("201"));
        // Once the order is loaded, distanceTxt must end with a km suffix.
        assertTrue(text(second, R.id.distanceTxt).endsWith("km"));
        // A one-element array lets the anonymous observer raise a flag, since inner classes can
        // only capture effectively final locals.
        boolean[] told = new boolean[1];
        ((RecyclerView) second.findViewById(R.id.problemList)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // After another offline report, tapping the customer number must make the problem list's
        // adapter report a full data change, which reaches onChanged as notifyDataSetChanged does;
        // the test waits on that flag.
        reportOffline(second);
        second.findViewById(R.id.callCustomerNumberTxt).performClick();
        Robo.waitFor(() -> told[0]);
    }

    @Test
    public void warrantyOrderGetsAFixedReceiptCalculatedAndSent() throws IOException {
        Backend backend = Robo.backend();
        Robo.signIn(backend, "0500000001");
        // setupActivity runs MainActivity through the same lifecycle as setup(); HomeFragment's
        // viewpager is then moved to item 2, the warranty page.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.RegisterPager)).viewpager.setCurrentItem(2);
        // The warranty page must exist and hold two orders before its list is laid out.
        Robo.waitFor(() -> MainScreenTest.page(main, WarrantyFragment.class) != null && MainScreenTest.count(MainScreenTest.page(main, WarrantyFragment.class)) == 2);
        RecyclerView orders = MainScreenTest.page(main, WarrantyFragment.class).findViewById(R.id.list);
        orders.measure(0, 0);
        orders.layout(0, 0, 1000, 2000);
        // The second card, position 1, opens order 302; the started intent must target
        // WarrantyOrderDetailsActivity before the screen is built from it.
        orders.getChildAt(1).findViewById(R.id.card).performClick();
        Intent opened = Robo.next(main);
        assertEquals(WarrantyOrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
        WarrantyOrderDetailsActivity details = Robolectric.buildActivity(WarrantyOrderDetailsActivity.class, opened).setup().get();
        Robo.waitFor(() -> text(details, R.id.orderId).equals("302"));
        // The status label's text is kept so the wait can tell when the first btnStatus press has
        // been applied; that press also sets order 302 to "12".
        String arrived = text(details, R.id.statusText);
        details.findViewById(R.id.btnStatus).performClick();
        Robo.waitFor(() -> !text(details, R.id.statusText).equals(arrived));
        assertEquals("12", backend.orderStatus(302));
        // A second btnStatus press, with the status already advanced, starts FixedReceiptActivity
        // instead.
        details.findViewById(R.id.btnStatus).performClick();
        Intent next = Robo.next(details);
        assertEquals(FixedReceiptActivity.class.getName(), next.getComponent().getClassName());
        FixedReceiptActivity receipt = Robolectric.buildActivity(FixedReceiptActivity.class, next).setup().get();
        RecyclerView prices = receipt.findViewById(R.id.list);
        // The price list gets its adapter only after prices arrive, so layout waits for it.
        Robo.waitFor(() -> prices.getAdapter() != null);
        prices.measure(0, 0);
        prices.layout(0, 0, 1000, 1000);
        // One press of btnPlus on the first price row and a parts cost of 100 are the inputs
        // behind the total of "115" checked below.
        prices.getChildAt(0).findViewById(R.id.btnPlus).performClick();
        ((TextView) receipt.findViewById(R.id.partsCostPriceTxt)).setText("100");
        cameraPhoto(receipt);
        // Request code 100 with RESULT_OK hands the camera file to the receipt; the images list
        // then holds two items, the add slot at 0 and the photo at 1.
        receipt.onActivityResult(100, Activity.RESULT_OK, null);
        RecyclerView images = receipt.findViewById(R.id.imagesList);
        assertEquals(2, images.getAdapter().getItemCount());
        images.measure(0, 0);
        images.layout(0, 0, 1000, 200);
        // The photo's holder, position 1, is rebound at position 0 as recycling would do;
        // btnCamera must then show no drawable, so no photo lingers in the add slot.
        ImagesAdapter.MyViewHolder photoView = (ImagesAdapter.MyViewHolder) images.findViewHolderForAdapterPosition(1);
        ((ImagesAdapter) images.getAdapter()).onBindViewHolder(photoView, 0); // the photo's view reused for the add slot
        assertNull(((ImageView) photoView.itemView.findViewById(R.id.btnCamera)).getDrawable());
        receipt.findViewById(R.id.btnCalculateReciept).performClick();
        // Calculating fills totalCostTxt, which is empty until the answer arrives.
        Robo.waitFor(() -> !text(receipt, R.id.totalCostTxt).isEmpty());
        assertEquals("115", text(receipt, R.id.totalCostTxt));
        // btnStatus sends the receipt; the screen must finish and show the literal toast compared
        // here.
        receipt.findViewById(R.id.btnStatus).performClick();
        Robo.waitFor(receipt::isFinishing);
        assertEquals("The receipt was sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void presetReceiptAddSlotShowsNoReusedPhoto() throws IOException {
        Robo.signIn(Robo.backend(), "0500000001");
        // PresetReceiptActivity takes its order under "orderId", not "ID"; the same camera file
        // handling adds a photo to its WarantyOrderImagesAdapter list.
        PresetReceiptActivity receipt = Robolectric.buildActivity(PresetReceiptActivity.class, new Intent().putExtra("orderId", "302")).setup().get();
        cameraPhoto(receipt);
        receipt.onActivityResult(100, Activity.RESULT_OK, null);
        RecyclerView images = receipt.findViewById(R.id.imagesList);
        images.measure(0, 0);
        images.layout(0, 0, 1000, 200);
        // As in the fixed receipt test, the photo's holder rebound at the add-slot position must
        // leave btnCamera without a drawable.
        WarantyOrderImagesAdapter.MyViewHolder photoView = (WarantyOrderImagesAdapter.MyViewHolder) images.findViewHolderForAdapterPosition(1);
        ((WarantyOrderImagesAdapter) images.getAdapter()).onBindViewHolder(photoView, 0); // the photo's view reused for the add slot
        assertNull(((ImageView) photoView.itemView.findViewById(R.id.btnCamera)).getDrawable());
    }

    @Test
    public void fixedReceiptCountsFollowTheirRows() {
        Robo.signIn(Robo.backend(), "0500000001");
        // FixedReceiptActivity is given orderId, city and serviceId directly rather than being
        // reached from the warranty screen.
        Intent intent = new Intent().putExtra("orderId", "301").putExtra("city", "Riyadh").putExtra("serviceId", "1");
        FixedReceiptActivity receipt = Robolectric.buildActivity(FixedReceiptActivity.class, intent).setup().get();
        RecyclerView prices = receipt.findViewById(R.id.list);
        Robo.waitFor(() -> prices.getAdapter() != null);
        prices.measure(0, 0);
        prices.layout(0, 0, 1000, 1000);
        // The first row's holder is rebound to position 1, so its counter now edits the second
        // price.
        PricesAadapter.MyViewHolder row = (PricesAadapter.MyViewHolder) prices.findViewHolderForAdapterPosition(0);
        ((PricesAadapter) prices.getAdapter()).onBindViewHolder(row, 1); // the first row's view shows the second price, as when the list is recycled
        EditText counter = row.itemView.findViewById(R.id.counterTxt);
        // Typing "12" and then deleting index 1 leaves "1". The second price's count must follow
        // to 1, while the first price, which this view showed before, keeps count 0.
        counter.setText("12");
        counter.getText().delete(1, 2);
        assertEquals(0, receipt.prices.servicePrices.get(0).count);
        assertEquals(1, receipt.prices.servicePrices.get(1).count);
    }

    @Test
    public void historyListsTheClosedOrdersAndOpensACompletedAndACancelledOne() {
        Robo.signIn(Robo.backend(), "0500000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linajeer).performClick();
        // A one-element array lets the wait lambda keep the RecyclerView it finds.
        RecyclerView[] list = new RecyclerView[1];
        // linajeer switches MainActivity to the closed orders. The wait holds until the list
        // exists, uses a PendingOrdersadapter and reports three orders.
        Robo.waitFor(() -> (list[0] = main.findViewById(R.id.list)) != null && list[0].getAdapter() instanceof PendingOrdersadapter
                && list[0].getAdapter().getItemCount() == 3);
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1000, 3000);
        // Row 0 is completed order 401 with a total of 230 and the sar unit; row 2 is cancelled
        // order 403, whose total shows 0.
        list[0].getChildAt(0).findViewById(R.id.card).performClick();
        Intent next = Robo.next(main);
        assertEquals(CompletedDetailsActivity.class.getName(), next.getComponent().getClassName());
        CompletedDetailsActivity details = Robolectric.buildActivity(CompletedDetailsActivity.class, next).setup().get();
        assertTrue(text(details, R.id.title).endsWith("401"));
        assertEquals("230 " + details.getString(R.string.sar), text(details, R.id.totalCostTxt));
        list[0].getChildAt(2).findViewById(R.id.card).performClick();
        // Robo.next is read again after the second click, so it must give the intent of this later
        // start.
        CompletedDetailsActivity cancelled = Robolectric.buildActivity(CompletedDetailsActivity.class, Robo.next(main)).setup().get();
        assertTrue(text(cancelled, R.id.title).endsWith("403"));
        assertEquals("0 " + details.getString(R.string.sar), text(cancelled, R.id.totalCostTxt));
    }
}
