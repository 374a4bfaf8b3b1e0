/*
 * Holds the two statuses of the waiting-payment stage, WAITING_PAYMENT and RECEIPT_CREATED. Its
 * lifecycle callbacks at most pass the owner to l_2.h0.
 */
package oblelia.provider.prod.feature.home.taskdetails.view_models;

import oblelia.provider.prod.core.model.data.OrderStatus;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.g_2;

import java.util.List;

import qa.d_2;

import sj.l_2;

import tk.q0_2;

import uistate.WaitingPaymentState;

public final class WaitingPaymentViewModel extends ViewModel implements g_2 {
    public final List<OrderStatus> statuses;

    public WaitingPaymentViewModel(Context context, d_2 repository) {
        this.statuses = qa.g_2.y0(new OrderStatus[]{OrderStatus.WAITING_PAYMENT, OrderStatus.RECEIPT_CREATED});
        q0_2.b(new WaitingPaymentState());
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
     * Unlike the same callback in the other task view models, this one changes no state.
     */
    @Override
    public final void b(LifecycleOwner owner) {
        l_2.h0(owner, "owner");
    }

    @Override
    public final void g(LifecycleOwner owner) {
        l_2.h0(owner, "owner");
    }
}
