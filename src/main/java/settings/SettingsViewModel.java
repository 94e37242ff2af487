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

    /** Applies the selected environment; true when it differs from the one in use before. */
    public boolean commitChanges() {
        if (selectedOption == committedOption) {
            return false;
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
