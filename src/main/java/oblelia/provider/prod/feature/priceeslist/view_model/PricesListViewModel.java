/*
 * Keeps two separate state pairs for a prices screen, each a mutable flow state exposed through a
 * ReadOnlyFlowState wrapper: the price list, seeded empty, and the price selection, also seeded
 * empty. Construction at once launches LoadPricesTask in the view model's scope, and loadPrice
 * launches LoadPriceTask for a single id; both tasks receive this instance.
 */
package oblelia.provider.prod.feature.priceeslist.view_model;

import pricetasks.LoadPriceTask;
import pricetasks.LoadPricesTask;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import core.PaymentRepository;

import coroutines.CoroutineLauncher;

import scope.ViewModelScopes;

import support.EmptyLists;

import flow.FlowStates;
import flow.MutableFlowState;
import flow.ReadOnlyFlowState;

import priceui.PriceSelectionState;
import priceui.PricesUiState;

public final class PricesListViewModel extends ViewModel {
   public final Context context;
   public final PaymentRepository repository;
   public final MutableFlowState priceState;
   public final ReadOnlyFlowState priceUiState;
   public final MutableFlowState selectionState;
   public final ReadOnlyFlowState selectionUiState;

   public PricesListViewModel(Context context, PaymentRepository repository) {
      super();
      this.context = context;
      this.repository = repository;
      this.priceState = FlowStates.of((Object)(new PricesUiState(false, EmptyLists.EMPTY, null, "")));
      this.priceUiState = new ReadOnlyFlowState(this.priceState);
      this.selectionState = FlowStates.of((Object)(new PriceSelectionState(EmptyLists.EMPTY, "", false)));
      this.selectionUiState = new ReadOnlyFlowState(this.selectionState);
      CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new LoadPricesTask(this, null), 3);
   }

   /**
    * Each call launches its own task, so calling twice with the same id starts two separate loads.
    */
   public final void loadPrice(int priceId) {
      CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new LoadPriceTask(this, priceId, null), 3);
   }
}
