/*
 * Runs the division step of broadcast composing. It loads the user's permissions and the division
 * list, keeps only the divisions the user may broadcast to, and shows them sorted in a
 * DivisionsView. Selection changes update the prompt text and show the Next item. Next, from the
 * menu or from onNextClicked, applies the selection, writes the division ids into the params and
 * pushes the recipient step. When no division is usable, it shows a toast and skips to the
 * recipient step with no divisions.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.binding.BroadcastDivisionsBinding;
import app.net.ApiLogger;
import app.ui.BundleBuilder;
import app.ui.PostRepository;
import app.ui.SpanBuilder;
import app.util.Utilities;
import app.util.ViewUtils;

import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class BroadcastSelectDivisionFragment extends HelperFragment implements DivisionsView.OnSelectionChangedListener {

    public static final String TAG = BroadcastSelectDivisionFragment.class.getName() + "TAG";
    BroadcastDivisionsBinding binding;
    BroadcastComposeHelper.PostBroadcastParams broadcastParams;
    SpanBuilder recipientSelection;
    MenuItem nextItem;
    /**
     * Guards the automatic skip so that further results on the same instance don't push another
     * recipient fragment.
     */
    boolean skippedToRecipients;

    /**
     * Null params are allowed; they are stored as a null parcelable, and onCreateView then starts
     * with new empty params.
     */
    public static BroadcastSelectDivisionFragment newInstance(@Nullable BroadcastComposeHelper.PostBroadcastParams params) {
        BroadcastSelectDivisionFragment fragment = new BroadcastSelectDivisionFragment();
        fragment.setArguments(BundleBuilder.of().putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey,
                params != null ? Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, params) : null).getBundle());
        return fragment;
    }

    @CallbackKeep
    private void fetchManagedDivisionsForBroadcasting() {
        BroadcastComposeTaskFragment fragment = BroadcastComposeTaskFragment.getOrCreate(getFragmentManager());
        fragment.loadUserPermissions(createFragmentCallback("onManagedDivisionsForBroadcasting"));
    }

    /**
     * Replaces the division ids wholesale, in list order; null leaves them empty. Example:
     * divisions with ids 7 and 3 give divisionIds [7, 3]. The recipient fragment is added to the
     * back stack, so Back returns here with the slide-right animations.
     */
    public void openRecipientStep(@Nullable List<DsApiDivision> divisions) {
        broadcastParams.divisionIds.clear();
        if (divisions != null) {
            for (DsApiDivision division : divisions) {
                broadcastParams.divisionIds.add(division.divisionId);
            }
        }
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit,
                        R.anim.slide_right_enter, R.anim.slide_right_exit)
                .replace(com.garlevio.enterprise.iamvz.R.id.container, BroadcastSelectRecipientFragment.newInstance(broadcastParams))
                .addToBackStack(BroadcastSelectRecipientFragment.TAG)
                .commit();

    }

    /**
     * Same action as the Next menu item in onOptionsItemSelected.
     */
    public void onNextClicked(View v) {
        binding.divisionsView.applySelection();
        openRecipientStep(binding.divisionsView.getOrderedSelectedDivisions());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item id is the string resource id, and onOptionsItemSelected matches it. The item
        // stays hidden until onSelectionChanged reports a selection.
        nextItem = menu.add(Menu.NONE, R.string.broadcast_compose_next, 1, R.string.broadcast_compose_next);
        nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        nextItem.setVisible(false);
        getHelperActivity().invalidateToolbar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BroadcastDivisionsBinding.inflate(inflater, container, false);
        getActivity().setTitle(R.string.title_fragment_broadcast_select_division);
        binding.divisionsView.setOnSelectionChangedListener(this);
        binding.setFragment(this);
        setHasOptionsMenu(true);
        // Params are read from the arguments on every view creation, and the divisions are fetched
        // again each time.
        broadcastParams = Parcels.unwrap(getArgumentsBundle().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey));
        if (broadcastParams == null) broadcastParams = new BroadcastComposeHelper.PostBroadcastParams();
        else broadcastParams = BroadcastComposeHelper.PostBroadcastParams.copy(broadcastParams);
        fetchManagedDivisionsForBroadcasting();
        return binding.getRoot();
    }

    @CallbackKeep
    public void onManagedDivisionsForBroadcasting(DsApiResponse<DsApiUserPermissionsInfo> upi, DsApiResponse<DsApiDivisions> dr) {
        // A failure of either response goes to handleApiErrors with both errors and a retry of the
        // fetch.
        if (!ApiLogger.isSuccessful(upi) || !ApiLogger.isSuccessful(dr)) {
            handleApiErrors(true, null, createFragmentCallback("fetchManagedDivisionsForBroadcasting"), upi.error, dr.error);
            return;
        }
        // If the user may broadcast to no division, or none exist, this step is skipped
        // automatically with no divisions, once per fragment instance.
        if (Utilities.isNullOrEmpty(upi.result.editBroadcast) || Utilities.isNullOrEmpty(dr.result.divisions)) {
            // The toast is shown on every such result, even after the skip has happened.
            ViewUtils.showToast(getContext(), getString(R.string.divisions_error_none));
            if (!skippedToRecipients) {
                skippedToRecipients = true;
                openRecipientStep(null);
            }
        } else {
            List<DsApiDivision> modDivisions = new ArrayList<>();
            // Keep only the divisions the user may broadcast to
            for (DsApiDivision d : dr.result.divisions) {
                // Example: divisions 1, 2 and 3, with editBroadcast holding 1 and 3, leave 1 and
                // 3, which are then sorted by sortDivisions.
                if (upi.result.editBroadcast.contains(d.divisionId)) modDivisions.add(d);
            }
            PostRepository.sortDivisions(modDivisions);
            binding.divisionsView.setDivisions(modDivisions);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.broadcast_compose_next) {
            binding.divisionsView.applySelection();
            openRecipientStep(binding.divisionsView.getOrderedSelectedDivisions());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectionChanged(boolean anySelected, String disambiguation) {
        // The builder is created once and reused for later selection changes.
        if (recipientSelection == null) {
            recipientSelection = new SpanBuilder();
        }
        BroadcastComposeHelper.appendDivisionNames(getContext(), recipientSelection,
                binding.divisionsView.getOrderedSelectedDivisions());
        binding.promptText.setText(recipientSelection.build());
        // Next is shown only while at least one division is selected.
        nextItem.setVisible(anySelected);
    }
}
