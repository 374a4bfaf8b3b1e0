/*
 * Backs the new-tasks screen: UI state and accept state live in value flows, and the latest
 * notification comes from NotificationDataRepository. Tasks load through LoadTasksAction when
 * lifecycle callback b runs, on RefreshTasksEvent, and on NotificationEvent when the notification
 * qualifies. Accepting first checks AcceptedTaskCache and answers from it, otherwise it launches
 * AcceptTaskAction; rejecting launches RejectTaskAction. Selection changes and message updates are
 * written with compare-and-set retry loops so concurrent writers do not overwrite each other.
 */
package oblelia.provider.feature.home.screens.new_tasks;

import oblelia.provider.prod.core.model.data.notification.ObleliaNotification;
import oblelia.provider.prod.core.model.data.notification.enum_classes.NotificationSound;
import oblelia.provider.prod.core.model.data.task.AcceptTask;
import oblelia.provider.prod.core.model.data.task.TaskCount;
import oblelia.provider.prod.core.model.data.task.request.AcceptTaskRequest;
import oblelia.provider.prod.core.model.data.task.request.RejectTaskRequest;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cache.AcceptedTaskCache;

import callbacks.AcceptTaskCallback;

import data.AppRepository;

import flows.MutableValueFlow;
import flows.ReadOnlyValueFlow;
import flows.ValueFlows;

import launcher.CoroutineLauncher;

import newtasks.AcceptTaskAction;
import newtasks.AcceptTaskEvent;
import newtasks.AcceptTaskState;
import newtasks.LoadTasksAction;
import newtasks.NewTasksState;
import newtasks.NotificationEvent;
import newtasks.RefreshTasksEvent;
import newtasks.RejectTaskAction;
import newtasks.RejectTaskEvent;
import newtasks.TaskStatusEvent;

import notifications.NotificationDataRepository;

import runtime.Guards;

import sync.HomeSyncMonitor;

import taskevents.TaskEvent;

import viewmodelscope.ViewModelScopes;

public final class NewTasksViewModel extends ViewModel implements DefaultLifecycleObserver {
    public final Context context;
    public final AppRepository repository;
    public final HomeSyncMonitor homeSyncMonitor;

    public final MutableValueFlow mutableUiState;
    public final ReadOnlyValueFlow uiState;
    public final MutableValueFlow mutableAcceptState;
    public final ReadOnlyValueFlow acceptState;
    public final MutableValueFlow mutableFlag;
    public final MutableLiveData mutableNotification;
    public final MutableLiveData notification;

    public NewTasksViewModel(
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

        // The initial state holds false, an empty string, an empty TaskCount, -1, false, and
        // accept and reject requests built with 0 and 3.
        this.mutableUiState = ValueFlows.mutableOf(
                new NewTasksState(
                        false,
                        "",
                        new TaskCount(),
                        -1,
                        false,
                        new AcceptTaskRequest(0, 3),
                        new RejectTaskRequest(0, 3)
                )
        );
        this.uiState = new ReadOnlyValueFlow(this.mutableUiState);
        this.mutableAcceptState = ValueFlows.mutableOf(new AcceptTaskState(false, "", new AcceptTask()));
        this.acceptState = new ReadOnlyValueFlow(this.mutableAcceptState);
        this.mutableFlag = ValueFlows.mutableOf(false);
        // Both notification fields refer to the repository's own LiveData, not a copy.
        this.mutableNotification = notificationDataRepository.latestNotification;
        this.notification = this.mutableNotification;
    }

    @Override
    public final void b(LifecycleOwner owner) {
        Guards.checkNotNullParameter(owner, "owner");
        // Reloads on every run of this callback.
        loadTasks();
    }

    @Override
    public final void c(LifecycleOwner owner) { }

    @Override
    public final void d(LifecycleOwner owner) {
        Guards.checkNotNullParameter(owner, "owner");
    }

    @Override
    public final void f(LifecycleOwner owner) { }

    @Override
    public final void g(LifecycleOwner owner) {
        Guards.checkNotNullParameter(owner, "owner");
    }

    public final void loadTasks() {
        // Launches a new LoadTasksAction on each call; nothing here cancels one still running.
        CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new LoadTasksAction(this, null), 3);
    }

    @Override
    public final void k(LifecycleOwner owner) { }

    /**
     * Replaces the accept state with AcceptTaskState.copy of the current value, given false and
     * msg, so the new state is built from the value read in the same loop pass.
     */
    public final void updateMessage(String msg) {
        MutableValueFlow mutableStateFlow = this.mutableAcceptState;
        // Retry until the new message is stored without losing a concurrent update.
        while (true) {
            Object expectedValue = mutableStateFlow.getValue();
            if (mutableStateFlow.compareAndSet(expectedValue, AcceptTaskState.copy((AcceptTaskState) expectedValue, false, msg, 4))) {
                return;
            }
        }
    }

    public final void onEvent(TaskEvent event) {
        if (event instanceof NotificationEvent) {
            // Reloads only when the latest notification has data or, lacking data, has sound
            // NEW_ORDER; a null notification does nothing.
            ObleliaNotification obleliaNotification = (ObleliaNotification) this.notification.getValue();
            if (obleliaNotification != null && (obleliaNotification.getData() != null || obleliaNotification.getSound() == NotificationSound.NEW_ORDER)) {
                loadTasks();
            }
        } else if (event instanceof TaskStatusEvent) {
            // Stores the event's selectedIndex in a copy of the current state, retrying if another
            // writer changed the state between the read and compareAndSet; the loop ends on the
            // first successful swap.
            MutableValueFlow mutableStateFlow = this.mutableUiState;
            while (true) {
                Object expectedValue = mutableStateFlow.getValue();
                if (mutableStateFlow.compareAndSet(expectedValue, NewTasksState.copy((NewTasksState) expectedValue, false, null, null, ((TaskStatusEvent) event).selectedIndex, false, 119))) {
                    return;
                }
            }
        } else if (event instanceof AcceptTaskEvent) {
            // The request is built before the cache check but is used only when the task is not
            // cached.
            AcceptTaskRequest request = new AcceptTaskRequest(((AcceptTaskEvent) event).taskId, 2);
            // A task that was already accepted is answered from the cache.
            if (AcceptedTaskCache.acceptedIds.contains(((AcceptTaskEvent) event).taskId)) {
                AcceptTaskCallback callback = ((AcceptTaskEvent) event).callback;
                Integer valueOf = ((AcceptTaskEvent) event).taskId;
                // The cached task for a cached id is checked with checkNotNull before the callback
                // receives the id and task, and no request is sent.
                Object acceptedTask = AcceptedTaskCache.acceptedTasks.get(((AcceptTaskEvent) event).taskId);
                Guards.checkNotNull(acceptedTask);
                callback.invoke(valueOf, acceptedTask);
                return;
            }
            // For a task that is not cached, AcceptTaskAction gets the request and the event's
            // callback, so the callback is handed to the action instead of being invoked here.
            CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new AcceptTaskAction(this, request, ((AcceptTaskEvent) event).callback, null), 3);
        } else if (event instanceof RejectTaskEvent) {
            // Rejection skips any cache and always launches RejectTaskAction with a request for
            // the event's task id.
            RejectTaskRequest request2 = new RejectTaskRequest(((RejectTaskEvent) event).taskId, 2);
            CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new RejectTaskAction(this, request2, null), 3);
        } else if (event instanceof RefreshTasksEvent) {
            // A refresh reloads unconditionally.
            loadTasks();
        }
    }
}
