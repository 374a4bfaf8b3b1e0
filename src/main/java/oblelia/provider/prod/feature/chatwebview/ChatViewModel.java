/*
 * Backs a chat screen for one task. The constructor reads the task id from saved state and fails
 * at once if it is missing. handleAction dispatches three UI actions: opening a link in an outside
 * app, resetting to a fresh ChatState while passing null for the taskId key to the saved state,
 * and starting the chat by handing StartChatTask to m_2.y. As a lifecycle observer, callback b
 * starts the chat only while the shared Boolean flag holds false.
 */
package oblelia.provider.prod.feature.chatwebview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import chat.ChatRepository;

import chatstate.ChatState;
import chatstate.CloseChat;
import chatstate.OpenLink;
import chatstate.StartChat;
import chatstate.StartChatTask;

import rj.m_2;

import sj.l_2;

import tk.d1;
import tk.l0_2;
import tk.q0_2;

import ui.UiAction;

public final class ChatViewModel extends ViewModel implements DefaultLifecycleObserver {
    public final Context context;
    public final ChatRepository chatRepository;
    public final l0_2 eventStream;
    /**
     * closeRequests and closeRequestsMutable refer to one object that starts out false, so any
     * write through either name is seen by the check in b.
     */
    public final MutableLiveData<Boolean> closeRequests;
    public final MutableLiveData<Boolean> closeRequestsMutable;
    /**
     * Holds the initial ChatState, and eventStream is built around this same object, so both share
     * one state source.
     */
    public final d1 eventFlow;
    public final SavedStateHandle savedStateHandle;
    public final int taskId;

    public ChatViewModel(Context context, SavedStateHandle savedStateHandle, ChatRepository chatRepository) {
        l_2.h0(savedStateHandle, "savedStateHandle");
        this.context = context;
        this.savedStateHandle = savedStateHandle;
        this.chatRepository = chatRepository;
        d1 stateFlow = q0_2.b(new ChatState());
        this.eventFlow = stateFlow;
        this.eventStream = new l0_2(stateFlow);
        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>(Boolean.FALSE);
        this.closeRequestsMutable = mutableLiveData;
        this.closeRequests = mutableLiveData;
        // The value is cast through Number, so a stored Long such as 7L is also accepted and
        // narrowed to 7 by intValue.
        Object savedTaskId = savedStateHandle.b("taskId");
        if (savedTaskId == null) {
            throw new IllegalStateException("Required value was null.");
        }
        this.taskId = ((Number) savedTaskId).intValue();
    }

    public final void handleAction(UiAction action) {
        if (action instanceof OpenLink) {
            Context context = this.context;
            // Uri.parse takes the link string as given; if no installed app can handle the view
            // intent, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(((OpenLink) action).url));
            intent.setFlags(268435456);
            context.startActivity(intent);
        } else if (action instanceof CloseChat) {
            ChatState state = new ChatState();
            // Closing replaces the state with a brand-new ChatState instead of editing the current
            // one.
            this.eventFlow.l(state);
            this.savedStateHandle.c(null, "taskId");
        } else if (action instanceof StartChat) {
            m_2.y(mc.a_2.A0(this), null, 0, new StartChatTask(this, null), 3);
        }
    }

    @Override
    public final void b(LifecycleOwner owner) {
        l_2.h0(owner, "owner");
        Boolean isOpen = this.closeRequests.getValue();
        // Returns early when the flag is null or true; only a false value lets this callback start
        // the chat.
        if (isOpen == null || isOpen.booleanValue()) {
            return;
        }
        StartChat startChat = StartChat.INSTANCE;
        handleAction(startChat);
        // This passes true to the same flag object that was just checked, and it runs after
        // StartChat has been handled.
        this.closeRequestsMutable.i(true);
    }

    @Override
    public final void c(LifecycleOwner owner) {
    }

    @Override
    public final void d(LifecycleOwner owner) {
        l_2.h0(owner, "owner");
    }

    @Override
    public final void f(LifecycleOwner owner) {
    }

    @Override
    public final void g(LifecycleOwner owner) {
        l_2.h0(owner, "owner");
    }

    @Override
    public final void k(LifecycleOwner owner) {
    }
}
