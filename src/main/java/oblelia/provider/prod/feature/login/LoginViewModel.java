/*
 * Holds login screen state: a phone string and a loading flag as mutable streams, an OTP state
 * exposed read-only, and a loginState derived from two sources. loginState combines an auth-status
 * stream built from the auth service with the repository's updates stream, merged by LoginCombiner
 * and shared within the view-model scope. The lifecycle overrides do nothing beyond passing owner
 * to a guard.
 */
package oblelia.provider.prod.feature.login;

import oblelia.provider.prod.core.model.data.SendOtp;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import checks.Guards;

import coroutines.Coroutines;

import dispatch.Dispatcher;

import flowbuilders.BlockStream;

import loginstate.EmptyState;
import loginstate.OtpState;

import mappers.LoginCombiner;

import providerdata.AuthStatusBlock;
import providerdata.ProviderRepository;

import repository.TaskRepository;

import scopes.ViewModelScopes;

import services.AuthService;

import streams.CombinedStream;
import streams.ReadOnlyStateStream;
import streams.SharingStarts;
import streams.SourceStream;
import streams.StateStream;
import streams.StateStreams;
import streams.Stream;

import streamutils.ContextStreams;

import validator.Validator;

public final class LoginViewModel extends ViewModel implements DefaultLifecycleObserver {

    public final Context context;
    public final AuthService authService;
    public final TaskRepository repository;
    public final Validator validator;
    public final StateStream phone;
    public final StateStream loading;
    public final ReadOnlyStateStream loginState;
    public final StateStream otpStateStream;
    public final ReadOnlyStateStream otpState;

    public LoginViewModel(Context context, AuthService authService, ProviderRepository prefs, Validator validator) {
        this.context = context;
        this.authService = authService;
        this.repository = prefs;
        this.validator = validator;
        this.phone = StateStreams.create("");
        this.loading = StateStreams.create(Boolean.FALSE);
        AuthStatusBlock authStatusBlock = new AuthStatusBlock(authService, null);
        // The auth status block runs on the auth service's own dispatcher, and the resulting
        // stream is attached to the context before it is combined.
        SourceStream source = ContextStreams.attach(Coroutines.flowOn(new BlockStream(authStatusBlock), (Dispatcher) authService.dispatcher), context);
        Stream updates = (Stream) prefs.updates;
        LoginCombiner combiner = new LoginCombiner(this, null, 1);
        // EmptyState is the value observers see before the combined stream first emits.
        this.loginState = Coroutines.stateIn(new CombinedStream(source, updates, combiner), ViewModelScopes.viewModelScope(this), SharingStarts.whileSubscribed(5000L, 2), EmptyState.INSTANCE);
        // OTP starts with two false flags, no third value, and a SendOtp of empty strings with
        // false.
        this.otpStateStream = StateStreams.create(new OtpState(false, false, null, new SendOtp("", "", false)));
        this.otpState = new ReadOnlyStateStream(this.otpStateStream);
    }

    /**
     * b, d and g only check owner, and c, f and k are empty.
     */
    @Override
    public final void b(LifecycleOwner owner) {
        Guards.checkParameter(owner, "owner");
    }

    @Override
    public final void c(LifecycleOwner owner) {
    }

    @Override
    public final void d(LifecycleOwner owner) {
        Guards.checkParameter(owner, "owner");
    }

    @Override
    public final void f(LifecycleOwner owner) {
    }

    @Override
    public final void g(LifecycleOwner owner) {
        Guards.checkParameter(owner, "owner");
    }

    @Override
    public final void k(LifecycleOwner owner) {
    }
}
