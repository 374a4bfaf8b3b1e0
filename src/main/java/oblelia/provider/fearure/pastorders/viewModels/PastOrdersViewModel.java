/*
 * Keeps the past-orders screen state in value flows: a UI state, a pagination state and a boolean
 * flag, each set to defaults at construction. Observing starts when the lifecycle callback b
 * launches ObservePastOrdersAction in the view model scope, and refresh runs
 * RefreshPastOrdersAction on the background dispatcher. Both actions receive this view model, so
 * they reach its flows and repository.
 */
package oblelia.provider.fearure.pastorders.viewModels;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import data.AppRepository;

import dispatchers.CoroutineDispatchers;

import flows.MutableValueFlow;
import flows.ReadOnlyValueFlow;
import flows.ValueFlows;

import launcher.CoroutineLauncher;

import pastorderactions.ObservePastOrdersAction;
import pastorderactions.RefreshPastOrdersAction;

import pastorders.PaginationState;
import pastorders.PastOrdersUiState;

import runtime.EmptyLists;
import runtime.Guards;

import viewmodelscope.ViewModelScopes;

public final class PastOrdersViewModel extends ViewModel implements DefaultLifecycleObserver {
    public final Context context;
    public final AppRepository repository;
    /**
     * Starts with an empty list, an empty string and true; uiState wraps the same flow for
     * read-only access.
     */
    public final MutableValueFlow mutableUiState = ValueFlows.mutableOf(new PastOrdersUiState(EmptyLists.INSTANCE, "", true));
    public final ReadOnlyValueFlow uiState = new ReadOnlyValueFlow(this.mutableUiState);
    /**
     * Pagination begins at page 1 with both booleans false.
     */
    public final MutableValueFlow mutablePagination = ValueFlows.mutableOf(new PaginationState(1, false, false));
    public final ReadOnlyValueFlow pagination = new ReadOnlyValueFlow(this.mutablePagination);
    public final MutableValueFlow mutableFlag;
    public final MutableValueFlow flag;

    public PastOrdersViewModel(Context context2, AppRepository appRepository) {
        this.context = context2;
        this.repository = appRepository;
        Boolean valueOf = Boolean.FALSE;
        this.mutableFlag = ValueFlows.mutableOf(valueOf);
        // flag is the mutable flow itself, not a read-only wrapper, so holders of either field can
        // change it.
        this.flag = this.mutableFlag;
    }

    @Override
    public final void d(LifecycleOwner lifecycleOwner) {
        Guards.checkNotNullParameter(lifecycleOwner, "owner");
    }

    @Override
    public final void c(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void f(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void b(LifecycleOwner lifecycleOwner) {
        Guards.checkNotNullParameter(lifecycleOwner, "owner");
        // Each call of b launches another ObservePastOrdersAction; nothing here cancels one
        // started earlier.
        CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new ObservePastOrdersAction(this, null), 3);
    }

    @Override
    public final void g(LifecycleOwner lifecycleOwner) {
        Guards.checkNotNullParameter(lifecycleOwner, "owner");
    }

    @Override
    public final void k(LifecycleOwner lifecycleOwner) {
    }

    public final void refresh() {
        CoroutineLauncher.launch(ViewModelScopes.of(this), CoroutineDispatchers.background, 0, new RefreshPastOrdersAction(this, null), 2);
    }

}
