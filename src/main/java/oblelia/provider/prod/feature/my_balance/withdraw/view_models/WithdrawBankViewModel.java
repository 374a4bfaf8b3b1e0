/*
 * Keeps a bank withdrawal form in one structural state value: a BankWithdrawRequest with bank
 * name, holder name, IBAN and amount, plus per-field errors and an overall validity flag.
 * handleEvent rebuilds the request with the one changed field, validates that field, and then
 * calls updateValidity to recompute the flag against the available balance string. Each validate
 * method writes its error into the state and returns whether the field passed, reading the latest
 * state through getUiState. A submit event instead launches SubmitBankWithdraw in the view-model
 * scope with the onBack callback.
 */
package oblelia.provider.prod.feature.my_balance.withdraw.view_models;

import oblelia.provider.prod.core.model.data.my_balance.request.BankWithdrawRequest;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import amountvalidation.AmountValidator;

import bankvalidation.BankValidator;

import callbacks.OnBack;

import checks.Guards;

import coroutines.Coroutines;

import numbervalidation.NumberValidator;

import scopes.ViewModelScopes;

import screens.ScreenEvent;

import services.WithdrawRepository;

import uistate.StateFactory;
import uistate.StatePolicies;
import uistate.StateValue;
import uistate.WritableState;

import validation.ValidationResult;

import withdrawevents.AmountChanged;
import withdrawevents.BankNameChanged;
import withdrawevents.HolderNameChanged;
import withdrawevents.IbanChanged;
import withdrawevents.SubmitClicked;

import withdrawstate.BankWithdrawState;

import withdrawtasks.SubmitBankWithdraw;

public final class WithdrawBankViewModel extends ViewModel {

    public final Context context;
    public final BankValidator bankValidator;
    public final NumberValidator numberValidator;
    public final AmountValidator amountValidator;
    public final WithdrawRepository withdrawRepository;
    public final StateValue uiState;

    public WithdrawBankViewModel(Context context, BankValidator bankValidator, NumberValidator numberValidator, AmountValidator amountValidator, WithdrawRepository withdrawRepository) {
        this.context = context;
        this.bankValidator = bankValidator;
        this.numberValidator = numberValidator;
        this.amountValidator = amountValidator;
        this.withdrawRepository = withdrawRepository;
        // Starts with an empty request, no field errors, an empty string and both flags false.
        this.uiState = StateFactory.create(new BankWithdrawState(new BankWithdrawRequest("", "", "", ""), null, null, null, null, null, null, null, "", false, false), StatePolicies.structural);
    }

    /**
     * The && chain stops at the first failing field: an empty bank name gives valid=false without
     * running the holder-name or IBAN validators, so their errors are not refreshed. The amount is
     * checked only when all three text fields pass.
     */
    public final void updateValidity(String available) {
        BankWithdrawState current = getUiState();
        boolean valid;
        if (validateBankName() && validateHolderName() && validateIban()) {
            Guards.checkInput(available);
            valid = validateAmount(available);
        } else {
            valid = false;
        }
        this.uiState.setValue(BankWithdrawState.copy(current, null, null, null, null, null, null, false, valid, 1023));
    }

    public final BankWithdrawState getUiState() {
        return (BankWithdrawState) this.uiState.getValue();
    }

    /**
     * onBack must pass the guard even for events that never use it.
     */
    public final void handleEvent(ScreenEvent event, String available, OnBack onBack) {
        Guards.checkParameter(onBack, "onBack");
        boolean isBankName = event instanceof BankNameChanged;
        WritableState state = this.uiState;
        if (isBankName) {
            BankWithdrawRequest request = getUiState().request;
            // Only the changed field is replaced: BankNameChanged("X") on a request (A, B, C, D)
            // yields (X, B, C, D).
            state.setValue(BankWithdrawState.copy(getUiState(), new BankWithdrawRequest(((BankNameChanged) event).value, request.getBankHolderName(), request.getIban(), request.getAmount()), null, null, null, null, null, false, false, 2046));
            validateBankName();
            updateValidity(available);
        } else if (event instanceof HolderNameChanged) {
            BankWithdrawRequest request = getUiState().request;
            state.setValue(BankWithdrawState.copy(getUiState(), new BankWithdrawRequest(request.getBankName(), ((HolderNameChanged) event).value, request.getIban(), request.getAmount()), null, null, null, null, null, false, false, 2046));
            validateHolderName();
            updateValidity(available);
        } else if (event instanceof IbanChanged) {
            BankWithdrawRequest request = getUiState().request;
            state.setValue(BankWithdrawState.copy(getUiState(), new BankWithdrawRequest(request.getBankName(), request.getBankHolderName(), ((IbanChanged) event).value, request.getAmount()), null, null, null, null, null, false, false, 2046));
            validateIban();
            updateValidity(available);
        } else if (event instanceof AmountChanged) {
            BankWithdrawRequest request = getUiState().request;
            state.setValue(BankWithdrawState.copy(getUiState(), new BankWithdrawRequest(request.getBankName(), request.getBankHolderName(), request.getIban(), ((AmountChanged) event).value), null, null, null, null, null, false, false, 2046));
            // available must pass the input guard here before the amount is compared with it.
            Guards.checkInput(available);
            validateAmount(available);
            updateValidity(available);
        } else if (event instanceof SubmitClicked) {
            // Submitting does not re-validate here; the launched task receives this view model and
            // onBack.
            Coroutines.launch(ViewModelScopes.viewModelScope(this), null, 0, new SubmitBankWithdraw(this, onBack, null), 3);
        }
    }

    /**
     * Compares the request's amount with available, stores the resulting error in the state and
     * returns the valid flag.
     */
    public final boolean validateAmount(String available) {
        String amount = getUiState().request.getAmount();
        ValidationResult result = AmountValidator.validate(amount, available);
        this.uiState.setValue(BankWithdrawState.copy(getUiState(), null, null, null, null, result.error, null, false, false, 1919));
        return result.valid;
    }

    /**
     * Holder name and bank name go through the same bankValidator; only the error slot they write
     * differs.
     */
    public final boolean validateHolderName() {
        ValidationResult result = this.bankValidator.validate(getUiState().request.getBankHolderName());
        this.uiState.setValue(BankWithdrawState.copy(getUiState(), null, null, result.error, null, null, null, false, false, 2039));
        return result.valid;
    }

    public final boolean validateBankName() {
        ValidationResult result = this.bankValidator.validate(getUiState().request.getBankName());
        this.uiState.setValue(BankWithdrawState.copy(getUiState(), null, result.error, null, null, null, null, false, false, 2045));
        return result.valid;
    }

    /**
     * The IBAN is checked with numberValidator rather than bankValidator.
     */
    public final boolean validateIban() {
        ValidationResult result = this.numberValidator.validate(getUiState().request.getIban());
        this.uiState.setValue(BankWithdrawState.copy(getUiState(), null, null, null, result.error, null, null, false, false, 2015));
        return result.valid;
    }
}
