package settings;

import androidx.databinding.BaseObservable;
import androidx.databinding.Observable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Environment picker of the debug screen: the shipped domain and the session's domain as options;
 * the selection becomes the session's base domain when committed.
 */
public class SettingsViewModel extends ViewModel implements Observable {
    /** Data-binding property id of the options (their views are rebuilt when it changes). */
    private static final int PROPERTY_OPTIONS = 73;
    /** Data-binding property ids of the switches of the debug settings binding. */
    private static final int PROPERTY_INVALID_SSL = 4;
    private static final int PROPERTY_COPY_PASTE = 21;
    private static final int PROPERTY_BOXER_EMAIL = 27;
    /** The email client the Boxer switch picks for email intents (DSEmailClientPackageName). */
    private static final String BOXER_EMAIL_PACKAGE = "com.boxer.email";

    private String authHost = app.net.AppConfig.getInstance().getAuthServiceUrl();
    private boolean invalidSslAllowed;

    private final BaseObservable changes = new BaseObservable();
    private final List<DebugOption> options = new ArrayList<>();
    private DebugOption committedOption;
    private DebugOption selectedOption;
    private final MutableLiveData<Integer> countLiveData = new MutableLiveData<>();
    private final MutableLiveData<CharSequence> textLiveData = new MutableLiveData<>();

    public SettingsViewModel() {
        String shipped = app.config.AppConfig.getDomain();
        String current = app.net.AppConfig.getInstance().getDomain();
        options.add(new DebugOption("Default (" + shipped + ")", shipped));
        if (current != null && !current.equals(shipped)) {
            options.add(new DebugOption("Current (" + current + ")", current));
        }
        committedOption = options.get(options.size() - 1);
        selectedOption = committedOption;
    }

    public List<DebugOption> getOptions() {
        return options;
    }

    public DebugOption getSelectedOption() {
        return selectedOption;
    }

    public void selectOption(DebugOption option) {
        selectedOption = option;
        changes.notifyPropertyChanged(PROPERTY_OPTIONS);
    }

    /** The login service (auth host) typed in; it is used once the changes are committed. */
    public String getAuthHost() {
        return authHost;
    }

    public void setAuthHost(String authHost) {
        this.authHost = authHost;
    }

    public boolean isInvalidSslAllowed() {
        return invalidSslAllowed;
    }

    public void onAllowInvalidSslClicked() {
        invalidSslAllowed = !invalidSslAllowed;
        changes.notifyPropertyChanged(PROPERTY_INVALID_SSL);
    }

    /** Copy and paste off, as the DSDisableCopyPaste restriction sets it. */
    public boolean isCopyPasteDisabled() {
        return app.config.AppConfig.isStagingEnabled();
    }

    public void onDisableCopyPasteClicked() {
        app.config.AppConfig.setEnabled(!isCopyPasteDisabled());
        changes.notifyPropertyChanged(PROPERTY_COPY_PASTE);
    }

    public boolean isBoxerEmailEnabled() {
        return BOXER_EMAIL_PACKAGE.equals(app.config.AppConfig.getPackageName());
    }

    public void onEnableBoxerEmailClicked() {
        app.config.AppConfig.setPackageName(isBoxerEmailEnabled() ? null : BOXER_EMAIL_PACKAGE);
        changes.notifyPropertyChanged(PROPERTY_BOXER_EMAIL);
    }

    /** Applies the selected environment and the auth host; true when either differs from the one in use before. */
    public boolean commitChanges() {
        boolean hostChanged = authHost != null && !authHost.equals(app.net.AppConfig.getInstance().getAuthServiceUrl());
        if (hostChanged) {
            app.net.AppConfig.getInstance().setLoginUrl(authHost);
        }
        if (selectedOption == committedOption) {
            return hostChanged;
        }
        app.net.AppConfig.getInstance().setDomain(selectedOption.baseDomain);
        committedOption = selectedOption;
        return true;
    }

    public LiveData<Integer> getCountLiveData() {
        countLiveData.setValue(options.size());
        return countLiveData;
    }

    public LiveData<CharSequence> getTextLiveData() {
        StringBuilder text = new StringBuilder();
        for (DebugOption option : options) {
            text.append(option == selectedOption ? "* " : "  ").append(option.label).append(": ").append(option.baseDomain).append('\n');
        }
        textLiveData.setValue(text);
        return textLiveData;
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        changes.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        changes.removeOnPropertyChangedCallback(callback);
    }
}
