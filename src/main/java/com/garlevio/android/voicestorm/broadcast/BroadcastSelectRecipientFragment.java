/*
 * Lets the user search for groups and members to receive a broadcast, limited to any divisions
 * already stored in params. Text of two or more characters starts a search through a shared task
 * fragment, and the reply comes back by named callback in onManagedRecipientSearch to fill the
 * RecipientAdapter. Each selection change rebuilds the footer summary and shows or hides the Next
 * menu item. Next copies the selection into params and opens the compose screen. A click on the
 * title view with the select_all_members id instead clears recipients and opens compose with true.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.BundleBuilder;
import app.ui.PostRepository;
import app.ui.SpanBuilder;

import app.net.ResponseUtils;

import app.binding.BroadcastSelectRecipientsBinding;

import app.util.ErrorMessages;
import app.util.Utilities;
import app.util.ViewUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

import org.parceler.Parcels;

public class BroadcastSelectRecipientFragment extends HelperFragment implements View.OnClickListener,
		RecipientAdapter.SelectionListener {
	public final static String TAG = BroadcastSelectRecipientFragment.class.getName() + "TAG";

	BroadcastSelectRecipientsBinding binding;

	BroadcastComposeHelper.PostBroadcastParams params;

	RecipientAdapter adapter;
	/**
	 * Reused for every footer rebuild and passed to appendRecipientNames each time, not created
	 * anew.
	 */
	SpanBuilder spanBuilder;
	/**
	 * Set in onCreateOptionsMenu; the selection callbacks change its visibility.
	 */
	MenuItem nextItem;

	public static BroadcastSelectRecipientFragment newInstance(@NonNull BroadcastComposeHelper.PostBroadcastParams params) {
		BroadcastSelectRecipientFragment frag = new BroadcastSelectRecipientFragment();
		Bundle b = BundleBuilder.of()
				.putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey, Parcels.wrap(params))
				.getBundle();

		frag.setArguments(b);
		return frag;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		params = Parcels.unwrap(getArgumentsBundle().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey));
		// Later edits go to the object returned by copy, not to the one unwrapped from the
		// arguments.
		params = BroadcastComposeHelper.PostBroadcastParams.copy(params);

		// Takes savedInstanceState to pair with adapter.saveState in onSaveInstanceState, so
		// selections come back after recreation.
		adapter = new RecipientAdapter(savedInstanceState);
		spanBuilder = new SpanBuilder();
		adapter.setSelectionListener(this);

		// Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The string resource id also serves as the menu item id, which onOptionsItemSelected
		// compares against.
		nextItem = menu.add(Menu.NONE,
				R.string.broadcast_compose_next, // id
				Menu.FIRST, // order
				R.string.broadcast_compose_next);
		nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Hidden until something is selected; restored selections count too, so the item can start
		// visible.
		nextItem.setVisible(adapter.getSelectedItems().size() > 0);

		getHelperActivity().invalidateToolbar();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) {

		binding = BroadcastSelectRecipientsBinding.inflate(inflater, container, false);

		getActivity().setTitle(R.string.title_fragment_broadcast_select_recipient);

		// Divisions
		List<DsApiDivision> divisions = PostRepository.getDivisionsByIds(params.divisionIds);
		// Divisions already in params are listed in emptyText; with none, the view is hidden and
		// its text cleared.
		if (divisions.size() > 0) {
			binding.emptyText.setVisibility(View.VISIBLE);
			binding.emptyText.setText(BroadcastComposeHelper.appendDivisionNames(getContext(), new SpanBuilder(), divisions).build());
		} else {
			binding.emptyText.setVisibility(View.GONE);
			binding.emptyText.setText(null);
		}

		// Summary
		binding.footerText.setMovementMethod(new ScrollingMovementMethod());
		// Starts from a null selection; onSelectionChanged rebuilds this text from the adapter
		// after each change.
		binding.footerText.setText(BroadcastComposeHelper.appendRecipientNames(getContext(), spanBuilder, null).build());

		binding.searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				// Searching starts at two characters: typing "a" clears the list, while "ab" sends
				// a query.
				if (cs.length() > 1) {
					fetchRecipients(cs.toString());
				} else {
					adapter.clearItems();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		binding.titleView.setOnClickListener(this);

		binding.recipientList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		binding.recipientList.setAdapter(adapter);

		return binding.getRoot();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.string.broadcast_compose_next) {
			// Recipients are cleared first, so params ends up holding exactly the current
			// selection and nothing left over from the screen before.
			params.clearRecipients();
			for (DsApiTypeAheadResult recipient : adapter.getSelectedItems()) {
				params.addRecipient(recipient);
				PostRepository.recordRecipient(recipient);
			}
			BroadcastComposeHelper.showComposeFragment(getHelperActivity(), false, params);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The adapter writes into the same bundle before super, and onCreate passes that bundle
		// back to the adapter's constructor.
		adapter.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@CallbackKeep
	private void fetchRecipients(String query) {
		// getOrCreate returns the task fragment through the fragment manager; the search is
		// limited to params.divisionIds, and the reply comes back through the method named
		// onManagedRecipientSearch.
		BroadcastComposeTaskFragment frag = BroadcastComposeTaskFragment.getOrCreate(getFragmentManager());
		frag.searchTagsAndGroupsInBackground(params.divisionIds, query, createFragmentCallback("onManagedRecipientSearch"));
	}

	@CallbackKeep
	private void onManagedRecipientSearch(String query, DsApiResponse<DsApiTypeAhead> response) {
		if (ResponseUtils.isSuccess(response)) {
            if (response.result.results == null || response.result.results.isEmpty()) {
				adapter.clearItems();
				if (Utilities.equalsNullSafe(query, binding.searchInput.getText().toString())) {
					ViewUtils.showToast(getContext(), getString(R.string.search_no_results, query));
				}
			} else {
				adapter.setItems(response.result.results);
			}
		} else {
			// The retry callback is bound to the same query; when handleApiErrors returns false, a
			// toast shows the error message instead.
			if (!handleApiErrors(false, null, createFragmentCallback("fetchRecipients").withArgs(query), response.error)) {
				ViewUtils.showToast(getContext(), ErrorMessages.getMessage(getContext(), null, response.error));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any picked recipients are dropped, and compose is opened with true rather than the false
		// used by Next.
		if (v.getId() == R.id.select_all_members) {
			params.clearRecipients();
			BroadcastComposeHelper.showComposeFragment(getHelperActivity(), true, params);
		}
	}

	@Override
	public boolean shouldSelect(@NonNull RecipientAdapter adapter, @NonNull DsApiTypeAheadResult item) {
		// Every item may be selected; this screen places no limit on how many.
		return true;
	}

	@Override
	public void onSelectionChanged(@NonNull RecipientAdapter adapter, @NonNull DsApiTypeAheadResult item, boolean selected) {
		// The summary is rebuilt from the whole current selection on each change, not only from
		// the item that changed.
		binding.footerText.setText(BroadcastComposeHelper.appendRecipientNames(getContext(), spanBuilder, adapter.getSelectedItems()).build());
		nextItem.setVisible(adapter.getSelectedItems().size() > 0);
	}

	@Override
	public void onSelectionCleared(@NonNull RecipientAdapter adapter) {

	}
}
