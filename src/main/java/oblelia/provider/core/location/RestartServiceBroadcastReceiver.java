/*
 * When the device finishes booting, this receiver starts a background coroutine that runs
 * RestartServiceAction with itself and the context; every other broadcast gets only the base
 * receiver's handling.
 */
package oblelia.provider.core.location;

import android.content.Context;
import android.content.Intent;

import component.ServiceComponent;

import dispatchers.CoroutineDispatchers;

import launcher.CoroutineLauncher;

import receivers.BaseBroadcastReceiver;
import receivers.RestartServiceAction;

import runtime.Guards;

import scopes.CoroutineScopes;

public final class RestartServiceBroadcastReceiver extends BaseBroadcastReceiver {
    public ServiceComponent serviceComponent;

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Null intents and intents without an action are skipped before the comparison, so only an
        // exact boot-completed action starts the restart.
        if ((intent != null ? intent.getAction() : null) != null && Guards.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            // Restart the service in the background once the device has booted.
            CoroutineLauncher.launch(CoroutineScopes.create(CoroutineDispatchers.background), null, 0, new RestartServiceAction(this, context, null), 3);
        }
    }
}
