/*
 * Holds the balance screen's state: a mutable flow state seeded with an empty BalanceUiState and
 * exposed through the read-only uiState wrapper, plus the notification LiveData taken from its
 * repository. When the lifecycle callback b runs, fetchBalance launches a FetchBalanceTask in the
 * view model's own scope and hands it this instance. The initial state starts with empty text, and
 * its other fields are false or null.
 */
package oblelia.provider.prod.feature.mybalance.view_model;

import chat.FreshdeskChat;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import data.Repository;

import notifications.NotificationDataRepository;

import core.PaymentRepository;

import coroutines.CoroutineLauncher;

import scope.ViewModelScopes;

import support.Guards;

import flow.FlowStates;
import flow.MutableFlowState;
import flow.ReadOnlyFlowState;

import balanceui.BalanceUiState;

import balancetasks.FetchBalanceTask;

public final class MyBalanceViewModel extends ViewModel implements DefaultLifecycleObserver {
   public final Context context;
   public final Repository repository;
   public final FreshdeskChat freshdeskChat;
   public final MutableFlowState mutableState;
   public final ReadOnlyFlowState uiState;
   public final MutableLiveData notificationData;

   /**
    * Only the notification repository and the chat are null-checked; context and repository are
    * stored as given. notificationData is the repository's own data object rather than a new one,
    * so both hold the same reference.
    */
   public MyBalanceViewModel(Context context, PaymentRepository repository, NotificationDataRepository notificationDataRepository, FreshdeskChat freshdeskChat) {
      super();
      Guards.checkNotNull(notificationDataRepository, "notificationDataRepository");
      Guards.checkNotNull(freshdeskChat, "freshdeskChat");
      this.context = context;
      this.repository = repository;
      this.freshdeskChat = freshdeskChat;
      this.notificationData = notificationDataRepository.data;
      this.mutableState = FlowStates.of((Object)(new BalanceUiState(false, null, null, "")));
      this.uiState = new ReadOnlyFlowState(this.mutableState);
   }

   /**
    * Every call starts a new balance fetch; nothing here keeps a second fetch from starting while
    * an earlier one is still running.
    */
   @Override
   public final void b(LifecycleOwner owner) {
      Guards.checkNotNull(owner, "owner");
      this.fetchBalance();
   }

   @Override
   public final void c(LifecycleOwner owner) {
   }

   @Override
   public final void d(LifecycleOwner owner) {
      Guards.checkNotNull(owner, "owner");
   }

   @Override
   public final void f(LifecycleOwner owner) {
   }

   @Override
   public final void g(LifecycleOwner owner) {
      Guards.checkNotNull(owner, "owner");
   }

   @Override
   public final void onCleared() {
      new MutableLiveData();
   }

   @Override
   public final void k(LifecycleOwner owner) {
   }

   /**
    * Launches FetchBalanceTask in the scope tied to this view model and passes it this instance;
    * any handling of the fetched balance happens inside that task, not in this method.
    */
   public final void fetchBalance() {
      CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new FetchBalanceTask(this, null), 3);
   }
}
