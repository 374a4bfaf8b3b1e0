/*
 * Handles the checkout dialog's before-submit broadcast by sending control straight back to the
 * activity that sent it, so payment continues. The receiver reads the payment brand, the checkout
 * ID and the sender's ComponentName from the intent. It ignores the broadcast unless that sender
 * belongs to this app's own package. It then starts the sender again with the same action, the
 * checkout ID and an aborted flag of false.
 */
package oblelia.provider.prod;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class CheckoutBroadcastReceiver extends BroadcastReceiver {

    /**
     * Used both to recognise the incoming broadcast and as the action of the reply intent sent
     * back to the sender.
     */
    static final String START_CHECKOUT_ACTIVITY_INTENT =
            "com.zentero.mobile.connect.checkout.dialog.action.ACTION_ON_BEFORE_SUBMIT";

    static final String EXTRA_PAYMENT_BRAND =
            "com.zentero.mobile.connect.checkout.dialog.EXTRA_PAYMENT_BRAND";

    static final String EXTRA_CHECKOUT_ID =
            "com.zentero.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_ID";

    static final String EXTRA_SENDER_COMPONENT_NAME =
            "com.zentero.mobile.connect.checkout.dialog.EXTRA_SENDER_COMPONENT_NAME";

    static final String EXTRA_TRANSACTION_ABORTED =
            "com.zentero.mobile.connect.checkout.dialog.EXTRA_TRANSACTION_ABORTED";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (START_CHECKOUT_ACTIVITY_INTENT.equals(intent.getAction())) {

            // 1. For Card payments read the payment brand
            String paymentBrand = intent.getStringExtra(EXTRA_PAYMENT_BRAND);

            // 2. Read checkout ID
            String checkoutId = intent.getStringExtra(EXTRA_CHECKOUT_ID);

            // 3. Read the ComponentName of the sender to return to it.
            ComponentName componentName = intent.getParcelableExtra(EXTRA_SENDER_COMPONENT_NAME);
            // A missing sender, or one from another package, makes the receiver return without
            // starting anything.
            if (componentName == null
                    || !context.getPackageName().equals(componentName.getPackageName())) {
                return;
            }

            // 4. Now return to the sender without aborting the transaction:
            Intent startCheckoutActivityIntent = new Intent(START_CHECKOUT_ACTIVITY_INTENT);
            startCheckoutActivityIntent.setComponent(componentName);
            startCheckoutActivityIntent.setPackage(componentName.getPackageName());
            // A receiver's Context is not an Activity, so starting an activity from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            startCheckoutActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startCheckoutActivityIntent.putExtra(EXTRA_CHECKOUT_ID, checkoutId);
            // false tells the checkout activity to proceed with submission rather than cancel it.
            startCheckoutActivityIntent.putExtra(EXTRA_TRANSACTION_ABORTED, false);
            context.startActivity(startCheckoutActivityIntent);
        }
    }
}
