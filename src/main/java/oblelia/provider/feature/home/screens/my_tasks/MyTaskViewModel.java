/*
 * Keeps the my-tasks screen state in a value flow and refreshes task counts by launching
 * LoadTaskCountsAction. Counts load when lifecycle callback b runs, on every OnTaskRefreshEvent,
 * and on OnTaskAcceptedEvent when the latest notification qualifies. ChangeTaskStatusEvent
 * launches TaskStatusAction with the task id and status. The actions get this view model, which
 * carries the repository and the sync monitor.
 */
package oblelia.provider.feature.home.screens.my_tasks;

import oblelia.provider.prod.core.model.data.notification.ObleliaNotification;
import oblelia.provider.prod.core.model.data.notification.enum_classes.NotificationSound;
import oblelia.provider.prod.core.model.data.task.TaskCount;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import data.AppRepository;

import flows.MutableValueFlow;
import flows.ReadOnlyValueFlow;
import flows.ValueFlows;

import launcher.CoroutineLauncher;

import mytaskevents.MyTasksEvent;

import mytasks.ChangeTaskStatusEvent;
import mytasks.LoadTaskCountsAction;
import mytasks.MyTasksState;
import mytasks.OnTaskAcceptedEvent;
import mytasks.OnTaskRefreshEvent;
import mytasks.TaskStatusAction;

import notifications.NotificationDataRepository;

import runtime.Guards;

import sync.HomeSyncMonitor;

import viewmodelscope.ViewModelScopes;

public final class MyTaskViewModel extends ViewModel implements DefaultLifecycleObserver {
    public final Context context;
    public final AppRepository repository;
    public final HomeSyncMonitor homeSyncMonitor;

    /**
     * Starts with false, an empty string, an empty TaskCount and false; uiState wraps it
     * read-only.
     */
    public final MutableValueFlow mutableUiState = ValueFlows.mutableOf(new MyTasksState(false, "", new TaskCount(), false));
    public final ReadOnlyValueFlow uiState = new ReadOnlyValueFlow(this.mutableUiState);

    public final MutableLiveData notification;
    public final MutableValueFlow mutableFlag;

    public MyTaskViewModel(
            Context context,
            AppRepository repository,
            HomeSyncMonitor homeSyncMonitor,
            NotificationDataRepository notificationDataRepository
    ) {
        Guards.checkNotNullParameter(homeSyncMonitor, "homeSyncMonitor");
        Guards.checkNotNullParameter(notificationDataRepository, "notificationDataRepository");
        this.context = context;
        this.repository = repository;
        this.homeSyncMonitor = homeSyncMonitor;

        // The repository's latestNotification LiveData is used directly, so this view model reads
        // whatever value the repository last set.
        this.notification = notificationDataRepository.latestNotification;
        this.mutableFlag = ValueFlows.mutableOf(false);
    }

    public final void onEvent(MyTasksEvent taskEvent) {
        if (taskEvent instanceof OnTaskAcceptedEvent) {
            // Reads the notification's current value without observing it; no value means no
            // reload.
            ObleliaNotification obleliaNotification = (ObleliaNotification) this.notification.getValue();
            // A notification qualifies when it carries data, or when it has no data but its sound
            // is NEW_ORDER; for example, null data with sound NEW_ORDER reloads, while null data
            // with any other sound does not.
            if (obleliaNotification != null && (obleliaNotification.getData() != null || obleliaNotification.getSound() == NotificationSound.NEW_ORDER)) {
                loadCounts();
            }
        } else if (taskEvent instanceof OnTaskRefreshEvent) {
            // Refreshes counts unconditionally, unlike the accepted-task branch.
            loadCounts();
        } else if (taskEvent instanceof ChangeTaskStatusEvent) {
            // The id and status are read from the event and passed to TaskStatusAction in the view
            // model scope.
            CoroutineLauncher.launch(
                    ViewModelScopes.of(this),
                    null,
                    0,
                    new TaskStatusAction(this, ((ChangeTaskStatusEvent) taskEvent).taskId, ((ChangeTaskStatusEvent) taskEvent).status, null),
                    3
            );
        }
    }

    /**
     * Each call launches a separate LoadTaskCountsAction, so rapid calls can have several in
     * flight.
     */
    public final void loadCounts() {
        CoroutineLauncher.launch(
                ViewModelScopes.of(this),
                null,
                0,
                new LoadTaskCountsAction(this, null),
                3
        );
    }

    @Override
    public final void d(LifecycleOwner lifecycleOwner) {
        Guards.checkNotNullParameter(lifecycleOwner, "owner");
    }

    @Override
    public final void c(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void k(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void b(LifecycleOwner lifecycleOwner) {
        Guards.checkNotNullParameter(lifecycleOwner, "owner");
        // Counts reload each time this callback runs, not only once.
        loadCounts();
    }

    @Override
    public final void f(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void g(LifecycleOwner lifecycleOwner) {
        Guards.checkNotNullParameter(lifecycleOwner, "owner");
    }
}
