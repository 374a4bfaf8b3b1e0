/*
 * Manages a form for withdrawing to a mobile number: a SendStcOtp request with mobile and amount,
 * per-field errors and a validity flag, all in one structural state value. Construction
 * immediately launches StcCheck in the view-model scope. handleEvent replaces the changed field,
 * validates it and recomputes overall validity against the limit string. A submit event launches
 * NavigateToConfirmation with the navigator callback.
 */
package oblelia.provider.prod.feature.my_balance.withdraw.view_models;

import oblelia.provider.prod.core.model.data.my_balance.request.SendStcOtp;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import amountvalidation.AmountValidator;

import callbacks.ConfirmationNavigator;

import checks.Guards;

import coroutines.Coroutines;

import numbervalidation.NumberValidator;

import providerdata.ProviderRepository;

import repository.TaskRepository;

import scopes.ViewModelScopes;

import services.StcWithdrawEvent;
import services.WithdrawRepository;

import uistate.StateFactory;
import uistate.StatePolicies;
import uistate.StateValue;
import uistate.WritableState;

import validation.ValidationResult;

import withdrawevents.StcAmountChanged;
import withdrawevents.StcMobileChanged;
import withdrawevents.StcSubmitClicked;

import withdrawstate.StcWithdrawState;

import withdrawtasks.NavigateToConfirmation;
import withdrawtasks.StcCheck;

public final class WithdrawStcViewModel extends ViewModel {

    public final Context context;
    public final TaskRepository settings;
    public final NumberValidator phoneValidator;
    public final AmountValidator amountValidator;
    public final WithdrawRepository withdrawRepository;
    public final StateValue uiState;

    public WithdrawStcViewModel(Context context, ProviderRepository settings, NumberValidator phoneValidator, AmountValidator amountValidator, WithdrawRepository withdrawRepository) {
        this.context = context;
        this.settings = settings;
        this.phoneValidator = phoneValidator;
        this.amountValidator = amountValidator;
        this.withdrawRepository = withdrawRepository;
        // Starts with empty mobile and amount, no errors, an empty string and both flags false.
        this.uiState = StateFactory.create(new StcWithdrawState(new SendStcOtp("", ""), null, null, "", false, false), StatePolicies.structural);
        Coroutines.launch(ViewModelScopes.viewModelScope(this), null, 0, new StcCheck(this, null), 3);
    }

    public final void updateValidity(String limit) {
        // The && stops at an invalid phone, so in that case the amount is neither validated nor
        // has its error refreshed, and the flag is false.
        StcWithdrawState state = StcWithdrawState.copy(getUiState(), null, null, null, null, false, validatePhone() && validateAmount(limit), 31);
        this.uiState.setValue(state);
    }

    public final StcWithdrawState getUiState() {
        return (StcWithdrawState) this.uiState.getValue();
    }

    /**
     * limit and the navigator are both guarded up front, whatever the event type.
     */
    public final void handleEvent(StcWithdrawEvent event, String limit, ConfirmationNavigator navigateToConfirmation) {
        Guards.checkParameter(limit, "limit");
        Guards.checkParameter(navigateToConfirmation, "navigateToConfirmation");
        boolean isMobile = event instanceof StcMobileChanged;
        WritableState state = this.uiState;
        if (isMobile) {
            SendStcOtp sendStcOtp = getUiState().request;
            // A mobile change keeps the current amount: changing the mobile to M on (old, 50)
            // gives (M, 50).
            state.setValue(StcWithdrawState.copy(getUiState(), new SendStcOtp(((StcMobileChanged) event).value, sendStcOtp.getAmount()), null, null, null, false, false, 62));
            validatePhone();
            updateValidity(limit);
        } else if (event instanceof StcAmountChanged) {
            SendStcOtp sendStcOtp = getUiState().request;
            state.setValue(StcWithdrawState.copy(getUiState(), new SendStcOtp(sendStcOtp.getMobile(), ((StcAmountChanged) event).value), null, null, null, false, false, 62));
            validateAmount(limit);
            updateValidity(limit);
        } else if (event instanceof StcSubmitClicked) {
            // Submitting does not validate here; the launched task gets this view model and the
            // navigator.
            Coroutines.launch(ViewModelScopes.viewModelScope(this), null, 0, new NavigateToConfirmation(this, navigateToConfirmation, null), 3);
        }
    }

    /**
     * Compares the amount with limit, writes the error into the state and returns the valid flag.
     */
    public final boolean validateAmount(String limit) {
        String amount = getUiState().request.getAmount();
        ValidationResult result = AmountValidator.validate(amount, limit);
        this.uiState.setValue(StcWithdrawState.copy(getUiState(), null, null, result.error, null, false, false, 59));
        return result.valid;
    }

    /**
     * Validates the mobile with phoneValidator and stores its error the same way.
     */
    public final boolean validatePhone() {
        ValidationResult result = this.phoneValidator.validate(getUiState().request.getMobile());
        this.uiState.setValue(StcWithdrawState.copy(getUiState(), null, result.error, null, null, false, false, 61));
        return result.valid;
    }
}
