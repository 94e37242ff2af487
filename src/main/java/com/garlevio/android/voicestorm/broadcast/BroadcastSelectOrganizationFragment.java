/*
 * Lets the user choose how much of an organization a broadcast should reach. onCreate restores the
 * broadcast params from the arguments. onCreateView inflates the layout and starts a background
 * count request, keyed by params.managerId or, when that is zero or negative, by the signed-in
 * user's id. When the counts arrive, populateOptions fills the list on the UI thread, and whether
 * a manager is set decides the labels and the header. A tap either stores a hierarchy type and
 * opens the compose screen, or pushes another selection fragment that carries the same params
 * object.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import app.ui.ApiRequestTask;
import app.ui.BundleBuilder;
import app.ui.PostRepository;
import app.ui.SpanBuilder;

import handler.UiHandlerProvider;

import app.net.AppConfig;
import app.net.DsApiRequests;
import app.net.SessionManager;

import app.binding.ReportingSelectionBindingBase;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;
import com.garlevio.enterprise.iamvz.R;

import org.parceler.Parcels;

public class BroadcastSelectOrganizationFragment extends HelperFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = BroadcastSelectOrganizationFragment.class.getName();
    private static final String BUNDLE_MANAGER_ID = TAG + ".BUNDLE_MANAGER_ID";

    ReportingSelectionBindingBase binding;
    /**
     * Null until the first count request succeeds; populateOptions reads its three counts, so the
     * list is built only after onSuccess has set it or when it survives from an earlier load.
     */
    DsApiUserOrgReportCounts reportCounts;
    /**
     * Passed on to every screen this one opens, so values set here, such as hierarchyType, travel
     * with it.
     */
    BroadcastComposeHelper.PostBroadcastParams params;

    /**
     * Stores the enum constant's name, so DirectReports becomes the string "DirectReports", then
     * hands the updated params to the compose screen.
     */
    private void applySearchType(DsApiEnums.OrganizationalSearchTypeEnum type) {
        params.hierarchyType = type.name();
        BroadcastComposeHelper.showComposeFragment(getHelperActivity(), false, params);
    }

    /**
     * The params go into the arguments under the shared key, so onCreate can unwrap them again
     * after the fragment is recreated.
     */
    public static BroadcastSelectOrganizationFragment newInstance(BroadcastComposeHelper.PostBroadcastParams params) {
        BroadcastSelectOrganizationFragment frag = new BroadcastSelectOrganizationFragment();
        Bundle b = BundleBuilder.of()
                .putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey, Parcels.wrap(params))
                .getBundle();

        frag.setArguments(b);
        return frag;
    }

    /**
     * Builds a new adapter on each call, so a second call after fresh counts replaces the rows
     * rather than appending to them; the string resource ids given here are what onItemClick
     * switches on.
     */
    private void populateOptions() {
        BroadcastSelectAdapter optionsAdapter = new BroadcastSelectAdapter(getHelperActivity());

        // A managerId of zero or less means the signed-in user's own organization: generic labels,
        // no header, and extra navigation rows gated by permissions.
        if (params.managerId <= 0) {
            optionsAdapter.add(new BroadcastSelectAdapter.OptionItem(R.string.broadcast_select_direct_reports, reportCounts.directReports));
            optionsAdapter.add(new BroadcastSelectAdapter.OptionItem(R.string.broadcast_select_extended_reports, reportCounts.extendedReports));
            optionsAdapter.add(new BroadcastSelectAdapter.OptionItem(R.string.broadcast_select_organization, reportCounts.fullOrganization));

            binding.headerText.setVisibility(View.GONE);

            SessionManager sessionManager = SessionManager.getInstance();
            // The groups entry appears only with broadcast-edit permission; the divisions setting
            // picks which of the two titles is shown, and each title leads to a different fragment
            // in onItemClick.
            if (sessionManager.getPermissions().editBroadcast) {
                if (AppConfig.getInstance().getSettings().enableDivisions) {
                    optionsAdapter.addTitle(R.string.broadcast_select_divisions_groups_members);
                } else {
                    optionsAdapter.addTitle(R.string.broadcast_select_groups_members);
                }
                // Browsing by reporting manager also needs the community-settings permission, on
                // top of the broadcast-edit check above.
                if (sessionManager.getPermissions().communitySettings) {
                    optionsAdapter.addTitle(R.string.broadcast_select_organizational_hierarchy);
                }
            }
        } else {
            optionsAdapter.add(new BroadcastSelectAdapter.OptionItem(R.string.broadcast_select_manager_direct_reports, reportCounts.directReports));
            optionsAdapter.add(new BroadcastSelectAdapter.OptionItem(R.string.broadcast_select_manager_extended_reports, reportCounts.extendedReports));
            optionsAdapter.add(new BroadcastSelectAdapter.OptionItem(R.string.broadcast_select_manager_organization, reportCounts.fullOrganization));

            binding.headerText.setVisibility(View.VISIBLE);
            // Only the prefix and its trailing space sit inside the bold span; closeSpan ends it
            // before the manager's name is appended in normal weight.
            binding.headerText.setText(new SpanBuilder()
                    .pushSpan(new StyleSpan(Typeface.BOLD))
                    .appendString(getString(R.string.broadcast_selected_organization_organizational_manager_prefix))
                    .appendString(" ")
                    .closeSpan()
                    .appendString(PostRepository.getUserById(String.valueOf(params.managerId)).name)
                    .build());
        }

        binding.optionList.setAdapter(optionsAdapter);
        // With this fragment as the listener, taps on any row arrive in onItemClick.
        binding.optionList.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //noinspection ConstantConditions
        params = Parcels.unwrap(getArgumentsBundle().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey));
        // A missing or empty argument falls back to fresh params, so later reads of params never
        // hit a null reference.
        if (params == null) {
            params = new BroadcastComposeHelper.PostBroadcastParams();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ReportingSelectionBindingBase.inflate(inflater, container, false);

        getActivity().setTitle(R.string.title_fragment_broadcast_select_organization);

        // The request starts every time the view is created, so coming back from the back stack
        // fetches the counts again.
        fetchRecipientsCountForSelectionOptions();

        return binding.getRoot();
    }

    /**
     * createFragmentCallback refers to this method by its name string on the retry path below.
     */
    @CallbackKeep
    private void fetchRecipientsCountForSelectionOptions() {
        // Counts kept from an earlier load are shown at once; the request below still runs and
        // redraws the list when newer numbers arrive.
        if (reportCounts != null) {
            populateOptions();
        }

        // The task runs off the UI thread, and its callbacks post view work back through the UI
        // handler.
        VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiUserOrgReportCounts>() {
            @Override
            public DsApiResponse<DsApiUserOrgReportCounts> fetchResponse() {
                long managerId = params.managerId;
                // Zero or negative means no manager was chosen, so the counts are asked for the
                // signed-in user's own organization.
                if (managerId <= 0) {
                    managerId = SessionManager.getInstance().getUserId();
                }
                return DsApiRequests.getUserOrgReportCounts(managerId);
            }

            @Override
            protected void onFailure() {
                UiHandlerProvider.getInstance().post(() -> showError());
            }

            private void showError() {
                // The error handler gets a callback that re-runs the whole fetch by name, so a
                // retry repeats the same request.
                handleApiErrors(true, null, createFragmentCallback("fetchRecipientsCountForSelectionOptions"), getResponse().error);
            }

            @Override
            protected void onSuccess() {
                // Set before posting, so the posted populateOptions already reads the new counts.
                reportCounts = getResponse().result;

                UiHandlerProvider.getInstance().post(() -> refreshOptions());
            }

            private void refreshOptions() {
                populateOptions();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is the string resource id the option was built with. Manager and non-manager
        // labels map to the same search type, so a tap on broadcast_select_manager_direct_reports
        // and one on broadcast_select_direct_reports both store DirectReports.
        switch ((int) id) {
            case R.string.broadcast_select_manager_direct_reports:
            case R.string.broadcast_select_direct_reports:
                applySearchType(DsApiEnums.OrganizationalSearchTypeEnum.DirectReports);
                break;
            case R.string.broadcast_select_manager_extended_reports:
            case R.string.broadcast_select_extended_reports:
                applySearchType(DsApiEnums.OrganizationalSearchTypeEnum.ExtendedReports);
                break;
            case R.string.broadcast_select_manager_organization:
            case R.string.broadcast_select_organization:
                applySearchType(DsApiEnums.OrganizationalSearchTypeEnum.FullOrganization);
                break;
            case R.string.broadcast_select_organizational_hierarchy:
                // Opens the manager picker with the same params; a manager picked there comes back
                // as a new instance of this screen with managerId set.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
                        .replace(com.garlevio.enterprise.iamvz.R.id.container, BroadcastSelectReportingManagerFragment.newInstance(params))
                        .addToBackStack(BroadcastSelectReportingManagerFragment.TAG)
                        .commit();
                break;
            case R.string.broadcast_select_divisions_groups_members:
                // Clears any organizational scope left in params before the division picker takes
                // over.
                params.hierarchyType = null;
                // Each navigation is added to the back stack under the target's TAG, so Back
                // returns to this list.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
                        .replace(com.garlevio.enterprise.iamvz.R.id.container, BroadcastSelectDivisionFragment.newInstance(params))
                        .addToBackStack(BroadcastSelectDivisionFragment.TAG)
                        .commit();
                break;
            case R.string.broadcast_select_groups_members:
                // Clears the organizational scope here as well, before the group and member picker
                // opens.
                params.hierarchyType = null;
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
                        .replace(com.garlevio.enterprise.iamvz.R.id.container, BroadcastSelectRecipientFragment.newInstance(params))
                        .addToBackStack(BroadcastSelectRecipientFragment.TAG)
                        .commit();
                break;
        }
    }
}
