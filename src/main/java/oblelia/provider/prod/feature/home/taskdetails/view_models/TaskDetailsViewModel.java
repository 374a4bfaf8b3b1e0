/*
 * Drives the task details screen. It reads a task id and a task string from saved state, shows
 * that task at once when the string holds one, then loads fresh details by combining three flows
 * from the data source. Every UI event arrives through handleEvent, which updates state, opens an
 * outside app or the support chat, or starts a g2 job that receives this view model. State changes
 * use a copy loop that repeats until the holder's k call returns true. uiState is built from that
 * same holder for the screen to read.
 */
package oblelia.provider.prod.feature.home.taskdetails.view_models;

import oblelia.provider.prod.core.model.data.OrderStatus;
import oblelia.provider.prod.core.model.data.notification.ObleliaNotification;
import oblelia.provider.prod.core.model.data.task.Task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.material3.m3_2;
import androidx.compose.ui.platform.f1_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.g_2;

import chat.FreshdeskChat;

import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;

import events.CallEvent;
import events.CancelEvent;
import events.ClearEvent;
import events.ConfirmEvent;
import events.DecisionEvent;
import events.DeclineEvent;
import events.FinishEvent;
import events.InputEvent;
import events.LoadEvent;
import events.NoteEvent;
import events.NotificationEvent;
import events.ReceiptEvent;
import events.ReloadEvent;
import events.SelectionEvent;
import events.StartEvent;
import events.StatusEvent;
import events.SupportEvent;
import events.WhatsappEvent;

import g2.r_2;

import gh.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import notifications.NotificationDataRepository;

import q0.b_2;

import qa.m_2;
import qa.u_2;

import s0.f_2;

import sj.l_2;

import tk.l0_2;
import tk.q0_2;
import tk.t_2;

import uievent.UiEvent;

import uistate.TaskDetailsState;

import utils.PhoneUtils;

import y4.h1;

import zg.q_2;

public final class TaskDetailsViewModel extends ViewModel implements g_2 {
    public final u_2 analytics;
    public final Context context;
    /**
     * Read from the saved data key. When it is empty or matches notification by the l_2.O check,
     * no task is parsed and only a load runs.
     */
    public final String data;
    public final qa.d_2 dataSource;
    public final FreshdeskChat freshdeskChat;
    public final qa.d_2 localDataSource;
    public final e0_2 liveData;
    public final m_2 logger;
    public final tk.d1 isRefreshing;
    public final e0_2 mutableLiveData;
    public final e0_2 notificationData;
    public final e0_2 notificationLiveData;
    public final qa.d_2 remoteDataSource;
    public final SavedStateHandle savedStateHandle;
    public final List<OrderStatus> statuses;
    public final tk.d1 state;
    public final int taskId;
    public final l0_2 uiState;

    /**
     * Turns loading on and writes an empty string into the second copy argument. It differs from
     * showLoading in which slot receives the empty string and in its mask, so the two cannot be
     * swapped.
     */
    public static final void startLoading(TaskDetailsViewModel taskDetailsViewModel) {
        tk.d1 stateFlow = taskDetailsViewModel.state;
        while (true) {
            Object value = stateFlow.getValue();
            TaskDetailsState current = (TaskDetailsState) value;
            if (stateFlow.k(value, TaskDetailsState.copy(current, true, "", null, null, null, false, null, false, false, false, 16316))) {
                return;
            }
        }
    }

    /**
     * Uses the same mask as setErrorMessage and writes an empty string into the fourth copy
     * argument. That is the slot setErrorMessage fills, so entering loading this way wipes the
     * message it set.
     */
    public static final void showLoading(TaskDetailsViewModel taskDetailsViewModel) {
        tk.d1 stateFlow = taskDetailsViewModel.state;
        while (true) {
            Object value = stateFlow.getValue();
            TaskDetailsState current = (TaskDetailsState) value;
            if (stateFlow.k(value, TaskDetailsState.copy(current, true, null, null, "", null, false, null, false, false, false, 16374))) {
                return;
            }
        }
    }

    /**
     * Requires savedStateHandle to hold both taskId and data. A missing key throws
     * IllegalStateException, so the view model cannot be built without them.
     */
    public TaskDetailsViewModel(Context context, SavedStateHandle savedStateHandle, FreshdeskChat freshdeskChat, NotificationDataRepository notificationDataRepository, qa.d_2 dataSource, qa.d_2 localDataSource, qa.d_2 remoteDataSource, u_2 analytics, m_2 logger) {
        l_2.h0(savedStateHandle, "savedStateHandle");
        l_2.h0(freshdeskChat, "freshdeskChat");
        l_2.h0(notificationDataRepository, "notificationDataRepository");
        this.context = context;
        this.savedStateHandle = savedStateHandle;
        this.freshdeskChat = freshdeskChat;
        this.dataSource = dataSource;
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
        this.analytics = analytics;
        this.logger = logger;
        // Six statuses from PENDING through START_WORKING, wider than the three
        // PendingTaskViewModel keeps.
        this.statuses = qa.g_2.y0(new OrderStatus[]{OrderStatus.PENDING, OrderStatus.ON_WAY, OrderStatus.ARRIVED, OrderStatus.RECEIPT_CREATED, OrderStatus.WAITING_PAYMENT, OrderStatus.START_WORKING});
        tk.d1 stateFlow = q0_2.b(new TaskDetailsState());
        this.state = stateFlow;
        this.uiState = new l0_2(stateFlow);
        this.isRefreshing = q0_2.b(Boolean.FALSE);
        // notificationLiveData and notificationData both point at the repository's notification
        // object. A write through either, such as the null set on ClearEvent, is seen by every
        // other reader of that object.
        e0_2 notification = notificationDataRepository.notification;
        this.notificationLiveData = notification;
        this.notificationData = notification;
        Object storedTaskId = savedStateHandle.b("taskId");
        if (storedTaskId == null) {
            throw new IllegalStateException("Required value was null.".toString());
        }
        // Read through Number, so any boxed numeric type stored under taskId works. A non-numeric
        // value fails here with ClassCastException.
        this.taskId = ((Number) storedTaskId).intValue();
        Object storedData = savedStateHandle.b("data");
        if (storedData == null) {
            throw new IllegalStateException("Required value was null.".toString());
        }
        this.data = (String) storedData;
        // mutableLiveData and liveData are one object that starts at false. ClearEvent later sets
        // it to null rather than false.
        e0_2 visibility = new e0_2(Boolean.FALSE);
        this.mutableLiveData = visibility;
        this.liveData = visibility;
    }

    /**
     * Stops loading and puts the message into the fourth copy argument. showLoading writes an
     * empty string into that same slot.
     */
    public final void setErrorMessage(String message) {
        tk.d1 stateFlow = this.state;
        while (true) {
            Object value = stateFlow.getValue();
            TaskDetailsState current = (TaskDetailsState) value;
            if (stateFlow.k(value, TaskDetailsState.copy(current, false, null, null, message, null, false, null, false, false, false, 16374))) {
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
     * Runs on each call of this callback, so every call parses data again and sends another load.
     */
    @Override
    public final void b(LifecycleOwner owner) {
        l_2.h0(owner, "owner");
        String str = this.data;
        LoadEvent loadEvent = LoadEvent.INSTANCE;
        // the task is either passed as JSON or must be loaded
        if (str.length() <= 0 || l_2.O(str, "notification")) {
            // Empty data, or data matching notification, gives no task to show, so only a load is
            // started.
            handleEvent(loadEvent);
            return;
        }
        q_2 builder = new q_2();
        builder.k = false;
        // The data string is converted into a Task through the builder, using the type taken from
        // r_2, after the builder's k field is set to false.
        Task task = (Task) builder.a().c(str, a_2.get(new r_2().getType()));
        tk.d1 stateFlow = this.state;
        while (true) {
            Object value = stateFlow.getValue();
            TaskDetailsState current = (TaskDetailsState) value;
            // The parsed task and its status go straight into state with loading off and the error
            // emptied. The screen therefore has content before loadTaskDetails produces anything.
            if (stateFlow.k(value, TaskDetailsState.copy(current, false, "", null, null, task, true, task.getStatus(), false, false, false, 16173))) {
                break;
            }
        }
        int id = task.getId();
        // Reporting the task id is wrapped in a try, so any exception from it is swallowed and
        // cannot stop the load that follows.
        try {
            le.c_2 reporter = le.c_2.a();
            new w0.e0_2(id, 1).invoke(new le.e_2(reporter));
        } catch (Exception ignored) {
        }
        // A load is sent even after a successful parse, so the task shown from data is refreshed
        // from the data sources.
        handleEvent(loadEvent);
    }

    @Override
    public final void g(LifecycleOwner owner) {
        l_2.h0(owner, "owner");
    }

    /**
     * Builds three flows: two for this task id from the source held in dataSource.b, and one from
     * the source held in dataSource.c. Each flow is tied to the qk.w_2 its own source holds. The
     * flows go with an e1.d_2 combiner into m3_2, and the result is collected through g2.l_2
     * against this view model.
     */
    public final void loadTaskDetails() {
        // The task is read once here, before any flow emits. The combiner therefore works with
        // whatever task is in state at call time, either the one parsed from data or the one left
        // by an earlier load.
        Task task = ((TaskDetailsState) this.state.getValue()).task;
        qa.d_2 source = this.dataSource;
        qa.d_2 firstSource = (qa.d_2) source.b;
        firstSource.getClass();
        int id = this.taskId;
        tk.g_2 firstFlow = rj.m_2.s(new ma.g_2(new s0.e_2(firstSource, id, null)), (qk.w_2) firstSource.b);
        qa.d_2 secondSource = (qa.d_2) source.b;
        secondSource.getClass();
        tk.g_2 secondFlow = rj.m_2.s(new ma.g_2(new f_2(secondSource, id, null)), (qk.w_2) secondSource.b);
        qa.f_2 thirdSource = (qa.f_2) source.c;
        thirdSource.getClass();
        tk.g_2 thirdFlow = rj.m_2.s(new ma.g_2(new b_2(thirdSource, null)), (qk.w_2) thirdSource.a);
        e1.d_2 combiner = new e1.d_2(task, null);
        tk.g_2[] flows = {firstFlow, secondFlow, thirdFlow};
        t_2 updates = rj.m_2.B(new g2.l_2(this, null), rj.m_2.n(h1.t(new m3_2(2, flows, combiner), this.context)));
        a2.e_2.B(mc.a_2.A0(this), updates);
    }

    public final void handleEvent(UiEvent event) {
        Context context = this.context;
        // If dialing throws, the error text is logged and the number is copied to the clipboard
        // instead. A failed copy is logged too, so no Exception escapes this branch.
        if (event instanceof CallEvent) {
            try {
                PhoneUtils.call(context, ((CallEvent) event).phone);
                return;
            } catch (Exception e) {
                v1.a_2.e.i(e.toString());
                try {
                    f1_2 clipboard = ((CallEvent) event).clipboard;
                    w6.e_2 text = new w6.e_2(((CallEvent) event).phone, null, 6);
                    ((androidx.compose.ui.platform.l_2) clipboard).a(text);
                } catch (Exception copyError) {
                    v1.a_2.e.i(copyError.toString());
                }
                return;
            }
        }
        if (event instanceof WhatsappEvent) {
            try {
                String str = ((WhatsappEvent) event).phone;
                l_2.h0(context, "<this>");
                l_2.h0(str, "whatsapp");
                Uri parse = Uri.parse("https://api.whatsapp.com/send?phone=".concat(str));
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                intent.setFlags(268435456);
                try {
                    context.startActivity(intent);
                    return;
                } catch (SecurityException ignored) {
                    return;
                }
            } catch (Exception e) {
                v1.a_2.e.i(e.toString());
                try {
                    f1_2 clipboard = ((WhatsappEvent) event).clipboard;
                    w6.e_2 text = new w6.e_2(((WhatsappEvent) event).phone, null, 6);
                    ((androidx.compose.ui.platform.l_2) clipboard).a(text);
                } catch (Exception copyError) {
                    v1.a_2.e.i(copyError.toString());
                }
                return;
            }
        }
        e0_2 notifications = this.notificationLiveData;
        int id = this.taskId;
        if (event instanceof LoadEvent) {
            loadTaskDetails();
            return;
        }
        if (event instanceof StatusEvent) {
            rj.m_2.y(mc.a_2.A0(this), null, 0, new g2.u_2(this, ((StatusEvent) event).value, null), 3);
            return;
        }
        // A decision is dispatched again as ConfirmEvent or DeclineEvent, so both paths share the
        // handling further down.
        if (event instanceof DecisionEvent) {
            if (((DecisionEvent) event).confirmed) {
                handleEvent(ConfirmEvent.INSTANCE);
                return;
            } else {
                handleEvent(DeclineEvent.INSTANCE);
                return;
            }
        }
        if (event instanceof NoteEvent) {
            rj.m_2.y(mc.a_2.A0(this), null, 0, new g2.i_2(this, ((NoteEvent) event).value, null), 3);
            return;
        }
        if (event instanceof InputEvent) {
            rj.m_2.y(mc.a_2.A0(this), null, 0, new g2.z_2(this, ((InputEvent) event).value, null), 3);
            return;
        }
        if (event instanceof NotificationEvent) {
            ObleliaNotification obleliaNotification = (ObleliaNotification) notifications.d();
            // A notification reloads only when its order id equals this task's id. A missing
            // notification, or one for another order, is ignored.
            if (obleliaNotification != null && obleliaNotification.getOrderId() == id) {
                loadTaskDetails();
                return;
            }
            return;
        }
        // Resets everything this view model holds. The shared notification is cleared, state is
        // replaced, both saved keys are set to null and the visibility value becomes null.
        if (event instanceof ClearEvent) {
            notifications.k(null);
            this.state.l(new TaskDetailsState());
            SavedStateHandle handle = this.savedStateHandle;
            handle.c(null, "taskId");
            handle.c(null, "data");
            this.mutableLiveData.i(null);
            return;
        }
        if (event instanceof SupportEvent) {
            String orderId = String.valueOf(id);
            FreshdeskChat chat = this.freshdeskChat;
            chat.getClass();
            l_2.h0(orderId, "orderId");
            HashMap hashMap = new HashMap();
            hashMap.put("Order Id", orderId);
            Context chatContext = chat.context;
            Freshchat.trackEvent(chatContext, "Visited Order Details", hashMap);
            String message = "I have trouble with order #".concat(orderId);
            Freshchat.sendMessage(chatContext, new FreshchatMessage().setTag("provider").setMessage(message));
            ArrayList arrayList = new ArrayList();
            arrayList.add("provider");
            Freshchat.showConversations(chatContext, new ConversationOptions().filterByTags(arrayList, "provider"));
            return;
        }
        if (event instanceof SelectionEvent) {
            rj.m_2.y(mc.a_2.A0(this), null, 0, new g2.n_2(this, ((SelectionEvent) event).value, null), 3);
            return;
        }
        if (event instanceof DeclineEvent) {
            rj.m_2.y(mc.a_2.A0(this), null, 0, new g2.x_2(this, null), 3);
            return;
        }
        if (event instanceof ReloadEvent) {
            rj.m_2.y(mc.a_2.A0(this), null, 0, new g2.q_2(this, null), 3);
            return;
        }
        // A receipt first dispatches ReloadEvent, so the reload job is started before the receipt
        // job, which gets the value, this view model and the extra.
        if (event instanceof ReceiptEvent) {
            handleEvent(ReloadEvent.INSTANCE);
            rj.m_2.y(mc.a_2.A0(this), null, 0, new g2.k_2(((ReceiptEvent) event).value, this, ((ReceiptEvent) event).extra, null), 3);
        } else if (event instanceof StartEvent) {
            rj.m_2.y(mc.a_2.A0(this), null, 0, new g2.o_2(this, null), 3);
        } else if (event instanceof ConfirmEvent) {
            rj.m_2.y(mc.a_2.A0(this), null, 0, new g2.v_2(this, null), 3);
        } else if (event instanceof FinishEvent) {
            rj.m_2.y(mc.a_2.A0(this), null, 0, new g2.w_2(this, null), 3);
        } else if (event instanceof CancelEvent) {
            rj.m_2.y(mc.a_2.A0(this), null, 0, new g2.p_2(this, null), 3);
        }
    }
}
