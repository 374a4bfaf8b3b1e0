/*
 * Holds the withdrawal screen's state in a stream exposed read-only as uiState, starting as
 * WithdrawUiState(false, null, ""). It launches WithdrawCheck in the view-model scope as soon as
 * it is constructed.
 */
package oblelia.provider.prod.feature.my_balance.withdraw.view_models;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import balance.BalanceRepository;

import checks.Guards;

import coroutines.Coroutines;

import scopes.ViewModelScopes;

import streams.ReadOnlyStateStream;
import streams.StateStream;
import streams.StateStreams;

import support.FreshdeskChat;

import withdrawstate.WithdrawUiState;

import withdrawtasks.WithdrawCheck;

public final class WithdrawViewModel extends ViewModel {

    public final Context context;
    public final FreshdeskChat freshdeskChat;
    public final BalanceRepository repository;
    public final StateStream uiStateStream;
    public final ReadOnlyStateStream uiState;

    public WithdrawViewModel(Context context, FreshdeskChat freshdeskChat, BalanceRepository repository) {
        super();
        // Only the chat object passes through the guard; context and repository are stored as
        // given.
        Guards.checkParameter(freshdeskChat, "freshdeskChat");
        this.context = context;
        this.freshdeskChat = freshdeskChat;
        this.repository = repository;
        this.uiStateStream = StateStreams.create(new WithdrawUiState(false, null, ""));
        this.uiState = new ReadOnlyStateStream(this.uiStateStream);
        Coroutines.launch(ViewModelScopes.viewModelScope(this), null, 0, new WithdrawCheck(this, null), 3);
    }
}
