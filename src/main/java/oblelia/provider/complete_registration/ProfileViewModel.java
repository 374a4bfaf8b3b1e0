/*
 * Holds the state of a multi-step profile registration form and turns UI events into state changes
 * and coroutine tasks. Each kind of state lives in a MutableStateFlow paired with a read-only
 * StateFlow view, and a LiveData flag tracks loading. Field events in handleFieldUpdate store the
 * new value, run a per-field check whose error goes to a ValidationCallback, then call
 * validateForm to recompute whether the form may proceed. handleAction and handleNavigation move
 * between steps and launch submit, load, image and review tasks on the view model scope.
 * changeStep starts the review whenever the step counter lands on 2.
 */
package oblelia.provider.complete_registration;

import chat.FreshdeskChat;

import oblelia.provider.prod.core.model.data.ProfileCity;
import oblelia.provider.prod.core.model.data.ProfileCountry;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import account.AccountType;

import action.ProfileAction;

import field.ProfileFieldUpdate;

import image.ImageUpdate;

import navigation.NavigationEvent;

import tasks.ImageTask;
import tasks.LinkCallback;
import tasks.LoadTask;
import tasks.RefreshTask;
import tasks.ReviewTask;
import tasks.SubmitTask;
import tasks.ValidationCallback;

import location.LocationRepository;

import ui.Toaster;

import events.OpenUrl;
import events.OpenEmail;
import events.SelectCity;
import events.SelectCountry;
import events.SelectAccountType;
import events.CompanyNameChanged;
import events.CompanyIdChanged;
import events.CompanyPhoneChanged;
import events.ServiceChanged;
import events.IndividualIdChanged;
import events.IndividualNameChanged;
import events.ImageCleared;
import events.ImageSelected;
import events.NavigateToReview;
import events.ToggleCountryList;
import events.SendSearchQuery;
import events.StepNext;
import events.StepPrevious;
import events.StepSubmit;
import events.StepLoad;
import events.StepRefresh;
import events.ResetImage;
import events.OpenOther;

import state.CitySearchState;
import state.CountrySearchState;
import state.FormState;
import state.ImageState;
import state.OtpState;

import preferences.PreferencesStore;

import repository.ProfileRepository;

import storage.KeyValueStore;

import graphics.BitmapImage;

import upload.UploadRepository;

import util.TextActions;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Also acts as a lifecycle observer, so a registered owner's callbacks reach the overridden
 * one-letter methods below; only b has a body.
 */
public final class ProfileViewModel extends ViewModel implements DefaultLifecycleObserver {
    public final Context context;
    public final FreshdeskChat freshdeskChat;
    public final ProfileRepository profileRepository;
    public final KeyValueStore dataStore;
    public final LocationRepository locationRepository;
    public final UploadRepository uploadRepository;
    /**
     * Each mutable flow below is paired with a read-only view made by asStateFlow, which observers
     * can collect but not write through.
     */
    public final MutableStateFlow<OtpState> otpState;
    public final StateFlow<OtpState> otpStateFlow;
    public final MutableStateFlow<FormState> formState;
    public final StateFlow<FormState> formStateFlow;
    public final MutableStateFlow<CitySearchState> citySearchState;
    public final StateFlow<CitySearchState> citySearchStateFlow;
    public final MutableStateFlow<CountrySearchState> countrySearchState;
    public final StateFlow<CountrySearchState> countrySearchStateFlow;
    public final MutableStateFlow<ImageState> imageState;
    public final StateFlow<ImageState> imageStateFlow;
    public final MutableLiveData<Boolean> isLoading;
    /**
     * Refers to the same MutableLiveData object as isLoading, so a value stored through either
     * field is seen through both.
     */
    public final MutableLiveData<Boolean> loading;
    /**
     * Zero-based step index, moved by exactly one per changeStep call; a value of 2 triggers the
     * review.
     */
    public final MutableStateFlow<Integer> stepCounter;
    public final StateFlow<Integer> stepCounterFlow;

    public ProfileViewModel(Context context, FreshdeskChat freshdeskChat, ProfileRepository profileRepository,
                            PreferencesStore dataStore, LocationRepository locationRepository, UploadRepository uploadRepository) {
        super();
        this.context = context;
        this.freshdeskChat = freshdeskChat;
        this.profileRepository = profileRepository;
        // A PreferencesStore is passed in and kept in a field typed as KeyValueStore.
        this.dataStore = dataStore;
        this.locationRepository = locationRepository;
        this.uploadRepository = uploadRepository;

        this.otpState = StateFlowKt.MutableStateFlow(new OtpState());
        this.otpStateFlow = FlowKt.asStateFlow(this.otpState);

        // The form starts as an individual account, with the text fields set to empty strings and
        // the proceed flag false, so validateForm fails until the user fills it in.
        this.formState = StateFlowKt.MutableStateFlow(new FormState(null, null, AccountType.INDIVIDUAL, "", null, "", null, null, "", null, "", null, "", null, "", null,
                null, false));
        this.formStateFlow = FlowKt.asStateFlow(this.formState);

        this.citySearchState = StateFlowKt.MutableStateFlow(new CitySearchState());
        this.citySearchStateFlow = FlowKt.asStateFlow(this.citySearchState);

        this.countrySearchState = StateFlowKt.MutableStateFlow(new CountrySearchState());
        this.countrySearchStateFlow = FlowKt.asStateFlow(this.countrySearchState);

        // An image state with both parts null means no image is chosen; handleImageUpdate restores
        // this same shape when the image is cleared.
        this.imageState = StateFlowKt.MutableStateFlow(new ImageState(null, null));
        this.imageStateFlow = FlowKt.asStateFlow(this.imageState);

        this.isLoading = new MutableLiveData<>(Boolean.FALSE);
        // Aliases isLoading instead of creating a second LiveData, so the check in b reads the
        // flag that b itself passes to isLoading.
        this.loading = isLoading;

        this.stepCounter = StateFlowKt.MutableStateFlow(0);
        this.stepCounterFlow = FlowKt.asStateFlow(this.stepCounter);
    }
    @Override
    public final void b(LifecycleOwner owner) {
        // A null or true value skips the whole block, so the load and refresh are started only
        // while the flag holds false.
        Boolean loadingValue = loading.getValue();
        if (loadingValue != null && !loadingValue) {
            // Dispatches StepLoad, which launches LoadTask, and then launches RefreshTask as a
            // separate coroutine, so the two tasks may run concurrently.
            handleAction(StepLoad.INSTANCE);
            isLoading.i(Boolean.TRUE);
            BuildersKt.launch$default(ViewModelKt.getViewModelScope(this), null, null, new RefreshTask(this, null), 3, null);
        }

    }

    @Override
    public final void c(LifecycleOwner owner) {

    }

    @Override
    public final void d(LifecycleOwner owner) {
    }

    @Override
    public final void f(LifecycleOwner owner) {

    }

    @Override
    public final void g(LifecycleOwner owner) {
    }

    /**
     * Moves the step counter up or down by one with a compare-and-set loop, so concurrent callers
     * cannot lose an update; for example, two increments racing from 0 end at 2, not 1.
     */
    public final void changeStep(boolean increment) {
        MutableStateFlow<Integer> stepState = stepCounter;
        Integer oldValue;
        int newValue;
        // Retry until the step is stored without a concurrent change in between
        do {
            oldValue = stepState.getValue();
            // Recomputed from a fresh read on every pass, so a retry after a failed compareAndSet
            // never builds on a stale value.
            int currentStep = ((Number) oldValue).intValue();
            if (increment) {
                newValue = currentStep + 1;
            } else {
                newValue = currentStep - 1;
            }
        } while (!stepState.compareAndSet(oldValue, newValue));
        // Reads the flow again after the store, so the review can also start when a concurrent
        // change moved the counter to 2. Stepping back from 3 to 2 starts it too.
        if (stepCounterFlow.getValue().intValue() == 2) {
            handleNavigation(NavigateToReview.INSTANCE);
        }
    }
    @Override
    public final void k(LifecycleOwner owner) {

    }

    /**
     * Rebuilds the proceed flag from the current form. An individual account needs a city and a
     * country, plus a non-empty, error-free company phone, individual name, service and individual
     * ID, and an individual document. A company account needs all of that and also a company name,
     * company ID and company document. An empty string fails its check even when its error is
     * null.
     */
    public final void validateForm() {

        StateFlow<FormState> form = formStateFlow;
        boolean isAbleToProceedIndividual = (form.getValue()).city != null && (form.getValue()).country != null && (form.getValue()).companyPhoneError == null && (form.getValue()).companyPhone.length() > 0 && (form.getValue()).individualNameError == null && (form.getValue()).individualName.length() > 0 && (form.getValue()).serviceError == null && (form.getValue()).service.length() > 0 && (form.getValue()).individualIdError == null && (form.getValue()).individualId.length() > 0 && (form.getValue()).individualDocument != null;

        boolean isAbleToProceedCompany = (form.getValue()).companyNameError == null && (form.getValue()).companyName.length() > 0 && (form.getValue()).companyIdError == null && (form.getValue()).companyId.length() > 0 && (form.getValue()).companyDocument != null;
        // A company account must pass both checks; for example, a complete company section with an
        // empty individual ID still stores false.
        if ((form.getValue()).accountType == AccountType.COMPANY) {
            // Only the proceed flag is given a new value here; the other fields come from the
            // current form.
            StateFlowKt.update(formState, (FormState current) -> {
                return FormState.copy(current, null, null, null, null, null, null, null,
                    null, null, null, null, null, null,
                    null, null, null, null,
                    isAbleToProceedIndividual && isAbleToProceedCompany, 131071);
            });
        } else {
            StateFlowKt.update(formState, (FormState current) -> {
                return FormState.copy(current, null, null, null, null, null, null,
                        null, null, null, null, null, null, null,
                        null, null, null, null, isAbleToProceedIndividual, 131071);
            });
        }

    }

    /**
     * Action types not matched below are ignored without any change.
     */
    public final void handleAction(ProfileAction action) {
        if (Intrinsics.areEqual(action, StepNext.INSTANCE)) {
            // Moving forward replaces the OTP, city search, country search and image states with
            // fresh ones, while formState and the step counter stay as they are.
            OtpState newOtpState = new OtpState();
            otpState.setValue(newOtpState);
            CitySearchState newCitiesState = new CitySearchState();
            citySearchState.setValue(newCitiesState);
            CountrySearchState newCountriesState = new CountrySearchState();
            countrySearchState.setValue(newCountriesState);

            ImageState newImageState = new ImageState(null, null);
            imageState.setValue(newImageState);

        } else if (action instanceof StepSubmit) {
            // Runs before the submit task is launched, so that task starts from a reset OTP state.
            resetLoadingState();
            // Picks the SubmitTask variant by account type: 1 for an individual account, 2 for any
            // other type.
            if ((formStateFlow.getValue()).accountType == AccountType.INDIVIDUAL) {
                BuildersKt.launch$default(ViewModelKt.getViewModelScope(this), null, null, new SubmitTask(this, 1, null), 3, null);
            } else {
                BuildersKt.launch$default(ViewModelKt.getViewModelScope(this), null, null, new SubmitTask(this, 2, null), 3, null);
            }
        } else if (Intrinsics.areEqual(action, StepPrevious.INSTANCE)) {
            changeStep(false);
        } else if (Intrinsics.areEqual(action, StepRefresh.INSTANCE)) {
            // StepRefresh moves the counter forward, the opposite of StepPrevious; reaching 2 this
            // way starts the review.
            changeStep(true);
        } else if (Intrinsics.areEqual(action, StepLoad.INSTANCE)) {
            BuildersKt.launch$default(ViewModelKt.getViewModelScope(this), null, null, new LoadTask(this, null), 3, null);
        } else if (Intrinsics.areEqual(action, OpenOther.INSTANCE)) {
            freshdeskChat.open();
        } else if (Intrinsics.areEqual(action, ResetImage.INSTANCE)) {
            BuildersKt.launch$default(ViewModelKt.getViewModelScope(this), null, null, new ImageTask(this, null), 3, null);
        }

    }

    /**
     * Each text change stores the new value, checks it and then reruns validateForm, so the
     * proceed flag always reflects the latest input. City, country and account type selections
     * skip the per-field check and go straight to validateForm.
     */
    public final void handleFieldUpdate(ProfileFieldUpdate update) {
        if (update instanceof SelectCity) {
            ProfileCity city = ((SelectCity)update).city;
            StateFlowKt.update(formState, (FormState form) -> {
                return FormState.copy(form,
                        city, null, null, null,
                        null, null, null, null,
                        null, null, null, null,
                        null, null, null, null,
                        null, false, 262142);
            });
            // Needed after each selection because choosing a city or country can complete the
            // individual requirements.
            validateForm();

        } else if (update instanceof SelectCountry) {
            ProfileCountry country = ((SelectCountry)update).country;
            StateFlowKt.update(formState, (FormState form) -> {
                return FormState.copy(form, null, country, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null,
                        null, false, 262141);
            });
            validateForm();

        } else if (update instanceof SelectAccountType) {
            AccountType accountType = ((SelectAccountType)update).accountType;
            StateFlowKt.update(formState, (FormState form) -> {
                return FormState.copy(form, null, null, accountType, null, null, null, null, null, null,
                        null, null, null, null, null, null, null,
                        null, false, 262139);
            });

            // Switching account type changes which requirements validateForm applies, so the flag
            // is recomputed at once.
            validateForm();
        } else {
            if (update instanceof CompanyNameChanged) {
                StateFlowKt.update(formState, (FormState form) -> {
                    return FormState.copy(form, null, null, null, ((CompanyNameChanged)update).value, null, null, null,
                            null, null, null, null, null, null, null, null, null,
                            null, false, 262135);
                });
                // The value is checked through locationRepository by lookupByCode, and the
                // resulting error reaches the form through the ValidationCallback created with tag
                // 2.
                lookupByCode(((CompanyNameChanged)update).value, new ValidationCallback(this, 2));
                validateForm();
            } else if (update instanceof CompanyIdChanged) {
                StateFlowKt.update(formState, (FormState form) -> {
                    return FormState.copy(form, null, null, null, null, null,
                            ((CompanyIdChanged)update).value, null, null,
                            null, null, null, null, null, null,
                            null, null, null, false, 262111);
                });

                lookupByCode(((CompanyIdChanged)update).value, new ValidationCallback(this, 3));
                validateForm();
            } else if (update instanceof CompanyPhoneChanged) {
                StateFlowKt.update(formState, (FormState form) -> {
                    return FormState.copy(form, null, null, null, null, null,
                            null, null, null, ((CompanyPhoneChanged)update).value,
                            null, null, null, null, null, null, null,
                            null, false, 261887);
                });

                lookupByCode(((CompanyPhoneChanged)update).value, new ValidationCallback(this, 4));
                validateForm();
            } else if (update instanceof ServiceChanged) {
                StateFlowKt.update(formState, (FormState form) -> {
                    return FormState.copy(form, null, null, null, null,
                            null, null, null, null,
                            null, null, null, null, ((ServiceChanged)update).value, null,
                            null, null, null, false, 258047);
                });

                (new ValidationCallback(this, 5)).invoke(this.uploadRepository.validate(((ServiceChanged)update).value).error);
                // The service value is checked by uploadRepository instead of locationRepository,
                // and the error is passed straight to the callback.
                validateForm();
            } else if (update instanceof IndividualIdChanged) {
                StateFlowKt.update(formState, (FormState form) -> {
                    return FormState.copy(form, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, ((IndividualIdChanged)update).value,
                            null, null, false, 245759);
                });

                lookupByCode(((IndividualIdChanged)update).value, new ValidationCallback(this, 0));
                validateForm();
            } else if (update instanceof IndividualNameChanged) {
                StateFlowKt.update(formState, (FormState form) -> {
                    return FormState.copy(form, null, null, null, null, null, null, null,
                            null, null, null, ((IndividualNameChanged)update).value, null, null,
                            null, null, null, null, false, 261119);
                });

                lookupByCode(((IndividualNameChanged)update).value, new ValidationCallback(this, 1));
                validateForm();
            } else if (update instanceof OpenUrl) {
                String url = ((OpenUrl)update).value;
                // Link events hand their text to Toaster.handle with a LinkCallback; they leave
                // the form unchanged and trigger no validation.
                Toaster.handle(url, new LinkCallback(this, 1));
            } else if (update instanceof OpenEmail) {
                String email = ((OpenEmail)update).value;
                Toaster.handle(email, new LinkCallback(this, 2));
            }
        }

    }

    /**
     * Update types other than the two handled below change nothing.
     */
    public final void handleImageUpdate(ImageUpdate update) {
        if (Intrinsics.areEqual(update, ImageCleared.INSTANCE)) {
            StateFlowKt.update(imageState, (ImageState current) -> {
                return new ImageState(null, null);
            });

        } else if (update instanceof ImageSelected) {
            // The bitmap and its BitmapImage wrapper are built inside the update function, which
            // kotlinx may run more than once if another write lands between the read and the
            // store.
            StateFlowKt.update(imageState, (ImageState current) -> {
                Bitmap bitmap = ((ImageSelected)update).bitmap;
                BitmapImage image = new BitmapImage(bitmap);
                return new ImageState(bitmap, image);
            });
        }

    }

    public final void resetLoadingState() {
        MutableStateFlow<OtpState> loadState = otpState;
        // Sets the boolean to true and both strings to empty, keeping the rest of the current OTP
        // state.
        StateFlowKt.update(loadState, (OtpState state) -> OtpState.copy(state, true, "", ""));

    }


    public final void handleNavigation(NavigationEvent event) {
        if (event instanceof ToggleCountryList) {
            StateFlowKt.update(countrySearchState, (CountrySearchState it) -> {
                // The new expanded value is the negation of the one read from the read-only view,
                // not from the lambda's argument; for example, a collapsed list (false) becomes
                // expanded (true).
                return CountrySearchState.copy(it, false, null, !countrySearchStateFlow.getValue().expanded, null, null, 27);
            });

        } else if (Intrinsics.areEqual(event, NavigateToReview.INSTANCE)) {
            BuildersKt.launch$default(ViewModelKt.getViewModelScope(this), null,
                    null, new ReviewTask(this, null), 3, null);
        } else if (event instanceof SendSearchQuery) {
            SendSearchQuery request = (SendSearchQuery)event;
            // The text sent comes from the stored country search query, not from the event; the
            // event supplies only the target.
            String query = countrySearchState.getValue().query;
            TextActions.send(request.target, query);
        }

    }

    /**
     * Passes the repository's error for the code, which may be null, to the given setter;
     * validateForm reads a null error as a valid field.
     */
    public final void lookupByCode(String code, ValidationCallback setter) {
        setter.invoke(this.locationRepository.validate(code).error);
    }
}
