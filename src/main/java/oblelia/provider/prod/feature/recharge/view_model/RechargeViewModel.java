/*
 * Holds two kinds of state for a recharge screen: a flow state seeded with an empty
 * RechargeUiState and exposed read-only, and a form value created through States.mutableOf with
 * StructuralPolicy. Construction launches LoadRechargeTask in the view model's scope right away
 * and passes it this instance. getUiState reads the current form, and updateNumber writes back a
 * copy that carries a new number.
 */
package oblelia.provider.prod.feature.recharge.view_model;

import chat.FreshdeskChat;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import storage.AppPreferences;

import state.MutableValue;
import state.States;
import state.StructuralPolicy;

import rechargeui.RechargeForm;
import rechargeui.RechargeUiState;

import rechargetasks.LoadRechargeTask;

import core.TaskRepository;

import coroutines.CoroutineLauncher;

import scope.ViewModelScopes;

import support.Guards;

import flow.FlowStates;
import flow.MutableFlowState;
import flow.ReadOnlyFlowState;

public final class RechargeViewModel extends ViewModel {
   public final Context context;
   public final FreshdeskChat freshdeskChat;
   public final TaskRepository repository;
   public final AppPreferences preferences;
   public final MutableFlowState rechargeState;
   public final ReadOnlyFlowState rechargeUiState;
   public final MutableValue uiState;

   public RechargeViewModel(Context context, FreshdeskChat freshdeskChat, TaskRepository repository, AppPreferences preferences) {
      super();
      Guards.checkNotNull(freshdeskChat, "freshdeskChat");
      this.context = context;
      this.freshdeskChat = freshdeskChat;
      this.repository = repository;
      this.preferences = preferences;
      this.rechargeState = FlowStates.of((Object)(new RechargeUiState(null, "", false)));
      this.rechargeUiState = new ReadOnlyFlowState(this.rechargeState);
      // getUiState casts this value to RechargeForm, so anything stored here must be of that type.
      this.uiState = States.mutableOf((Object)(new RechargeForm("", "", false)), StructuralPolicy.INSTANCE);
      CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new LoadRechargeTask(this, null), 3);
   }

   public final RechargeForm getUiState() {
      return (RechargeForm)this.uiState.getValue();
   }

   public final void updateNumber(String number) {
      // Reads the current form through getUiState, passes it and the new number to
      // RechargeForm.copy, and stores the result as the new value in a single step with no retry
      // loop.
      this.uiState.setValue(RechargeForm.copy(this.getUiState(), number, null, false, 2));
   }
}
