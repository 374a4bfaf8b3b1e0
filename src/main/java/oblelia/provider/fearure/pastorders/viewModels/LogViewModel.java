/*
 * Holds the log screen's state in a mutable value flow and exposes it through a read-only wrapper,
 * keeping the context and repository for callers; nothing in this class changes the state after
 * construction.
 */
package oblelia.provider.fearure.pastorders.viewModels;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import data.AppRepository;

import flows.MutableValueFlow;
import flows.ReadOnlyValueFlow;
import flows.ValueFlows;

import pastorders.LogState;

import runtime.EmptyLists;

public final class LogViewModel extends ViewModel {
    public final Context context;
    public final AppRepository repository;
    public final MutableValueFlow mutableLogState = ValueFlows.mutableOf(new LogState(EmptyLists.INSTANCE, "", true));
    public final ReadOnlyValueFlow logState = new ReadOnlyValueFlow(this.mutableLogState);

    public LogViewModel(Context context, AppRepository appRepository) {
        this.context = context;
        this.repository = appRepository;
    }

}
