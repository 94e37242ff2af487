/*
 * Lets the user pick one reporting manager, then opens the organization selector again for that
 * manager. Typed text is sent through the shared task fragment, and the reply fills a
 * ReportingManagerAdapter through the named callback onManagedReportingManagerSearch. That inner
 * adapter extends RecipientAdapter. For its own row type it remembers the last checked row and
 * unchecks it when another one is checked. Next writes the first selected item's id into
 * params.managerId and pushes a new BroadcastSelectOrganizationFragment built from these params.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BundleBuilder;
import app.ui.PostRepository;

import app.binding.ItemRecipientBinding;
import app.binding.ReportingManagerBaseBinding;

import app.util.Utilities;
import app.util.ViewUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

import org.parceler.Parcels;

public class BroadcastSelectReportingManagerFragment extends HelperFragment implements RecipientAdapter.SelectionListener {
	public final static String TAG = BroadcastSelectReportingManagerFragment.class.getName() + "TAG";

	ReportingManagerBaseBinding binding;

	/**
	 * Also restores its last-selected row from the saved bundle, so the single-pick tracking
	 * survives recreation.
	 */
	ReportingManagerAdapter managerAdapter;
	BroadcastComposeHelper.PostBroadcastParams params;
	MenuItem nextItem;

	public static BroadcastSelectReportingManagerFragment newInstance(@NonNull BroadcastComposeHelper.PostBroadcastParams params) {
		BroadcastSelectReportingManagerFragment frag = new BroadcastSelectReportingManagerFragment();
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
		// The managerId set below goes into this copy, not into the object unwrapped from the
		// arguments.
		params = BroadcastComposeHelper.PostBroadcastParams.copy(params);

		managerAdapter = new ReportingManagerAdapter(savedInstanceState);
		managerAdapter.setSelectionListener(this);

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		nextItem = menu.add(Menu.NONE,
				R.string.broadcast_compose_next, // id
				Menu.FIRST, // order
				R.string.broadcast_compose_next);
		nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Shown only while a manager is selected, including one restored from saved state.
		nextItem.setVisible(managerAdapter.getSelectedItems().size() > 0);

		getHelperActivity().invalidateToolbar();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
								 @Nullable Bundle savedInstanceState) {

		binding = ReportingManagerBaseBinding.inflate(inflater, container, false);

		getActivity().setTitle(R.string.title_fragment_broadcast_select_organization_manager);

		binding.searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				// Unlike the recipient screen, a single character already starts a search here,
				// and it uses searchRecipients, which takes no division filter.
				if (cs.length() > 0) {
					BroadcastComposeTaskFragment frag = BroadcastComposeTaskFragment.getOrCreate(getFragmentManager());
					frag.searchRecipients(cs.toString(), createFragmentCallback("onManagedReportingManagerSearch"));
				} else {
					managerAdapter.clearItems();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		binding.managerList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		binding.managerList.setAdapter(managerAdapter);
		return binding.getRoot();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.string.broadcast_compose_next) {
			// The first selected item's string id is parsed as a long, so "1234" becomes 1234.
			// Because that is above zero, the organization screen then shows manager labels and
			// counts for that manager.
			params.managerId = Long.parseLong(managerAdapter.getSelectedItems().get(0).id);
			// The chosen manager is recorded in PostRepository before navigating.
			PostRepository.recordRecipient(managerAdapter.getSelectedItems().get(0));
			// The new organization screen is stacked on top, so Back returns to this picker.
			getFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
					.replace(com.garlevio.enterprise.iamvz.R.id.container, BroadcastSelectOrganizationFragment.newInstance(params))
					.addToBackStack(BroadcastSelectOrganizationFragment.TAG)
					.commit();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@CallbackKeep
	private void onManagedReportingManagerSearch(String query, List<DsApiTypeAheadResult> results) {
		// The toast appears only if the query still matches the search box, so a late empty reply
		// for older text clears the list without a toast.
		if (results == null || results.isEmpty()) {
			managerAdapter.clearItems();
			if (Utilities.equalsNullSafe(query, binding.searchInput.getText().toString())) {
				ViewUtils.showToast(getContext(), getString(R.string.search_no_results, query));
			}
		} else {
			managerAdapter.setItems(results);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// No state is written when no adapter has been created.
		if (managerAdapter != null) {
			managerAdapter.saveState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean shouldSelect(@NonNull RecipientAdapter adapter, @NonNull DsApiTypeAheadResult item) {
		return true;
	}

	@Override
	public void onSelectionChanged(@NonNull RecipientAdapter adapter, @NonNull DsApiTypeAheadResult item, boolean selected) {
		// Only the Next item's visibility follows the selection here, since this screen has no
		// summary footer.
		nextItem.setVisible(adapter.getSelectedItems().size() > 0);
	}

	@Override
	public void onSelectionCleared(@NonNull RecipientAdapter adapter) {

	}

	/**
	 * Remembers the last checked row and its position so that checking another row can uncheck it;
	 * both are saved next to the base adapter's state under their own keys.
	 */
	private class ReportingManagerAdapter extends RecipientAdapter {
		DsApiTypeAheadResult lastSelectedItem;
		int lastSelectedPosition;

		public ReportingManagerAdapter(Bundle savedState) {
			super(savedState);
			if (savedState != null) {
				lastSelectedItem = Parcels.unwrap(savedState.getParcelable("BUNDLE_LAST_SELECTED_ITEM"));
				// getInt returns 0 when the key is missing, the same value the click handler uses
				// after a deselect.
				lastSelectedPosition = savedState.getInt("BUNDLE_LAST_SELECTED_ITEM_POS");
			}
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// Rows made by the manager holder are bound through it with getItem(position); all
			// other rows keep the base binding.
			if (holder instanceof ReportingManagerViewHolder) {
				((ReportingManagerViewHolder)holder).bind(getItem(position));
			} else {
				super.onBindViewHolder(holder, position);
			}
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Row type 2 gets the holder with the single-pick click handling; other types keep the
			// base holders.
			if (viewType == 2) {
				return new ReportingManagerViewHolder(ItemRecipientBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
			}

			return super.onCreateViewHolder(parent, viewType);
		}

		@Override
		public void saveState(@NonNull Bundle container) {
			super.saveState(container);
			// The keys here match the ones the constructor reads back.
			container.putParcelable("BUNDLE_LAST_SELECTED_ITEM", Parcels.wrap(lastSelectedItem));
			container.putInt("BUNDLE_LAST_SELECTED_ITEM_POS", lastSelectedPosition);
		}

		class ReportingManagerViewHolder extends RecipientViewHolder {

			ReportingManagerViewHolder(ItemRecipientBinding binding) {
				super(binding);
			}

			@Override
			public void onClick(View v) {
				// An unchecked box means this click selects the row. Any earlier pick is
				// deselected by id and its row redrawn at the saved position before this row is
				// remembered. A checked box means this click unchecks the row, so the memory
				// resets to null and position 0.
				if (!binding.checkBox.isChecked()) {
					if (lastSelectedItem != null) {
						deselectById(lastSelectedItem.id);
						notifyItemChanged(lastSelectedPosition);
					}
					lastSelectedItem = item;
					// The current position is kept so that a later pick can call notifyItemChanged
					// on this row.
					lastSelectedPosition = getAdapterPosition();
				} else {
					lastSelectedItem = null;
					lastSelectedPosition = 0;
				}
				// The base click runs after this bookkeeping, so the earlier pick is already
				// deselected when the base handler acts on this row.
				super.onClick(v);
			}
		}
	}
}
