/*
 * Builds the binding for fragment_manager_submit_post by looking up each view with findViewById
 * and routing user actions to a ManagerSubmitPostFragment. Every listener reads the fragment field
 * when it fires, so setFragment may come after construction. Taps before it is set, or after it is
 * set to null, do nothing. setViewModel copies the view model's current public-option values into
 * the share box once; later changes are not shown until it is called again. No dirty state exists,
 * and executeBindings does nothing.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.enterprise.iamvz.R;

import viewmodel.SubmitViewModel;

/**
 * Binding of fragment_manager_submit_post: the views found by their ids; the format buttons, the
 * attachments and the reset call the fragment's handlers.
 */
public class FragmentManagerSubmitPostBindingImpl extends FragmentManagerSubmitPostBinding {
    private ManagerSubmitPostFragment fragment;

    public FragmentManagerSubmitPostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // findViewById returns null for an id not in the tree. Views used later in this
        // constructor, such as boldButton or submit_add_camera, must exist or listener setup fails
        // with NullPointerException.
        super(bindingComponent, root, 0,
                new ManagerSubmitToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_include)),
                root.findViewById(R.id.title_edit), root.findViewById(R.id.body_edit), root.findViewById(R.id.link_text),
                root.findViewById(R.id.bold_button), root.findViewById(R.id.italic_button), root.findViewById(R.id.underline_button),
                root.findViewById(R.id.image_pager_container), root.findViewById(R.id.left_panel), root.findViewById(R.id.image_pager),
                root.findViewById(R.id.right_panel), root.findViewById(R.id.attachments_layout), root.findViewById(R.id.documents_view),
                root.findViewById(R.id.share_check_box));
        setRootTag(root);
        boldButton.setOnClickListener(v -> { if (fragment != null) fragment.toggleBold(); });
        italicButton.setOnClickListener(v -> { if (fragment != null) fragment.toggleItalic(); });
        underlineButton.setOnClickListener(v -> { if (fragment != null) fragment.toggleUnderline(); });
        attachmentsLayout.setOnClickListener(v -> { if (fragment != null) fragment.onClickAttachedMedia(); });
        // Focus changes on the title pass the view and its new focus state through to the fragment
        // unchanged.
        titleEdit.setOnFocusChangeListener((v, hasFocus) -> { if (fragment != null) fragment.onTitleFocusChanged(v, hasFocus); });
        // A title typed into the empty field, or cleared, turns the action on or off.
        titleEdit.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only this callback forwards, and it passes the raw values. Typing one character
                // into an empty title therefore arrives as start 0, before 0, count 1.
                if (fragment != null) fragment.onTextDeletionCheck(s, start, before, count);
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        leftPanel.setOnClickListener(v -> { if (fragment != null) fragment.showPreviousImage(); });
        rightPanel.setOnClickListener(v -> { if (fragment != null) fragment.showNextImage(); });
        // These three buttons are looked up here and not stored in the binding, so other code
        // reaches them only through getRoot().findViewById.
        root.findViewById(R.id.submit_add_camera).setOnClickListener(v -> { if (fragment != null) fragment.showMediaBranchDialog(); });
        root.findViewById(R.id.submit_add_gallery).setOnClickListener(v -> { if (fragment != null) fragment.replaceVideo(); });
        root.findViewById(R.id.submit_add_document).setOnClickListener(v -> { if (fragment != null) fragment.pickDocument(); });
    }

    @Override
    public void setFragment(@Nullable ManagerSubmitPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setViewModel(@Nullable SubmitViewModel viewModel) {
        // The toolbar gets the view model before the null check, so it receives null too, while
        // the share box and document button keep their last state.
        toolbarInclude.setViewModel(viewModel);
        if (viewModel == null) return;
        // The shareable box shows the post's public option, as the settings step's toggle does.
        shareCheckBox.setVisibility(viewModel.getPublicOptionVisible().get() ? View.VISIBLE : View.GONE);
        shareCheckBox.setChecked(viewModel.getPublicChecked().get());
        // The listener is registered after setChecked, so setting the initial state does not call
        // onToggleCheckedChanged; each later tap does.
        shareCheckBox.setOnCheckedChangeListener(viewModel::onToggleCheckedChanged);
        // The document button's visibility comes from a global SubmitConfig setting, not from the
        // view model.
        getRoot().findViewById(R.id.submit_add_document).setVisibility(
                com.garlevio.android.voicestorm.submit.SubmitConfig.isDocumentAttachmentEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // No dirty state is kept, so this always reports false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
