/*
 * Hosts a debug screen that lists the debug options from a SettingsViewModel, highlights the
 * selected one, and writes the choice back when the user saves. The activity adds DebugFragment
 * once. That fragment rebuilds the option views whenever the view model reports a matching
 * property change. An observe button subscribes to the model's count and text LiveData. Each text
 * emission opens or reuses a TextDebugFragment on the back stack, which shows the text scrolled to
 * its bottom. Saving or discarding finishes the activity, and the result code tells the caller
 * whether anything was committed.
 */
package com.garlevio.android.voicestorm.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.ui.BundleBuilder;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.enterprise.iamvz.R;

import views.ViewFactory;

import app.binding.DebugTextBinding;
import app.binding.SettingsBaseBinding;

import settings.DebugOption;
import settings.SettingsViewModel;

public class DebugActivity extends HelperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only when none with this tag exists, so after a configuration
        // change the fragment the system restored is kept rather than stacked with a second copy.
        if (null == fragmentManager.findFragmentByTag(DebugFragment.TAG)) {
            fragmentManager.beginTransaction()
                    .replace(com.garlevio.enterprise.iamvz.R.id.container, new DebugFragment(), DebugFragment.TAG)
                    .commit();
        }
    }

    /**
     * Shows the CharSequence stored under the "TEXT" argument in a horizontally scrolling text
     * view, and offers a Copy item in the options menu.
     */
    public static class TextDebugFragment extends HelperFragment {
        public static final String FRAGMENT_TAG = TextDebugFragment.class.getName() + ".FRAGMENT_TAG";

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without this call, onCreateOptionsMenu is never invoked for this fragment, and the
            // Copy item would not appear.
            setHasOptionsMenu(true);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
            super.onCreateOptionsMenu(menu, menuInflater);
            // The item id 2345 is what onOptionsItemSelected matches on, so the two values must
            // stay equal.
            menu.add(Menu.NONE, 2345, Menu.NONE, "Copy");
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Bundle args = getArguments();
            // Returning null gives the fragment no view, so missing arguments or an empty text
            // leave the container blank instead of showing an empty text view.
            if (null == args || args.isEmpty()) {
                return null;
            }
            CharSequence text = args.getCharSequence ("TEXT");
            if (TextUtils.isEmpty(text)) {
                return null;
            }

            DebugTextBinding binding = DebugTextBinding.inflate (inflater, container, false);
            binding.logText.setText(text);
            binding.logText.setHorizontallyScrolling(true);
            // The listener fires on every layout pass, not only the first, so the scroll is
            // re-applied whenever the text or container size changes.
            binding.logText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Log.d("TextDebugFragment", "onLayoutChange: v: " + view + ", left: " + left + ", top: " + top + ", right: " + right + ", bottom: " + bottom + ", oldLeft: " + oldLeft + ", oldTop: " + oldTop + ", oldRight: " + oldRight + ", oldBottom: " + oldBottom);
                    // Both values are heights. If the text is taller than the
                    // scroll container, scroll so its bottom is visible. For example, container
                    // 800 and text 2000 give scrollTo(0, 1200).
                    int scrollHeight = binding.scrollRoot.getHeight();
                    int textHeight = binding.logText.getHeight();
                    Log.d("TextDebugFragment", "onLayoutChange: " + scrollHeight + "/" + textHeight);
                    if (scrollHeight < textHeight) {
                        binding.scrollRoot.scrollTo(0, textHeight - scrollHeight);
                    }
                }
            });
            return binding.getRoot();
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Matches the id added in onCreateOptionsMenu; the item is only logged, and every
            // other item falls through to the default handling.
            if (2345 == item.getItemId()) {
                Log.d("DebugTextFragment", "onOptionsItemSelected: Copy: " + item);
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The option selection lives in the view model until saveChanges calls commitChanges;
     * discardChanges finishes without committing.
     */
    public static class DebugFragment extends ConfirmChangesFragment {
        public static final String TAG = DebugFragment.class.getName();

        SettingsBaseBinding binding;
        SettingsViewModel viewModel;

        @Override
        public boolean hasUnsavedChanges() {
            return false;
        }

        @Override
        public void discardChanges() {
            // Discarding always reports RESULT_CANCELED, so the caller can skip reloading
            // settings.
            getHelperActivity().setResult(Activity.RESULT_CANCELED);
            getHelperActivity().finish();
        }

        @Override
        public void saveChanges() {
            boolean changed = viewModel.commitChanges();
            // RESULT_OK is returned only when commitChanges reports that something actually
            // changed; committing with no difference still yields RESULT_CANCELED.
            getHelperActivity().setResult(changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            getHelperActivity().finish();
        }

        @Override
        public void onClick(View v) {
            // Option views carry their DebugOption as a tag (set in populateOptions), so a tag
            // check is enough to tell them apart from other clickable views.
            if (v.getTag() instanceof DebugOption) {
                viewModel.selectOption((DebugOption) v.getTag());
            } else if (v.getId() == R.id.force_crash) {
                // The force_crash view throws an unchecked exception from the click handler on the
                // main thread, which ends the app.
                throw new RuntimeException();
            } else {
                super.onClick(v);
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            // ViewModelProvider(this) scopes the model to this fragment, so the same instance and
            // its pending selection survive view recreation and configuration changes.
            viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);

            binding = SettingsBaseBinding.inflate(getLayoutInflater(), container, false);
            binding.setViewModel(viewModel);

            // Must run after binding and viewModel are both assigned, because it reads options
            // from the model and adds views to the binding's container.
            populateOptions();

            binding.observeButton.setOnClickListener(this::onObserveClick);
            viewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    DebugFragment.this.onViewModelPropertyChanged(sender, propertyId);
                }
            });
            return binding.getRoot();
        }

        public void onViewModelPropertyChanged(Observable sender, int propertyId) {
            // 73 is the data-binding property id that triggers a rebuild of the option views
            if (73 == propertyId) {
                populateOptions();
            }
        }

        private void onObserveClick(View view) {
            observeViewModel();
        }

        private void showCount(Integer count) {
            binding.countText.setText(Integer.toString(count));
        }

        /**
         * Reuses a TextDebugFragment already found by tag, otherwise adds one on the back stack so
         * Back returns to the options list. Its arguments are replaced with the latest text each
         * time.
         */
        private void showTextDebug(CharSequence txt) {
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(TextDebugFragment.FRAGMENT_TAG);
            if (null == fragment) {
                fragment = new TextDebugFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction
                        .add(com.garlevio.enterprise.iamvz.R.id.container, fragment, TextDebugFragment.FRAGMENT_TAG)
                        .addToBackStack(null)
                        .commit();
            }
            fragment.setArguments(BundleBuilder
                    .of()
                    .putCharSequence("TEXT", txt)
                    .getBundle());
        }

        private void observeViewModel() {
            // Observers are removed before being added, so repeated taps on the observe button
            // leave exactly one observer per LiveData. Using the view lifecycle owner also drops
            // them when the view is destroyed.
            viewModel.getCountLiveData().removeObservers(getViewLifecycleOwner());
            viewModel.getTextLiveData().removeObservers(getViewLifecycleOwner());
            viewModel.getCountLiveData().observe(getViewLifecycleOwner(), this::showCount);
            viewModel.getTextLiveData().observe(getViewLifecycleOwner(), this::showTextDebug);
        }

        private void populateOptions() {
            // Existing option views are removed first, so each rebuild reflects the current option
            // list without duplicates.
            binding.optionsContainer.removeAllViews();
            for (DebugOption option : viewModel.getOptions()) {
                TextView optionView = ViewFactory.createTextView(getHelperActivity(), option.label);
                optionView.setOnClickListener(this);
                optionView.setTag(option);
                // The selected option is found by reference equality and tinted with the theme
                // color; every other option keeps the default text color.
                if (option == viewModel.getSelectedOption()) {
                    optionView.setTextColor (getHelperActivity().getThemeColor());
                }
                binding.optionsContainer.addView(optionView);
            }
        }

    }
}
