/*
 * Feeds a RecyclerView in one of two modes chosen by the inherited state field. In full mode it
 * shows an optional submit all row at position 0, then one expandable group per permission
 * definition, each filled with check rows for that definition's targets. In search mode it shows
 * one row per pair of target and query text from the view model. showFullList and
 * showSearchResults switch the mode, reload the data and redraw. Check changes are reported to the
 * view model through selectTarget, while submit targets send their id to the target click listener
 * instead.
 */
package ui.targets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

import app.binding.BaseCheckBinding;
import app.binding.ExpandableGroupBinding;
import app.binding.ItemSubmitSearchTargetBinding;
import app.binding.TargetCheckRowBinding;

import app.util.ViewUtils;

import viewmodel.TargetInfoViewModel;

/**
 * Adapts targets grouped by permission, with a check mark next to each target.
 * Shows an optional submit all row, the permission groups and search results.
 */
public class TargetPermissionsAdapter extends BaseTargetAdapter {
    /**
     * Supplies the permissions, each definition's targets, the search results and the submit all
     * flag, and receives every selection change.
     */
    private TargetInfoViewModel repository;

    /**
     * Read only in the constructor and in showFullList, so later changes in the view model appear
     * only after showFullList is called.
     */
    private List<DsApiTargetDefPermissions> permissions;
    /**
     * Stays null until showSearchResults runs, which is the only path into SEARCH_STATE where
     * getItemCount reads it.
     */
    private List<Pair<DsApiTargetInfoOverview, String>> searchResults;


    public TargetPermissionsAdapter(Context context, TargetInfoViewModel repository) {
        super();
        this.context = context;
        this.repository = repository;
        permissions = repository.getPermissions();
        // Starting in full mode means the null searchResults is never read before a search.
        state = CategoryState.FULL_STATE;
    }

    /**
     * this method handles what to do, if a user clicks on the expand/collapse arrow
     */
    private void toggleExpansion(RecyclerView.ViewHolder holder, int position, View view) {
        PermissionHolder getholder = (PermissionHolder) holder;

        //this determines which direction the arrow should point, and then rotate to
        float rotationTo = 0f;
        // Rotation 0 flips to 180; any other value, including one caught partway through the
        // animation, turns back to 0.
        if (getholder.binding.arrow.getRotation() == 0) {
            rotationTo = 180f;
        }
        getholder.binding.arrow.animate().rotation(rotationTo).setDuration(500).start();

        // The position listener is told before the layout expands or collapses.
        if (positionClickListener != null) {
            positionClickListener.onPositionClick(position);
        }
        if (getholder.binding.expandableLayout.isExpanded()) {
            getholder.binding.expandableLayout.collapse();
        } else {
            getholder.binding.expandableLayout.expand();

        }
    }

    @Override
    public int getItemCount() {
        // With 4 permissions and submit all enabled the count is 5: the extra row is the submit
        // all row.
        switch (state) {
            case FULL_STATE:
                if (repository.isSubmitAllEnabled()) {
                    return permissions.size() + 1;
                }
                return permissions.size();
            case SEARCH_STATE:
                return searchResults.size();
            default:
                return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        switch (state) {
            case FULL_STATE:
                // These numbers must match the checks in onCreateViewHolder: 0 is submit all, 1 is
                // a permission group, 2 is a search result.
                if (position == 0 && repository.isSubmitAllEnabled()) {
                    return 0;
                }
                return 1;
            case SEARCH_STATE:
                return 2;//show search results screen
        }
        // A state other than the two handled ones yields -1, which onCreateViewHolder rejects by
        // throwing.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SubmitAllHolder) {
            ((SubmitAllHolder) holder).binding.itemSubmitName.setText(context.getString(R.string.submit_all_user));
        }

        if (holder instanceof PermissionHolder) {
             DsApiTargetDefPermissions permission;
             PermissionHolder permHolder = (PermissionHolder) holder;
             permHolder.binding.setCategoryState(state);
             // Row 0 holds the submit all row, so positions shift by one: position 3 maps to
             // permissions index 2.
             if (repository.isSubmitAllEnabled()) {
                 permission = permissions.get(position - 1);
             }
            else {
                permission = permissions.get(position);
            }


             // Passes the adapter's current target click listener, which populateTargets uses for
             // submit targets.
             permHolder.populateTargets(repository.getTargetsForDefinition(permission.targetDefinitionId), targetClickListener);
             permHolder.binding.submitCategoryBlockTitle.setText(permission.targetDefinitionName);
             // The lambda captures the position at bind time, so the position listener receives
             // the value from the last bind.
             permHolder.binding.submitCategoryBlockHeader.setOnClickListener(view -> toggleExpansion(holder, position, view));
             permHolder.binding.expandableLayout.setOnExpansionUpdateListener(expansionListener);
         }
         // Search results use the same position directly, since search mode has no submit all row.
         if (holder instanceof TargetHolder) {
             Pair<DsApiTargetInfoOverview, String> targetAndQuery = searchResults.get(position);
             ((TargetHolder) holder).bind(targetAndQuery.first, targetAndQuery.second);
         }
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        if (viewType == 1) {
            return new PermissionHolder(ExpandableGroupBinding.inflate(LayoutInflater.from(context), parent, false));
        }

        if (viewType == 0) {
            return new SubmitAllHolder(BaseCheckBinding.inflate(LayoutInflater.from(context), parent, false));
        }
        if (viewType == 2) {
            return new TargetHolder(ItemSubmitSearchTargetBinding.inflate(LayoutInflater.from(context), parent, false));
        }
        // Reached for the -1 view type that getItemViewType returns in an unhandled state.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");

    }

    public void showFullList() {
        state = CategoryState.FULL_STATE;
        // Reloads the list so changes made during a search appear when the full list comes back.
        permissions = repository.getPermissions();
        notifyDataSetChanged();
    }

    public void showSearchResults(String query) {
        state = CategoryState.SEARCH_STATE;
        // Each query replaces the whole result list before the redraw.
        searchResults = repository.search(query);
        notifyDataSetChanged();
    }

    class SubmitAllHolder extends RecyclerView.ViewHolder {

        BaseCheckBinding binding;
        public SubmitAllHolder(@NonNull BaseCheckBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.setSelection(repository);
            // Tints the checkbox with the app's theme color.
            CompoundButtonCompat.setButtonTintList(binding.checkBox, ViewUtils.createTintList(binding.getRoot().getContext(), VoiceStormApp.appContext.getThemeColor()));
        }
    }

    class PermissionHolder extends RecyclerView.ViewHolder {

        ExpandableGroupBinding binding;
        Context context;


        public PermissionHolder(@NonNull ExpandableGroupBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            context = binding.getRoot().getContext();
            View itemView = binding.getRoot();

        }


        /**
         * Populates the permission view
         */
        public void populateTargets(List<DsApiTargetInfoOverview> permissionTargets, TargetClickListener targetClickListener) {
            //config the viewholder
            binding.expandableLayout.setExpanded(true);
            // Every bind forces the group open with the arrow at 180, so collapsing does not
            // survive rebinding.
            binding.arrow.setRotation(180f);
            // Recycled holders still hold the rows of their previous group; clearing them stops
            // rows from piling up.
            binding.targetContainer.removeAllViews();
            permissionTargets.forEach(target -> {
                // Passing true attaches the new row straight to the container.
                TargetCheckRowBinding checkRowBinding = TargetCheckRowBinding.inflate(LayoutInflater.from(context), binding.targetContainer, true);
                checkRowBinding.setItemId(-1L);
                checkRowBinding.setTargetInfo(target);
                checkRowBinding.setSelection(repository);

                //if its a submit target, we only need to keep track of the id, non-submit targets are selected and unselected
                if (repository.isSubmitTarget(target.id)) {
                    // Submit targets keep no check state: a click only forwards the target id, and
                    // with no listener set the row is left without a click handler.
                    if (TargetPermissionsAdapter.this.targetClickListener == null) {
                        checkRowBinding.getRoot().setOnClickListener(null);
                    } else {
                        checkRowBinding.getRoot().setOnClickListener((view) -> onItemClick(targetClickListener, target, view));
                    }
                } else {
                    // Other targets report selection changes: a click on the row toggles the box
                    // itself, while a click on the box reports the state the box already holds.
                    checkRowBinding.getRoot().setOnClickListener(view -> onRowClick(checkRowBinding, target, view));
                    checkRowBinding.checkBox.setOnClickListener(view -> onCheckClick(target, checkRowBinding, view));
                    CompoundButtonCompat.setButtonTintList(checkRowBinding.checkBox, ViewUtils.createTintList(binding.getRoot().getContext(), VoiceStormApp.appContext.getThemeColor()));
                }
                checkRowBinding.subtitle.setTextColor(VoiceStormApp.appContext.getThemeColor());
            });
            // The group subtitle is always hidden in this adapter.
            binding.submitCategoryBlockSubtitle.setVisibility(View.GONE);

        }

        private static void onItemClick(TargetClickListener targetClickListener, DsApiTargetInfoOverview target, View view) {
            targetClickListener.onTargetClick(target.id);
        }

        private void onRowClick(TargetCheckRowBinding checkRow, DsApiTargetInfoOverview targetInfo, View view) {
            // The row click changes the box by hand, then reports the new value, which is the
            // inverse of the old one.
            boolean checkState = checkRow.checkBox.isChecked();
            checkRow.checkBox.setChecked(!checkState);
            repository.selectTarget(targetInfo, !checkState);
        }

        private void onCheckClick(DsApiTargetInfoOverview targetInfo, TargetCheckRowBinding row, View view) {
            // By the time its click listener runs, the checkbox has already toggled itself, so its
            // current state is the new selection.
            repository.selectTarget(targetInfo, row.checkBox.isChecked());
        }
    }

    class TargetHolder extends RecyclerView.ViewHolder {
        ItemSubmitSearchTargetBinding binding;

        public TargetHolder(@NonNull ItemSubmitSearchTargetBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            Context context = binding.getRoot().getContext();
            View root = binding.getRoot();
            CompoundButtonCompat.setButtonTintList(binding.checkBox, ViewUtils.createTintList(binding.getRoot().getContext(), VoiceStormApp.appContext.getThemeColor()));
            // Styling is set once per holder here, since it does not depend on which target is
            // bound.
            binding.subtitle.setTextColor(VoiceStormApp.appContext.getThemeColor());
        }

        /**
         * toggles the checkbox and passes the new state to the repository's selectTarget method
         */
        private void onRowClick(DsApiTargetInfoOverview target, View view) {
            boolean currentCheckState = binding.checkBox.isChecked();
            binding.checkBox.setChecked(!currentCheckState);
            repository.selectTarget(target, !currentCheckState);
        }

        /**
         * this method handles if the user directly clicks on the checkbox
         */
        private void onCheckClick(DsApiTargetInfoOverview target, View view) {
            repository.selectTarget(target, binding.checkBox.isChecked());
        }

        public void bind(DsApiTargetInfoOverview target, String query) {
            binding.setTargetInfo(target);
            binding.setQuery(query);
            binding.setSelection(repository);
            // Listeners are set again on each bind so that a recycled holder reports the target it
            // now shows.
            binding.getRoot().setOnClickListener(view -> onRowClick(target, view));
            binding.checkBox.setOnClickListener(view -> onCheckClick(target, view));
        }
    }
}
