/*
 * Keeps the UI state of a pending task in one state holder and changes it in response to UI
 * actions. Every update except a full reset reads the current PendingTaskState and builds a copy
 * with a bitmask of fields to keep. The loop repeats until the holder's k call returns true.
 * handleAction is the entry point. Some actions write state directly, some start the map app or
 * the dialer, and loading, reason and offer submissions go to f_2, g2.d_2 and g2.b_2 jobs, each
 * given this view model.
 */
package oblelia.provider.prod.feature.home.taskdetails.view_models;

import oblelia.provider.prod.core.model.data.OrderStatus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.g_2;

import events.CallAction;
import events.ClearAction;
import events.DismissDialogAction;
import events.DismissErrorAction;
import events.HideOrdersAction;
import events.LoadAction;
import events.OpenMapAction;
import events.ShowOrdersAction;
import events.SubmitOfferAction;
import events.SubmitReasonAction;

import g2.f_2;

import java.util.List;

import qa.d_2;

import rj.m_2;

import sj.l_2;
import sj.r_2;

import tk.l0_2;
import tk.q0_2;

import uiaction.UiAction;

import uistate.PendingTaskState;

import utils.PhoneUtils;

public final class PendingTaskViewModel extends ViewModel implements g_2 {
    public final Context context;
    public final d_2 repository;
    public final List<OrderStatus> statuses;
    /**
     * Writable holder of the current PendingTaskState. uiState is built from this same holder in
     * the constructor, so what is written here is what the screen reads.
     */
    public final tk.d1 state;
    public final l0_2 uiState;

    public PendingTaskViewModel(Context context, d_2 task) {
        this.context = context;
        this.repository = task;
        this.statuses = qa.g_2.y0(new OrderStatus[]{OrderStatus.PENDING, OrderStatus.ON_WAY, OrderStatus.ARRIVED});
        tk.d1 stateFlow = q0_2.b(new PendingTaskState());
        this.state = stateFlow;
        this.uiState = new l0_2(stateFlow);
    }

    /**
     * Sets the error message and clears the loading flag. Mask 1020 leaves only bits 0 and 1
     * clear, so only the first two copy arguments take effect and every other field keeps its
     * value.
     */
    public static final void showError(PendingTaskViewModel pendingTaskViewModel, String message) {
        tk.d1 stateFlow = pendingTaskViewModel.state;
        // Each pass reads a fresh value and rebuilds the copy from it, and the loop only ends once
        // k returns true for that value.
        while (true) {
            Object value = stateFlow.getValue();
            PendingTaskState current = (PendingTaskState) value;
            // the last argument marks the fields that keep their current value
            if (stateFlow.k(value, PendingTaskState.copy(current, false, message, false, null, null, false, false, null, false, null, 1020))) {
                return;
            }
        }
    }

    /**
     * Turns loading on and empties the error. The two flags go in as the third and sixth copy
     * arguments, and mask 984 leaves bits 0, 1, 2 and 5 clear, so exactly those four fields
     * change.
     */
    public static void showLoading(PendingTaskViewModel pendingTaskViewModel, boolean firstFlag, boolean secondFlag, int defaults) {
        // a set bit in defaults makes the matching flag fall back to false
        boolean first = (defaults & 1) != 0 ? false : firstFlag;
        // For example, defaults 2 with both flags true gives first true and second false. Defaults
        // 3 forces both to false whatever was passed.
        boolean second = (defaults & 2) != 0 ? false : secondFlag;
        tk.d1 stateFlow = pendingTaskViewModel.state;
        while (true) {
            Object value = stateFlow.getValue();
            PendingTaskState current = (PendingTaskState) value;
            if (stateFlow.k(value, PendingTaskState.copy(current, true, "", first, null, null, second, false, null, false, null, 984))) {
                return;
            }
        }
    }

    @Override
    public final void c(LifecycleOwner owner) {
    }

    @Override
    public final void f(LifecycleOwner owner) {
    }

    @Override
    public final void k(LifecycleOwner owner) {
    }

    @Override
    public final void d(LifecycleOwner owner) {
        l_2.h0(owner, "owner");
    }

    /**
     * Each time this callback runs, it sets the third, sixth and seventh copy arguments to false.
     * Mask 923 leaves only bits 2, 5 and 6 clear, so the visibility flag that setOrders writes is
     * dropped while the list, error and loading fields keep their values.
     */
    @Override
    public final void b(LifecycleOwner owner) {
        l_2.h0(owner, "owner");
        tk.d1 stateFlow = this.state;
        while (true) {
            Object value = stateFlow.getValue();
            PendingTaskState current = (PendingTaskState) value;
            if (stateFlow.k(value, PendingTaskState.copy(current, false, null, false, null, null, false, false, null, false, null, 923))) {
                return;
            }
        }
    }

    @Override
    public final void g(LifecycleOwner owner) {
        l_2.h0(owner, "owner");
    }

    /**
     * Writes the orders list and its visibility together. Mask 63 keeps bits 0 to 5, so visible,
     * the list and the last two arguments (false and an empty string) are the only fields written.
     */
    public final void setOrders(List list, boolean visible) {
        tk.d1 stateFlow = this.state;
        while (true) {
            Object value = stateFlow.getValue();
            PendingTaskState current = (PendingTaskState) value;
            if (stateFlow.k(value, PendingTaskState.copy(current, false, null, false, null, null, false, visible, list, false, "", 63))) {
                return;
            }
        }
    }

    /**
     * Dispatches on the action's class. The branches exclude each other, and an action of any
     * other type leaves state untouched.
     */
    public final void handleAction(UiAction action) {
        boolean isClear = action instanceof ClearAction;
        tk.d1 stateFlow = this.state;
        if (isClear) {
            // ClearAction replaces the whole state with a fresh PendingTaskState through l instead
            // of the copy loop, so no earlier field survives.
            stateFlow.l(new PendingTaskState());
            return;
        }
        if (action instanceof OpenMapAction) {
            OpenMapAction mapAction = (OpenMapAction) action;
            // Builds a geo query URI with a 0,0 anchor and the coordinates as the query. Latitude
            // 12.5 and longitude 3.25 give geo:0,0?q=12.5,3.25.
            Uri parse = Uri.parse("geo:0,0?q=" + mapAction.latitude + "," + mapAction.longitude);
            Context context = this.context;
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when it is
            // called on a Context that is not an Activity.
            intent.setFlags(268435456);
            try {
                context.startActivity(intent);
                return;
            } catch (SecurityException | ActivityNotFoundException ignored) {
                return;
            }
        }
        if (action instanceof SubmitReasonAction) {
            SubmitReasonAction submit = (SubmitReasonAction) action;
            // The reason, note and task id are passed to an f_2 job started through m_2.y. Any
            // state change from the submission does not come from this branch.
            m_2.y(mc.a_2.A0(this), null, 0, new f_2(this, submit.reason, submit.note, submit.taskId, null), 3);
            return;
        }
        if (action instanceof LoadAction) {
            LoadAction load = (LoadAction) action;
            m_2.y(mc.a_2.A0(this), null, 0, new g2.d_2(this, load.taskId, null), 3);
            return;
        }
        if (action instanceof ShowOrdersAction) {
            setOrders(((ShowOrdersAction) action).orders, true);
        } else if (action instanceof HideOrdersAction) {
            // Hiding also replaces the list with r_2.a, so a later ShowOrdersAction has to supply
            // the orders again.
            setOrders(r_2.a, false);
        } else if (action instanceof DismissErrorAction) {
            while (true) {
                Object value = stateFlow.getValue();
                PendingTaskState current = (PendingTaskState) value;
                // Mask 1016 clears bits 0 to 2, so loading and the first flag become false and the
                // error becomes an empty string.
                if (stateFlow.k(value, PendingTaskState.copy(current, false, "", false, null, null, false, false, null, false, null, 1016))) {
                    return;
                }
            }
        } else if (action instanceof DismissDialogAction) {
            while (true) {
                Object value = stateFlow.getValue();
                PendingTaskState current = (PendingTaskState) value;
                // Mask 988 clears bits 0, 1 and 5, so loading and the second flag become false and
                // the error is emptied, while the first flag is kept.
                if (stateFlow.k(value, PendingTaskState.copy(current, false, "", false, null, null, false, false, null, false, null, 988))) {
                    return;
                }
            }
        } else if (action instanceof CallAction) {
            // Dialing goes through PhoneUtils.call with this view model's context, and state is
            // not changed.
            PhoneUtils.call(this.context, ((CallAction) action).phone);
        } else if (action instanceof SubmitOfferAction) {
            SubmitOfferAction offer = (SubmitOfferAction) action;
            m_2.y(mc.a_2.A0(this), null, 0, new g2.b_2(this, offer.taskId, offer.amount, offer.option, null), 3);
        }
    }
}
