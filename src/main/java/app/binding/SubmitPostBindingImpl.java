/*
 * Binds the post form by mapping nine views from the inflated root into slots 1 to 9, then wires
 * behavior in code rather than through bound expressions. setFragment routes text, focus, editor
 * and click events to the fragment, passing text changes through a small TextWatcher wrapper.
 * setViewModel sets which add buttons show, and keeps the candidate panel's visibility in step
 * with two observable fields while the root is attached. The dirty flags only mark a pending
 * rebind, which binds nothing.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.submit.SubmitPostFragment;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.enterprise.iamvz.R;
import viewmodel.SubmitViewModel;

/**
 * Binding of fragment_submit_post: the views SubmitPostBinding declares, found by their ids.
 */
public class SubmitPostBindingImpl extends SubmitPostBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.edit_title, 1);
        sViewsWithIds.put(R.id.edit_link, 2);
        sViewsWithIds.put(R.id.edit_note, 3);
        sViewsWithIds.put(R.id.edit_description, 4);
        sViewsWithIds.put(R.id.image_preview, 5);
        sViewsWithIds.put(R.id.candidate_panel, 6);
        sViewsWithIds.put(R.id.button_previous, 7);
        sViewsWithIds.put(R.id.candidate_pager, 8);
        sViewsWithIds.put(R.id.button_next, 9);
    }
    private long dirtyFlags = -1L;

    public SubmitPostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: index 0 for the root, which is not read, and one for each id in the table
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private SubmitPostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (EditText) bindings[1]
                , (EditText) bindings[2]
                , (EditText) bindings[3]
                , (EditText) bindings[4]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[6]
                , (ImageButton) bindings[7]
                , (ViewPager) bindings[8]
                , (ImageButton) bindings[9]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Refuses every id, so values must come through setFragment and setViewModel.
        return false;
    }

    /** Wires the form's events to the fragment, as the layout's event bindings do. */
    @Override
    public void setFragment(@Nullable SubmitPostFragment fragment) {
        // A null fragment returns early and leaves listeners from an earlier call in place.
        if (fragment == null) return;
        // Text watchers are added, not replaced, so calling again with another fragment leaves the
        // first fragment's watchers active too. The focus, editor and click listeners set below
        // replace earlier ones.
        editTitle.addTextChangedListener(new Watcher(fragment::onTitleTextChanged));
        editDescription.addTextChangedListener(new Watcher(fragment::onDescriptionTextChanged));
        editNote.addTextChangedListener(new Watcher(fragment::onNoteTextChanged));
        editTitle.setOnFocusChangeListener(fragment::onTitleFocusChange);
        editLink.setOnFocusChangeListener(fragment::onLinkFocusChange);
        editLink.setOnEditorActionListener(fragment::onEditorAction);
        // The link field is tried as an import on the same word-end and paste rules.
        editLink.addTextChangedListener(new Watcher(fragment::onNoteTextChanged));
        // The hint is read from the fragment once, at this call.
        editTitle.setHint(fragment.createTitleHint());
        // The add buttons are not in the slot table, so each call looks them up by id across the
        // whole root.
        getRoot().findViewById(R.id.submit_add_image).setOnClickListener(v -> fragment.onAddImageClicked());
        getRoot().findViewById(R.id.submit_add_video).setOnClickListener(v -> fragment.onAddVideoClicked());
        imagePreview.setOnClickListener(v -> fragment.onAttachmentClicked());
        buttonPrevious.setOnClickListener(v -> fragment.onPreviousImageClicked());
        buttonNext.setOnClickListener(v -> fragment.onNextImageClicked());
    }

    /** A text watcher that reports onTextChanged(s, start, before, count). */
    private static final class Watcher implements android.text.TextWatcher {
        /**
         * Has the same parameters as TextWatcher.onTextChanged, so any method taking a
         * CharSequence and three ints can be passed as a method reference.
         */
        interface OnTextChanged {
            void onTextChanged(CharSequence s, int start, int before, int count);
        }

        private final OnTextChanged target;

        Watcher(OnTextChanged target) {
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the during-change callback is forwarded. The before and after callbacks do
            // nothing.
            target.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
        }
    }

    /** The add buttons show what the community lets members attach; the candidate images show while an import offers some. */
    @Override
    public void setViewModel(@Nullable SubmitViewModel viewModel) {
        if (viewModel == null) return;
        // Both add buttons are shown or hidden once, from values read at this call. Later changes
        // to those values do not update them.
        getRoot().findViewById(R.id.submit_add_image).setVisibility(viewModel.isCameraAllowed() ? View.VISIBLE : View.GONE);
        getRoot().findViewById(R.id.submit_add_video).setVisibility(
                com.garlevio.android.voicestorm.submit.SubmitConfig.isVideoSubmissionEnabled() ? View.VISIBLE : View.GONE);
        androidx.databinding.Observable.OnPropertyChangedCallback candidates = new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                DsApiPostImport postImport = viewModel.getPostImport().get();
                // Candidates count as offered only for an import whose image list is present and
                // not empty. With an empty list the panel hides even while the flag is true, and
                // with the flag false it hides whatever the import holds.
                boolean offered = postImport != null && postImport.candidateImages != null && !postImport.candidateImages.isEmpty();
                candidatePanel.setVisibility(viewModel.getImportImageVisible().get() && offered ? View.VISIBLE : View.GONE);
            }
        };
        // One callback watches both fields, so a change to either recomputes the panel from the
        // current values of both.
        viewModel.getImportImageVisible().addOnPropertyChangedCallback(candidates);
        viewModel.getPostImport().addOnPropertyChangedCallback(candidates);
        getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                viewModel.getImportImageVisible().addOnPropertyChangedCallback(candidates);
                viewModel.getPostImport().addOnPropertyChangedCallback(candidates);
                // Recomputes on attach to pick up changes made while detached. The callback
                // ignores its arguments, so null and 0 are enough.
                candidates.onPropertyChanged(null, 0);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removing the callback on detach stops the fields from updating the panel while
                // the view is off screen. Attaching again adds it back.
                viewModel.getImportImageVisible().removeOnPropertyChangedCallback(candidates);
                viewModel.getPostImport().removeOnPropertyChangedCallback(candidates);
            }
        });
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** The layout has no binding expressions; only the dirty flags are cleared. */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
