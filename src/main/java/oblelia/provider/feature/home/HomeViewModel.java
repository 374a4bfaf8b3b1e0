/*
 * Drives the home screen: it holds the UI state and force-update state in value flows, and shares
 * four LiveData event streams taken from HomeSyncMonitor. Construction runs loadInitialData, which
 * launches observeSync and loadTasks in the view model scope, and RefreshEvent runs the same pair
 * again. onEvent turns each HomeEvent into a coroutine action, a tab switch, a support chat or a
 * reset of the event streams. The lifecycle callbacks mostly log, and b also launches
 * observeResume.
 */
package oblelia.provider.feature.home;

import oblelia.provider.prod.core.model.data.Provider;
import oblelia.provider.prod.core.model.data.StatusType;
import oblelia.provider.prod.core.model.data.app.ForceUpdate;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import chat.FreshdeskChat;

import component.ServiceComponent;

import data.ApiService;
import data.AppRepository;
import data.ProfileRepository;

import events.HomeEvent;

import flows.MutableValueFlow;
import flows.ReadOnlyValueFlow;
import flows.ValueFlows;

import home.AcceptOrderEvent;
import home.LoadProfileEvent;
import home.OpenMyTasksTab;
import home.OpenNewTasksTab;
import home.OpenPastOrdersTab;
import home.RefreshEvent;
import home.ResetEvent;
import home.acceptOrder;
import home.loadProvider;
import home.loadTasks;
import home.observeResume;
import home.observeSync;
import home.updateTab;

import homestate.ForceUpdateState;
import homestate.HomeUiState;

import launcher.CoroutineLauncher;

import runtime.EmptyLists;
import runtime.Guards;

import session.SessionManager;

import sync.HomeSyncMonitor;

import viewmodelscope.ViewModelScopes;

public final class HomeViewModel extends ViewModel implements DefaultLifecycleObserver {
    public final Context context;
    public final ApiService apiService;
    public final AppRepository repository;
    public final ServiceComponent component;
    public final ProfileRepository profileRepository;
    public final FreshdeskChat freshdeskChat;

    public final MutableValueFlow mutableUiState;
    public final ReadOnlyValueFlow uiState;

    public final MutableValueFlow mutableForceUpdate;
    public final ReadOnlyValueFlow forceUpdate;

    public final MutableLiveData mutableSyncEvents;
    public final MutableLiveData syncEvents;
    public final MutableLiveData mutableTaskEvents;
    public final MutableLiveData taskEvents;
    public final MutableLiveData mutableOrderEvents;
    public final MutableLiveData orderEvents;
    public final MutableLiveData mutableStatusEvents;
    public final MutableLiveData statusEvents;
    public final MutableLiveData mutableFlag;
    public final MutableLiveData flag;

    public HomeViewModel(
            Context context,
            ApiService apiService,
            AppRepository repository,
            SessionManager component,
            ProfileRepository profileRepository,
            FreshdeskChat freshdeskChat,
            HomeSyncMonitor homeSyncMonitor
    ) {
        // Only freshdeskChat and homeSyncMonitor are checked here; homeSyncMonitor must be
        // non-null because its four event streams are read below, and it is not kept as a field.
        Guards.checkNotNullParameter(freshdeskChat, "freshdeskChat");
        Guards.checkNotNullParameter(homeSyncMonitor, "homeSyncMonitor");
        this.context = context;
        this.apiService = apiService;
        this.repository = repository;
        // The SessionManager argument is stored in the ServiceComponent field.
        this.component = component;
        this.profileRepository = profileRepository;
        this.freshdeskChat = freshdeskChat;

        // The initial UI state holds four false flags, two empty strings, a fresh ForceUpdate, an
        // empty list, zero and a Provider of zeros and empty strings with status UNDER_REVIEW, so
        // observers have a value before any data loads.
        this.mutableUiState = ValueFlows.mutableOf(new HomeUiState(false, false, false, false, "", "", new ForceUpdate(), EmptyLists.INSTANCE, 0,
                new Provider(0, 0, "", StatusType.UNDER_REVIEW, "", "")));
        this.uiState = new ReadOnlyValueFlow(this.mutableUiState);
        this.mutableForceUpdate = ValueFlows.mutableOf(new ForceUpdateState(new ForceUpdate()));
        this.forceUpdate = new ReadOnlyValueFlow(this.mutableForceUpdate);
        // The event fields are the monitor's own LiveData objects, not copies, so values posted by
        // the monitor reach this view model's observers, and the reset in onEvent acts on the same
        // objects anything else holding the monitor sees.
        this.mutableSyncEvents = homeSyncMonitor.syncEvents;
        this.syncEvents = this.mutableSyncEvents;
        this.mutableTaskEvents = homeSyncMonitor.taskEvents;
        this.taskEvents = this.mutableTaskEvents;
        this.mutableOrderEvents = homeSyncMonitor.orderEvents;
        this.orderEvents = this.mutableOrderEvents;
        this.mutableStatusEvents = homeSyncMonitor.statusEvents;
        this.statusEvents = this.mutableStatusEvents;
        this.mutableFlag = new MutableLiveData(Boolean.FALSE);
        this.flag = this.mutableFlag;
        // This runs last, after every field is assigned, because the launched actions receive this
        // view model and may read its flows.
        loadInitialData();
    }

    @Override
    public final void b(LifecycleOwner lifecycleOwner) {
        Guards.checkNotNullParameter(lifecycleOwner, "owner");
        Log.e("HomeViewModel onResume", "1");
        Log.e("HomeViewModel onResume", "2");
        // Each call launches a new observeResume; coroutines from earlier calls are not cancelled
        // here.
        CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new observeResume(this, null), 3);
    }

    @Override
    public final void c(LifecycleOwner lifecycleOwner) {
        Log.e("HomeViewModel onDestroy", "1");
        Log.e("HomeViewModel onDestroy", "2");
    }

    @Override
    public final void d(LifecycleOwner lifecycleOwner) {
        Guards.checkNotNullParameter(lifecycleOwner, "owner");
        Log.e("HomeViewModel onCreate", "1");
        Log.e("HomeViewModel onCreate", "2");
    }

    @Override
    public final void f(LifecycleOwner lifecycleOwner) {
        Log.e("HomeViewModel onPause", "1");
        Log.e("HomeViewModel onPause", "2");
    }

    @Override
    public final void g(LifecycleOwner lifecycleOwner) {
        Guards.checkNotNullParameter(lifecycleOwner, "owner");
        Log.e("HomeViewModel onStart", "1");
        Log.e("HomeViewModel onStart", "2");
    }

    /**
     * Events that match no branch are ignored.
     */
    public final void onEvent(HomeEvent homeEvent) {
        if (homeEvent instanceof OpenNewTasksTab) {
            // The tab event classes map to indices 0 for new tasks, 1 for my tasks and 2 for past
            // orders, and the event's id is passed along with the index.
            dispatchTab(0, ((OpenNewTasksTab) homeEvent).id);
        } else if (homeEvent instanceof OpenMyTasksTab) {
            dispatchTab(1, ((OpenMyTasksTab) homeEvent).id);
        } else if (homeEvent instanceof OpenPastOrdersTab) {
            dispatchTab(2, ((OpenPastOrdersTab) homeEvent).id);
        } else if (homeEvent instanceof LoadProfileEvent) {
            CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new loadProvider(this, ((LoadProfileEvent) homeEvent).payload, null), 3);
        } else if (homeEvent instanceof AcceptOrderEvent) {
            AcceptOrderEvent acceptOrderEvent = (AcceptOrderEvent) homeEvent;
            // An ineligible order is not accepted; the support chat is opened instead.
            if (acceptOrderEvent.eligibility.isEligible()) {
                CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new acceptOrder(this, acceptOrderEvent.order, null), 3);
            } else {
                this.freshdeskChat.open();
            }
        } else if (Guards.areEqual(homeEvent, ResetEvent.INSTANCE)) {
            // Passes null through k on each of the four shared event streams.
            this.mutableSyncEvents.k(null);
            this.mutableTaskEvents.k(null);
            this.mutableOrderEvents.k(null);
            this.mutableStatusEvents.k(null);
        } else if (Guards.areEqual(homeEvent, RefreshEvent.INSTANCE)) {
            // Relaunches both startup actions; earlier ones are not cancelled by this call, so
            // they may run side by side.
            loadInitialData();
        }
    }

    @Override
    public final void k(LifecycleOwner lifecycleOwner) {
        Log.e("HomeViewModel onStop", "1");
        Log.e("HomeViewModel onStop", "2");
    }

    /**
     * Both actions are launched independently in the view model scope, so loadTasks does not wait
     * for observeSync.
     */
    public final void loadInitialData() {
        CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new observeSync(this, null), 3);
        CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new loadTasks(this, null), 3);
    }

    /**
     * The tab change happens inside updateTab in a coroutine, not in this method.
     */
    public final void dispatchTab(int i, int id) {
        CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new updateTab(this, i, id, null), 3);
    }
}
