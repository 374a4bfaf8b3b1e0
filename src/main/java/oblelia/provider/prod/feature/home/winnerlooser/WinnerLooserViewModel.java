/*
 * Drives a screen for one task whose id and JSON text come from the saved state, which must hold
 * both a taskId and a data entry or construction fails. The UI state lives in a state stream that
 * is replaced only through compare-and-set loops over copies, while acceptTask holds the task
 * parsed from data. The lifecycle callback b parses data, copies the task's timer and text into
 * the UI state and launches loading and notification coroutines in the view-model scope.
 * handleEvent then reacts to matching notifications, detail requests, accept clicks and close
 * clicks. Static collections in TaskCache carry accepted ids and saved tasks across instances.
 */
package oblelia.provider.prod.feature.home.winnerlooser;

import oblelia.provider.prod.core.model.data.notification.ObleliaNotification;
import oblelia.provider.prod.core.model.data.task.AcceptTask;

import android.net.Uri;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import cache.TaskCache;

import checks.Guards;

import config.AppSettings;

import coroutines.Coroutines;

import events.WinnerLooserEvent;

import java.util.ArrayList;
import java.util.HashMap;

import json.JsonConverterBuilder;

import notifications.NotificationDataRepository;

import providerdata.ProviderRepository;

import reflect.TypeHandle;

import repository.TaskRepository;

import scopes.ViewModelScopes;

import streams.ReadOnlyStateStream;
import streams.StateStream;
import streams.StateStreams;

import support.FreshdeskChat;

import winnerstate.AcceptTaskClicked;
import winnerstate.AcceptTaskFallbackTypeToken;
import winnerstate.AcceptTaskTypeToken;
import winnerstate.CloseClicked;
import winnerstate.LoadWinnerTask;
import winnerstate.NotificationReceived;
import winnerstate.ObserveNotifications;
import winnerstate.SavedTaskTypeToken;
import winnerstate.ShowTaskDetail;
import winnerstate.UiStateCopy;

public final class WinnerLooserViewModel extends ViewModel implements DefaultLifecycleObserver {

    public final SavedStateHandle savedStateHandle;
    public final FreshdeskChat freshdeskChat;
    public final TaskRepository taskRepository;
    public final AppSettings settings;
    /**
     * Taken directly from the repository's latestNotification, so this view model works on the
     * repository's own live object.
     */
    public final MutableLiveData notification;
    public final int taskId;
    public final String data;
    public final StateStream uiStateStream;
    public final ReadOnlyStateStream uiState;
    public final MutableLiveData acceptTask;
    /**
     * acceptTaskData and handledData are assigned the same objects as acceptTask and handled, so
     * either name reaches the same value.
     */
    public final MutableLiveData acceptTaskData;
    public final MutableLiveData handled;
    public final MutableLiveData handledData;

    public WinnerLooserViewModel(SavedStateHandle savedStateHandle, FreshdeskChat freshdeskChat, NotificationDataRepository notificationDataRepository, ProviderRepository taskRepository, AppSettings settings) {
        super();
        Guards.checkParameter(savedStateHandle, "savedStateHandle");
        Guards.checkParameter(freshdeskChat, "freshdeskChat");
        Guards.checkParameter(notificationDataRepository, "notificationDataRepository");
        this.savedStateHandle = savedStateHandle;
        this.freshdeskChat = freshdeskChat;
        this.taskRepository = taskRepository;
        this.settings = settings;
        this.notification = notificationDataRepository.latestNotification;
        // A missing taskId throws IllegalStateException, and a value that is not a Number fails
        // the cast below with ClassCastException.
        Object taskIdValue = savedStateHandle.b("taskId");
        if (taskIdValue == null) {
            throw new IllegalStateException("Required value was null.".toString());
        }
        this.taskId = ((Number) taskIdValue).intValue();
        // data follows the same rule and must be a String.
        Object dataValue = savedStateHandle.b("data");
        if (dataValue == null) {
            throw new IllegalStateException("Required value was null.".toString());
        }
        this.data = (String) dataValue;
        // The accept path later runs Integer.parseInt on the timer field, so the timer must hold
        // an integer string by then.
        this.uiStateStream = StateStreams.create(new UiStateCopy(true, true, false, false, "0", ""));
        this.uiState = new ReadOnlyStateStream(this.uiStateStream);
        this.acceptTask = new MutableLiveData(new AcceptTask());
        this.acceptTaskData = this.acceptTask;
        this.handled = new MutableLiveData(Boolean.FALSE);
        this.handledData = this.handled;
    }

    /**
     * Dispatches on the event's runtime type; an event matching none of the four branches changes
     * nothing.
     */
    public final void handleEvent(WinnerLooserEvent event) {
        boolean isNotification = event instanceof NotificationReceived;
        MutableLiveData notification = this.notification;
        StateStream uiStateStream = this.uiStateStream;
        int taskId = this.taskId;
        if (isNotification) {
            ObleliaNotification received = (ObleliaNotification) notification.d();
            // Only a present notification whose order id equals this screen's taskId is applied;
            // notifications for other orders are ignored.
            if (received != null && received.getOrderId() == taskId) {
                Boolean isWinner = received.getIsWinner();
                // A null isWinner leaves the state unchanged. Otherwise looser is the negation, so
                // exactly one of the two flags passed on is true: isWinner=true gives looser=false
                // and winner=true.
                if (isWinner != null) {
                    boolean winner = isWinner;
                    boolean looser = !winner;
                    Object value;
                    // retry until the state is replaced atomically
                    while (!uiStateStream.compareAndSet(value = uiStateStream.getValue(), UiStateCopy.copy((UiStateCopy) value, looser, winner, null, received.getBody(), 17))) {}
                }
            }
        } else if (event instanceof ShowTaskDetail) {
            // Hands the boxed taskId to the event's onShow callback without touching any state.
            ShowTaskDetail showTaskDetail = (ShowTaskDetail) event;
            Integer id = taskId;
            showTaskDetail.onShow.invoke(id);
        } else if (event instanceof AcceptTaskClicked) {
            // The contains check keeps the shared accepted list free of duplicates, so repeated
            // accept clicks add the id only once.
            ArrayList acceptedTaskIds = TaskCache.acceptedTaskIds;
            if (!acceptedTaskIds.contains(taskId)) {
                acceptedTaskIds.add(Integer.valueOf(taskId));
            }
            // The task is stored only when acceptTask holds one. The current timer is parsed into
            // it, and the result is serialized to JSON, URI-encoded and put under taskId, so a
            // later accept overwrites the earlier entry. A non-integer timer throws
            // NumberFormatException.
            AcceptTask task = (AcceptTask) this.acceptTask.d();
            if (task != null) {
                HashMap savedTasks = TaskCache.savedTasks;
                Integer id = taskId;
                AcceptTask taskWithTimer = AcceptTask.withTimer(task, Integer.parseInt(((UiStateCopy) uiStateStream.getValue()).timer));
                String encoded = Uri.encode(new JsonConverterBuilder().create().toJson(taskWithTimer, new SavedTaskTypeToken().getType()));
                Guards.checkNotNullExpressionValue(encoded, "encode(...)");
                savedTasks.put(id, encoded);
            }
            // These calls run whether or not a task was stored above.
            notification.k(null);
            this.acceptTaskData.k(null);
            SavedStateHandle savedStateHandle = this.savedStateHandle;
            savedStateHandle.c(null, "taskId");
            savedStateHandle.c(null, "data");
        } else if (event instanceof CloseClicked) {
            // Close only opens the chat object.
            this.freshdeskChat.open();
        }
    }

    /**
     * Each call launches ObserveNotifications. An id already in the accepted list is parsed with
     * the main type token and always triggers LoadWinnerTask. Otherwise parsing, state update and
     * load happen only while handled is FALSE, and handled becomes TRUE afterwards, so a second
     * call on a fresh id skips both branches.
     */
    @Override
    public final void b(LifecycleOwner owner) {
        Guards.checkParameter(owner, "owner");
        boolean contains = TaskCache.acceptedTaskIds.contains(this.taskId);
        MutableLiveData acceptTask = this.acceptTask;
        StateStream uiStateStream = this.uiStateStream;
        String data = this.data;
        if (contains) {
            JsonConverterBuilder builder = new JsonConverterBuilder();
            builder.lenient = false;
            acceptTask.k(builder.create().fromJson(data, TypeHandle.get(new AcceptTaskTypeToken().getType())));
            // A null parse result skips the state update, but LoadWinnerTask is still launched.
            AcceptTask task = (AcceptTask) acceptTask.d();
            if (task != null) {
                Object value;
                while (!uiStateStream.compareAndSet(value = uiStateStream.getValue(), UiStateCopy.copy((UiStateCopy) value, false, false, String.valueOf(task.getTimer()), task.getText(), 15))) {}
            }
            Coroutines.launch(ViewModelScopes.viewModelScope(this), null, 0, new LoadWinnerTask(this, null), 3);
        } else if (Guards.areEqual(this.handledData.d(), Boolean.FALSE)) {
            JsonConverterBuilder builder = new JsonConverterBuilder();
            builder.lenient = false;
            // This fallback branch parses the same data string with a different type token from
            // the branch above.
            acceptTask.k(builder.create().fromJson(data, TypeHandle.get(new AcceptTaskFallbackTypeToken().getType())));
            AcceptTask task = (AcceptTask) acceptTask.d();
            if (task != null) {
                Object value;
                while (!uiStateStream.compareAndSet(value = uiStateStream.getValue(), UiStateCopy.copy((UiStateCopy) value, false, false, String.valueOf(task.getTimer()), task.getText(), 15))) {}
            }
            Coroutines.launch(ViewModelScopes.viewModelScope(this), null, 0, new LoadWinnerTask(this, null), 3);
            // Set after the launch so that later calls of b fall through to the notification
            // observer alone.
            this.handled.k(Boolean.TRUE);
        }
        Coroutines.launch(ViewModelScopes.viewModelScope(this), null, 0, new ObserveNotifications(this, null), 3);
    }

    @Override
    public final void c(LifecycleOwner owner) {
    }

    /**
     * d and g only pass owner to Guards.checkParameter, and c, f and k have empty bodies.
     */
    @Override
    public final void d(LifecycleOwner owner) {
        Guards.checkParameter(owner, "owner");
    }

    @Override
    public final void f(LifecycleOwner owner) {
    }

    @Override
    public final void g(LifecycleOwner owner) {
        Guards.checkParameter(owner, "owner");
    }

    @Override
    public final void k(LifecycleOwner owner) {
    }
}
