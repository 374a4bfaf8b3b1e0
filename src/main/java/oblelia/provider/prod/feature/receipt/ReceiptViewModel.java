/*
 * Drives a receipt form for one task, whose id and completion flag must be in the saved state when
 * the view model is built. Four mutable flow states (services, prices, form and counter) are each
 * exposed read-only; intents, dialog events and form events are routed either to synchronous
 * updates or to tasks launched in the view model's scope. Each synchronous update reads the state
 * and retries compareAndSet until it succeeds. The lifecycle callback b triggers the first load
 * only while completionState holds false.
 */
package oblelia.provider.prod.feature.receipt;

import chat.FreshdeskChat;

import oblelia.provider.prod.core.model.data.receipt.ReceiptSubServicePrice;
import oblelia.provider.prod.core.model.data.receipt.request.CreateReceiptPriceRequest;
import oblelia.provider.prod.core.model.data.receipt.request.CreateReceiptRequest;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import receipttasks.EditPriceTask;
import receipttasks.LoadReceiptTask;
import receipttasks.ProcessEventTask;
import receipttasks.ReceiptCallback;
import receipttasks.SubmitReceiptTask;

import receiptevents.AttachmentEvent;
import receiptevents.DecreasePriceEvent;
import receiptevents.DecrementIntent;
import receiptevents.EditPriceEvent;
import receiptevents.IncreasePriceEvent;
import receiptevents.IncrementIntent;
import receiptevents.InputChangedEvent;
import receiptevents.LoadIntent;
import receiptevents.OpenChatIntent;
import receiptevents.ReceiptActionEvent;
import receiptevents.ResetIntent;
import receiptevents.SubmitIntent;

import receiptui.PricesState;
import receiptui.ReceiptFormState;
import receiptui.ServicesState;

import common.ResultHandlers;

import java.util.ArrayList;
import java.util.List;

import events.FormEvent;

import dialogs.DialogEvent;

import core.TaskRepository;
import core.UiIntent;

import calculation.PriceCalculation;

import coroutines.CoroutineLauncher;

import scope.ViewModelScopes;

import support.CollectionSizes;
import support.Guards;
import support.ListConversions;

import pricing.PricingHelper;

import flow.FlowStates;
import flow.MutableFlowState;
import flow.ReadOnlyFlowState;

public final class ReceiptViewModel extends ViewModel implements DefaultLifecycleObserver {
   public final Context context;
   public final SavedStateHandle savedState;
   public final FreshdeskChat freshdeskChat;
   public final TaskRepository repository;
   public final PricingHelper pricingHelper;
   public final MutableFlowState servicesState;
   public final ReadOnlyFlowState servicesUiState;
   public final MutableFlowState pricesState;
   public final ReadOnlyFlowState pricesUiState;
   public final MutableFlowState receiptState;
   public final ReadOnlyFlowState receiptUiState;
   public final MutableLiveData completionState;
   public final MutableLiveData isCompleted;
   public final int taskId;
   public final boolean completed;
   public final MutableFlowState counterState;
   public final ReadOnlyFlowState counterUiState;

   public ReceiptViewModel(Context context, SavedStateHandle savedStateHandle, FreshdeskChat freshdeskChat, TaskRepository repository, PricingHelper pricingHelper) {
      super();
      Guards.checkNotNull(savedStateHandle, "savedStateHandle");
      Guards.checkNotNull(freshdeskChat, "freshdeskChat");
      this.context = context;
      this.savedState = savedStateHandle;
      this.freshdeskChat = freshdeskChat;
      this.repository = repository;
      this.pricingHelper = pricingHelper;
      this.servicesState = FlowStates.of((Object)(new ServicesState()));
      this.servicesUiState = new ReadOnlyFlowState(this.servicesState);
      this.pricesState = FlowStates.of((Object)(new PricesState()));
      this.pricesUiState = new ReadOnlyFlowState(this.pricesState);
      this.receiptState = FlowStates.of((Object)(new ReceiptFormState()));
      this.receiptUiState = new ReadOnlyFlowState(this.receiptState);
      // isCompleted and completionState are the same object, so the check in b sees whatever b and
      // the reset intent pass to completionState.
      this.completionState = new MutableLiveData(false);
      this.isCompleted = this.completionState;
      // A missing taskId or isCompleted ends construction with IllegalStateException; a value of
      // the wrong type fails the Number or Boolean cast with ClassCastException instead.
      Object argument = this.savedState.b("taskId");
      if (argument == null) {
         throw new IllegalStateException("Required value was null.");
      } else {
         this.taskId = ((Number)argument).intValue();
         argument = this.savedState.b("isCompleted");
         if (argument == null) {
            throw new IllegalStateException("Required value was null.");
         } else {
            this.completed = (Boolean)argument;
            // The counter starts at zero; in this class, updateCounter and the reset intent change
            // it.
            this.counterState = FlowStates.of((Object)0);
            this.counterUiState = new ReadOnlyFlowState(this.counterState);
         }
      }
   }

   @Override
   public final void b(LifecycleOwner owner) {
      Guards.checkNotNull(owner, "owner");
      // Loading happens only when the value is exactly false; null and true both skip it. After
      // the load intent is dispatched, true is passed to completionState.
      Boolean loaded = (Boolean)this.isCompleted.getValue();
      if (loaded != null && !loaded) {
         this.handleIntent(LoadIntent.INSTANCE);
         this.completionState.i(true);
      }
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
   public final void k(LifecycleOwner owner) {
   }

   public final void updateCounter(boolean increment) {
      MutableFlowState counterState;
      Object current;
      int count;
      // Recomputes the count from a fresh read on each pass and stops once compareAndSet accepts
      // it, so a change made between the read and the write is not overwritten. Example: a value
      // of 3 with increment false writes 2; there is no lower bound, so 0 becomes -1.
      do {
         counterState = this.counterState;
         current = counterState.getValue();
         count = ((Number)current).intValue();
         if (increment) {
            ++count;
         } else {
            --count;
         }
      } while(!counterState.compareAndSet(current, count));

   }

   public final void handleIntent(UiIntent intent) {
      if (intent instanceof ResetIntent) {
         // Resets every state and forgets the saved task arguments
         this.completionState.i(null);
         // Each of these loops ignores the value it reads and retries until compareAndSet installs
         // a new default state.
         MutableFlowState servicesState = this.servicesState;
         Object current;
         do {
            current = servicesState.getValue();
         } while(!servicesState.compareAndSet(current, new ServicesState()));

         MutableFlowState pricesState = this.pricesState;
         do {
            current = pricesState.getValue();
         } while(!pricesState.compareAndSet(current, new PricesState()));

         MutableFlowState receiptState = this.receiptState;
         do {
            current = receiptState.getValue();
         } while(!receiptState.compareAndSet(current, new ReceiptFormState()));

         MutableFlowState counterState;
         do {
            counterState = this.counterState;
            current = counterState.getValue();
         } while(!counterState.compareAndSet(current, 0));

         SavedStateHandle savedState = this.savedState;
         savedState.c(null, "taskId");
         savedState.c(null, "isCompleted");
      } else if (intent instanceof LoadIntent) {
         CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new LoadReceiptTask(this, null), 3);
      } else if (intent instanceof SubmitIntent) {
         SubmitIntent submitIntent = (SubmitIntent)intent;
         // One CreateReceiptPriceRequest is built per entry in the current prices, keeping only
         // its id and quantity. Example: entries (id 4, qty 2) and (id 7, qty 1) give requests (4,
         // 2) and (7, 1); an empty list sends no price requests.
         Iterable prices = (Iterable)((PricesState)this.pricesState.getValue()).prices;
         ArrayList requests = new ArrayList(CollectionSizes.sizeOrDefault(prices, 10));

         for (ReceiptSubServicePrice price : (Iterable<ReceiptSubServicePrice>)prices) {
            requests.add(new CreateReceiptPriceRequest(price.getId(), price.getQuantity()));
         }

         String note = ((ReceiptFormState)this.receiptState.getValue()).note;
         List photos = ((ReceiptFormState)this.receiptState.getValue()).photos;
         // The request gets the inverse of the completed flag read at construction, along with the
         // form's note and photos and the fixed "estimation" string; the intent's onSubmitted
         // value is passed on to SubmitReceiptTask.
         boolean notCompleted = !this.completed;
         CreateReceiptRequest request = new CreateReceiptRequest(notCompleted, note, "estimation", requests, photos);
         CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new SubmitReceiptTask(this, request, submitIntent.onSubmitted, null), 3);
      } else if (Guards.areEqual(intent, IncrementIntent.INSTANCE)) {
         this.updateCounter(true);
      } else if (Guards.areEqual(intent, DecrementIntent.INSTANCE)) {
         this.updateCounter(false);
      } else if (Guards.areEqual(intent, OpenChatIntent.INSTANCE)) {
         this.freshdeskChat.open();
      }

   }

   public final void handleDialogEvent(DialogEvent event) {
      // Increase and decrease update the prices synchronously, while an edit goes to EditPriceTask
      // with the sub-service and the entered value; other dialog events are ignored.
      if (event instanceof IncreasePriceEvent) {
         this.updateSubServicePrice(true, ((IncreasePriceEvent)event).receiptSubService);
      } else if (event instanceof DecreasePriceEvent) {
         this.updateSubServicePrice(false, ((DecreasePriceEvent)event).receiptSubService);
      } else if (event instanceof EditPriceEvent) {
         EditPriceEvent editEvent = (EditPriceEvent)event;
         CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new EditPriceTask(this, editEvent.receiptSubService, editEvent.value, null), 3);
      }

   }

   public final void handleEvent(FormEvent event) {
      if (event instanceof InputChangedEvent) {
         // The text must be non-null, since its length is read directly.
         String text = ((InputChangedEvent)event).text;
         // An empty input counts as zero
         String input = text.length() == 0 ? "0" : text;
         // The form is written twice, first with the input and then with the calculated total, so
         // observers can briefly see the new input next to the old total.
         MutableFlowState receiptState = this.receiptState;
         Object current;
         do {
            current = receiptState.getValue();
         } while(!receiptState.compareAndSet(current, ReceiptFormState.copy((ReceiptFormState)current, false, input, null, null, 29)));

         PriceCalculation calculation = this.pricingHelper.calculate(input);
         do {
            current = receiptState.getValue();
         } while(!receiptState.compareAndSet(current, ReceiptFormState.copy((ReceiptFormState)current, false, null, calculation.total, null, 27)));
      } else if (event instanceof AttachmentEvent) {
         AttachmentEvent attachmentEvent = (AttachmentEvent)event;
         // The attachment's source and a ReceiptCallback bound to this view model are passed to
         // ResultHandlers, which decide what happens with the result.
         ReceiptCallback callback = new ReceiptCallback(this, 1);
         ResultHandlers.handle(attachmentEvent.source, callback);
      } else if (event instanceof ReceiptActionEvent) {
         CoroutineLauncher.launch(ViewModelScopes.of(this), null, 0, new ProcessEventTask(this, event, null), 3);
      }

   }

   /**
    * Builds a new prices list from the current state and stores it with its recomputed total. On
    * increase, the matching entry is replaced by a copy of the given sub-service carrying the
    * stored quantity plus one; if none matches, the sub-service is appended with its own quantity
    * plus one. On decrease, an unmatched id changes nothing. Example: with stored id 5 at qty 2,
    * increasing id 5 gives qty 3, and increasing id 9 carrying qty 0 appends it with qty 1.
    */
   public final void updateSubServicePrice(boolean increase, ReceiptSubServicePrice receiptSubService) {
      ReadOnlyFlowState pricesUiState = this.pricesUiState;
      List updated;
      if (increase) {
         PricesState current = (PricesState)pricesUiState.state.getValue();
         Guards.checkNotNull(receiptSubService, "receiptSubService");
         ArrayList result = new ArrayList();
         boolean found = false;

         for (ReceiptSubServicePrice price : (List<ReceiptSubServicePrice>)current.prices) {
            if (price.getId() == receiptSubService.getId()) {
               // Fields other than quantity come from the argument, not from the stored entry; if
               // several entries share the id, each one is replaced.
               result.add(ReceiptSubServicePrice.copyWithQuantity(receiptSubService, price.getQuantity() + 1));
               found = true;
               continue;
            }
            result.add(price);
         }

         if (!found) {
            result.add(ReceiptSubServicePrice.copyWithQuantity(receiptSubService, receiptSubService.getQuantity() + 1));
         }

         updated = ListConversions.toList(result);
      } else {
         PricesState current = (PricesState)pricesUiState.state.getValue();
         Guards.checkNotNull(receiptSubService, "receiptSubService");
         ArrayList result = new ArrayList();

         for (ReceiptSubServicePrice price : (List<ReceiptSubServicePrice>)current.prices) {
            if (price.getId() == receiptSubService.getId()) {
               // The entry is dropped once its quantity would fall below zero
               int quantity = price.getQuantity() - 1;
               // Example: quantity 1 becomes 0 and stays listed, while quantity 0 would become -1,
               // so that entry disappears.
               if (quantity >= 0) {
                  result.add(ReceiptSubServicePrice.copyWithQuantity(receiptSubService, quantity));
               }
               continue;
            }
            result.add(price);
         }

         updated = result;
      }

      MutableFlowState pricesState;
      Object state;
      double total;
      // The new list is built once before this loop, so a retry writes that same list again rather
      // than rebuilding it from a newer value; the total is recomputed from that list on each
      // pass.
      do {
         pricesState = this.pricesState;
         state = pricesState.getValue();
         total = PricesState.totalOf(updated);
      } while(!pricesState.compareAndSet(state, new PricesState(total, updated)));

   }
}
