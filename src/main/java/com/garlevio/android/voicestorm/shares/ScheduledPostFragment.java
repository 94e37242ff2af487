/*
 * Lists the user's scheduled shares and lets the user post one now, reschedule it or delete it.
 * onCreate gets the ScheduledSharesViewModel, loads only when it holds no data for the session's
 * user id, and observes shares and errors; LiveData delivers to these observers once the fragment
 * is started, after onCreateView has built the adapter they fill. Row actions arrive through
 * ShareOverviewAdapter.ShareActionListener: reacting starts the share activity for a result and
 * reloads on return, and editing opens a bottom sheet whose choice lands in onBottomSheetBuild.
 * Rescheduling goes through a ScheduledOptionsDialogFragment whose result returns in
 * onDialogButtonPressed and arms a snackbar for the next share list.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BundleBuilder;
import app.ui.PostRepository;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.garlevio.enterprise.iamvz.R;
import com.google.android.material.snackbar.Snackbar;

import viewmodel.ScheduledSharesViewModel;

import java.util.Date;
import java.util.List;

import app.util.DateFormatter;

import app.auth.DsApiHelper;

public class ScheduledPostFragment extends ProgressFragment
        implements ShareOverviewAdapter.ShareActionListener, GenericDialogFragment.DialogCallback {

    public static final String TAG = ScheduledPostFragment.class.getName() + ".TAG";
    /**
     * Argument keys for the reschedule dialog; REQUEST_CODE_KEY carries 2929 so
     * onDialogButtonPressed can recognise this dialog's result.
     */
    private static final String REQUEST_CODE_KEY = TAG + ".BUNDLE_REQUEST_CODE";
    private static final String NO_CONFIRMATION_KEY = TAG + "NO_CONFIRMATION";
    private static final String ORIGINAL_DATE_KEY = TAG + ".ORIGINAL_SCHEDULED_DATE";
    private ScheduledSharesViewModel viewModel;

    private RecyclerView recyclerView;
    private ShareOverviewAdapter adapter;
    private Snackbar snackbar;
    /**
     * Set when a reschedule is confirmed; the next showShares consumes it and a load error clears
     * it, so the snackbars appear at most once per reschedule.
     */
    private boolean showPointsSnack;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here because it needs the fragment's view; showShares only adds a callback and
        // shows it.
        snackbar = Snackbar.make(getView(), getString(R.string.share_scheduled), Snackbar.LENGTH_LONG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11446 is the request code onReact starts the share activity with; on return the result
        // is shown and the list reloaded behind a loading message.
        if (requestCode == 11446){
            SharePostV8Fragment.showShareResultFromIntent(resultCode, data, getFragmentManager());
            showMessage(getString(R.string.progress_bar_loading), true);
            viewModel.refresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ScheduledSharesViewModel.class);
        long userId = DsApiHelper.getInstance(getActivity()).getSessionManager().getUserId();
        // The view model survives configuration changes, so a rotation with data already loaded
        // for this user makes no new request.
        if (!viewModel.hasDataFor(userId)){
            viewModel.load();
        }
        viewModel.getShares().observe(this, this::showShares);
        viewModel.getError().observe(this, this::showLoadError);
    }

    /**
     * Replaces the adapter's shares and section captions together, then redraws every row.
     */
    private void showShares(List appShares){
        showMessage(null, false);
        adapter.setScheduledShares(appShares);
        adapter.setCaptions(viewModel.computeSections(appShares));
        adapter.notifyDataSetChanged();
        if (showPointsSnack){
            // Computed now, from the share the view model last scheduled, so the callback shows a
            // fixed number.
            final int points = viewModel.getPointsFor(viewModel.getLastScheduled());
            // The points message waits until the first snackbar is dismissed so the two don't
            // overlap; the callback removes itself so it runs once, and skips showing if the
            // fragment has been detached by then.
            snackbar.addCallback(new Snackbar.Callback(){
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    snackbar.removeCallback(this);
                    if (isAdded()){
                        Snackbar.make(getView(), getString(R.string.scheduled_post_points_earned_format, points), Snackbar.LENGTH_LONG).show();
                    }
                }
            });
            snackbar.show();
            // Cleared so later list updates, such as a refresh, don't repeat the snackbars.
            showPointsSnack = false;
        }
    }

    private void showLoadError(DsApiError error){
        handleApiErrors(true, getString(R.string.shares_load_error_default), null, error);
        showMessage(null, true);
        showPointsSnack = false;
    }

    public static ScheduledPostFragment newInstance() {
        return new ScheduledPostFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.scheduled_post_fragment);
        final View root = getRootView();
        recyclerView = (RecyclerView) findViewById(R.id.scheduled_post_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new ShareOverviewAdapter(getContext(), ShareScheduleType.SCHEDULED);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        showMessage(getString(R.string.progress_bar_loading), true);
        // Pull-to-refresh is off; the list reloads only after a share result returns.
        swipeRefreshLayout.setEnabled(false);
        return root;
    }

    @Override
    public void onReact(String postId, DsApiEnums.ProviderReactionTypeEnum providerReactionType) {
        Bundle b = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putEnum("com.garlevio.android.voicestorm.ReactionType", providerReactionType)
                .getBundle();
        Intent intent = ActivityNavigator.shareIntent(getContext(), b);
        startActivityForResult(intent, 11446);
    }

    @Override
    public void onShare(String postId, DsApiEnums.ProviderReactionTypeEnum providerReactionType) {
        Bundle b = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putString("com.garlevio.android.voicestorm.Title", PostRepository.getTitle())
                .putFlag("BUNDLE_NATIVE_VIDEO_PLAYING", false)
                .putEnum("com.garlevio.android.voicestorm.ReactionType", providerReactionType)
                .getBundle();
        ActivityNavigator.open(getActivity(), ActivityNavigator.Destination.ViewPostFull, b);
    }

    @Override
    public void onScheduledShareEdit(DsApiScheduledShares scheduledShares) {
        BottomSheetFragment.Builder builder = BottomSheetFragment.builder();
        // The branch ids 0, 1 and 2 come back as which in onBottomSheetBuild.
        builder.addBranchRes(R.string.schedule_share_now, 0);
        builder.addBranchRes(R.string.shares_scheduled_edit, 1);
        builder.addBranchRes(R.string.shares_scheduled_delete, 2);
        // The callback is found by method name, which is why onBottomSheetBuild carries
        // @CallbackKeep; renaming the method means changing this string too.
        builder.setCallback(createFragmentCallback("onBottomSheetBuild"));
        // Only the first share's id travels as the tag; onBottomSheetBuild parses it back and
        // finds the related shares from it.
        builder.setTag(String.valueOf(scheduledShares.shares.get(0).id));
        builder.show(getFragmentManager());
    }

    @CallbackKeep
    private void onBottomSheetBuild(int which, String tag){
        // Long.valueOf throws NumberFormatException if the tag is not a number.
        long shareId = Long.valueOf(tag);
        String postId = viewModel.getShare(Long.valueOf(tag)).postId;
        viewModel.setSelectedPostId(postId);
        switch (which){
            case 0:
                // share now
                showMessage(null, true);
                // Posting now means rescheduling this one share to the current time.
                viewModel.scheduleShares(new long[]{shareId}, DateFormatter.now().getTime());
                break;
            case 1:
                // Editing reschedules the whole related group, with the dialog preset to this
                // share's next date.
                showScheduleOptions(viewModel.getRelatedShareIds(shareId), viewModel.getShare(shareId).nextShareDate.getTime());
                break;
            case 2:
                // cancel/delete
                viewModel.deleteShare(shareId);
                break;
        }
    }

    @Override
    public void onScheduledShareRemove(DsApiScheduledShares scheduledShares) {
        // Opens the reschedule dialog for every share in the group, preset to the first share's
        // next date.
        showScheduleOptions(viewModel.getShareIds(scheduledShares), scheduledShares.shares.get(0).nextShareDate.getTime());
    }

    private void showScheduleOptions(long[] sharedIds, long shareDate){
        // The date is stored twice, under the dialog's own key, which the user may change, and
        // under ORIGINAL_DATE_KEY; the share ids go in as well, so onDialogButtonPressed can read
        // them back from the result bundle.
        Bundle b = BundleBuilder.of()
                .putLong(ScheduledOptionsDialogFragment.scheduledDateKey, shareDate)
                .putLong(ORIGINAL_DATE_KEY, shareDate)
                .putLongArray("SHARE_IDS", sharedIds)
                .putFlag(NO_CONFIRMATION_KEY, true)
                .getBundle();
        ScheduledOptionsDialogFragment dialogFragment = new ScheduledOptionsDialogFragment();
        // Request code 2929 is what onDialogButtonPressed checks to accept the result.
        b.putInt(REQUEST_CODE_KEY, 2929);
        dialogFragment.setArguments(b);
        dialogFragment.setDialogCallback(this, this);
        dialogFragment.show(getFragmentManager(), ScheduledOptionsDialogFragment.fragmentTag);
    }

    @Override
    public void onDialogButtonPressed(Bundle resultBundle) {
        // Only the positive button on this dialog reschedules; other request codes and buttons are
        // ignored.
        if (resultBundle.getInt(REQUEST_CODE_KEY) == 2929){
            if (resultBundle.getInt(GenericDialogFragment.RESULT_CODE_KEY) == DialogInterface.BUTTON_POSITIVE){
                Date reschedule = ScheduledOptionsDialogFragment.getScheduledDate(resultBundle);
                long[] shareIds = resultBundle.getLongArray("SHARE_IDS");
                viewModel.scheduleShares(shareIds, reschedule);
                showPointsSnack = true;
            }
        }
    }
}
