/*
 * Shows a manager's sent broadcasts as an endlessly scrolling list backed by PostRepository.
 * onCreateView either renders the cached list or requests the first page, and the reply arrives
 * through callbacks looked up by method name. showBroadcasts then replaces or appends the
 * repository list and updates the adapter. Binding the last row fetches the next page, using the
 * static loadedCount as the offset, so loadedCount must track how many rows are shown. Row taps
 * open the report screen, while the floating button and the compose menu item open the composer.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BundleBuilder;
import app.ui.EndlessScrollAdapter;
import app.ui.PostRepository;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ActivityNavigator.Destination;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.ClickedComposeBroadcast;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.enterprise.iamvz.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import analytics.EventDispatcher;

import app.binding.BroadcastItemBindingBase;
import app.binding.ManagerBroadcastFragmentBinding;
import app.net.ApiLogger;
import app.util.AvatarBinder;
import app.util.DateFormatter;
import app.util.Utilities;
import app.util.ViewUtils;

import app.task.BackgroundTask;

import java.util.Date;
import java.util.List;

public class ManagerBroadcastFragment extends ProgressFragment implements HelperActivity.InputInterceptor {
	/**
	 * Inflated in onCreateView and added as a swipe child rather than through the binding, so it
	 * is null until then, which onKeyUp checks.
	 */
	private FloatingActionButton fab;
	private ManagerBroadcastFragmentBinding binding;
	public static final String fragmentTag = ManagerBroadcastFragment.class.getName() + ".FRAGMENT_TAG";
	/**
	 * Static, so it outlives any one fragment instance; it is both the offset for the next page
	 * and the adapter position where new rows are inserted.
	 */
	private static int loadedCount = 0;

	// 131141 loads the first page, 218151 loads the next page
	@CallbackKeep
	private void fetchManagerBroadcast(int code) {
		switch (code) {
			case 131141:
				// First page starts at offset 0 with 15 items; the reply goes to
				// onManagerBroadcasts by name, so renaming that method breaks delivery.
				BroadcastComposeTaskFragment.getOrCreate(getFragmentManager()).getBroadcasts(createFragmentCallback("onManagerBroadcasts"), 0, 15);
				break;
			case 218151:
				// Next page asks for 50 items from offset loadedCount; after a first page of 15 it
				// starts at offset 15.
				BroadcastComposeTaskFragment.getOrCreate(getFragmentManager()).getBroadcasts(createFragmentCallback("onMoreBroadcasts"), loadedCount, 50);
				break;
		}
	}
	@CallbackKeep
	private void onManagerBroadcasts(DsApiResponse<DsApiBroadcastInfoList> response) {
		if (ApiLogger.isSuccess(response)) {
			showBroadcasts(response.result.broadcasts, 131141);
		} else {
			// On failure handleApiErrors gets a retry that re-runs the first-page fetch, and the
			// default message is shown only if it reports the error unhandled.
			if (!handleApiErrors(false, null, createFragmentCallback("fetchManagerBroadcast").withArgs(131141), response.error)) {
				showMessage(getResources().getString(R.string.manager_broadcast_error_default), false);
			}
		}
	}

	@CallbackKeep
	private void onMoreBroadcasts(DsApiResponse<DsApiBroadcastInfoList> response) {
		if (ApiLogger.isSuccess(response)) {
			// An empty page marks the end of the list, so only the bottom spinner is hidden and
			// nothing is appended.
			if (response.result.broadcasts.size() != 0) {
				showBroadcasts(response.result.broadcasts, 218151);
			} else {
				findViewById(R.id.lower_broadcast_loading).setVisibility(View.GONE);
			}
		} else {
			// Paging errors hand the default message and true to handleApiErrors, with a retry of
			// the next-page fetch.
			handleApiErrors(true, getString(R.string.manager_broadcast_error_default), createFragmentCallback("fetchManagerBroadcast").withArgs(218151), response.error);
		}
	}

	private void showBroadcasts(List<DsApiBroadcastInfo> result, int code) {
		// An empty or null list shows the container view and makes the list invisible rather than
		// gone; a non-empty list does the reverse.
		binding.container.setVisibility(result == null || result.isEmpty() ? View.VISIBLE : View.GONE);
		binding.recyclerView.setVisibility(result == null || result.isEmpty() ? View.INVISIBLE : View.VISIBLE);
		switch (code) {
			case 131141:
				// The first page replaces the repository list, clears the loading message and
				// resets loadedCount to the page size; a new adapter is set only when there are
				// rows.
				PostRepository.setBroadcasts(result);
				showMessage(null, false);
				loadedCount = result.size();
				if (!result.isEmpty()) {
					binding.recyclerView.setAdapter(new BroadcastAdapter(getActivity()));
				}
				break;
			case 218151:
				PostRepository.appendBroadcasts(result);
				findViewById(R.id.lower_broadcast_loading).setVisibility(View.GONE);
				// Paging needs the adapter set by the first page. It re-reads the repository list
				// and inserts only the new range: with loadedCount 15 and 50 new rows, positions
				// 15 to 64 are inserted and loadedCount becomes 65.
				BroadcastAdapter adapter = (BroadcastAdapter) binding.recyclerView.getAdapter();
				adapter.broadcasts = PostRepository.getBroadcasts();
				adapter.notifyItemRangeInserted(loadedCount, result.size());
				loadedCount += result.size();
				break;
		}
	}

	public static ManagerBroadcastFragment newInstance() {
		return new ManagerBroadcastFragment();
	}

	private void onFabClick(View view) {
		openCompose();
	}

	/**
	 * Serves rows from the repository list, and as its own scroll listener it starts paging when
	 * the last row is bound.
	 */
	private class BroadcastAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollListener {
		private final LayoutInflater inflater;
		private List<DsApiBroadcastInfo> broadcasts;

		public BroadcastAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			// Holds the repository's list; showBroadcasts reassigns it after each append.
			broadcasts = PostRepository.getBroadcasts();
			setScrollListener(this);
		}

		public BroadcastAdapter(int loadedCount, int currentSize) {
			inflater = LayoutInflater.from(getContext());
			notifyItemRangeInserted(loadedCount, currentSize);
		}

		@Override
		public int getItemCount() {
			return broadcasts.size();
		}

		@Override
		public void onFirstItemBound() {
		}

		@Override
		public void onLastItemBound() {
			// Shows the bottom spinner before requesting the next page; onMoreBroadcasts hides it
			// again.
			findViewById(R.id.lower_broadcast_loading).setVisibility(View.VISIBLE);
			fetchManagerBroadcast(218151);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			// The base adapter binds every holder first; only view type 0 also receives broadcast
			// data.
			if (holder.getItemViewType() == 0) {
				BroadcastViewHolder broadcastHoler = (BroadcastViewHolder) holder;
				DsApiBroadcastInfo feedItem = broadcasts.get(position);
				// Null entries are skipped, so the holder keeps whatever it last showed.
				if (feedItem != null) {
					broadcastHoler.bind(feedItem);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 0) {
				return new BroadcastViewHolder(BroadcastItemBindingBase.inflate(inflater));
			}
			return null;
		}

		class BroadcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			private BroadcastItemBindingBase binding;
			private long broadcastId;

			public BroadcastViewHolder(BroadcastItemBindingBase broadcastItemBinding) {
				super(broadcastItemBinding.getRoot());
				this.binding = broadcastItemBinding;
				broadcastItemBinding.rowView.setOnClickListener(this);
			}

			private void bind(DsApiBroadcastInfo broadcast) {
				broadcastId = broadcast.id;
				binding.setFragment(ManagerBroadcastFragment.newInstance());
				binding.setBroadcast(broadcast);
				binding.setSender(broadcast.senderInfo);
				binding.setSentDate(broadcast.sentDate);
				// True when either the survey id list or the newsletter id list is non-null and
				// non-empty.
				binding.setHasAttachments(
						(broadcast.surveyIds != null && broadcast.surveyIds.size() > 0) ||
								(broadcast.newsletterIds != null && broadcast.newsletterIds.size() > 0));
				updateSender(broadcast);
				updatePriority(broadcast);
			}

			private void updateSender(DsApiBroadcastInfo broadcast) {
				if (isInvalidSender(broadcast.senderInfo)) {
					AvatarBinder.clear(binding.avatar);
				} else {
					AvatarBinder.bind(binding.avatar, broadcast.senderInfo);
				}
			}

			private boolean updatePriority(DsApiBroadcastInfo broadcast) {
				// Normal priority maps to 0 without a lookup; any other priority is lower-cased
				// and appended to "ic_priority_" to name a drawable. A positive id shows that
				// icon; otherwise the icon is cleared and gone, so a recycled row never keeps an
				// old one.
				int resId = broadcast.getPriority() == DsApiEnums.UserNotificationPriorityEnum.Normal ? 0 :
						Utilities.getResourceId(getContext(), "ic_priority_" + broadcast.priority.toLowerCase(), "drawable");
				if (resId > 0) {
					binding.priorityIcon.setVisibility(View.VISIBLE);
					binding.priorityIcon.setImageDrawable(Utilities.getDrawable(getContext(), resId));
					return true;
				}
				binding.priorityIcon.setImageDrawable(null);
				binding.priorityIcon.setVisibility(View.GONE);
				return false;
			}

			@Override
			public void onClick(View view) {
				// broadcastId starts at 0, so rows never bound to a positive id do nothing on tap.
				if (0 < broadcastId) {
					// Passes the broadcast id and names ManagerBroadcast as the home-up
					// destination for the report screen.
					ActivityNavigator.navigate(getContext(), Destination.ManagerBroadcastReport, BundleBuilder.of()
							.putLong("com.garlevio.android.voicestorm.BroadcastId", broadcastId)
							.putString("com.garlevio.android.voicestorm.HomeUpActivity", Destination.ManagerBroadcast.toString())
							.getBundle());
				}
			}
		}
	}

	private boolean isInvalidSender(DsApiUserOverview userOverview) {
		// A null overview or a user id of 0 or less counts as no sender, and the row's avatar is
		// cleared.
		return userOverview == null || userOverview.userId <= 0;
	}

	@Override
	public boolean onKeyUp(HelperActivity activity, int keyCode, KeyEvent event) {
		// Acts only when the fab exists, the fragment is active and focus sits on the footer view.
		if (fab != null && isActive()) {
			if (Utilities.equalsNullSafe(activity.getCurrentFocus(), binding.footerView)) {
				// D-pad down from the footer reveals the fab and moves focus to it, consuming the
				// key.
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					fab.show();
					fab.requestFocus();
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					// D-pad up injects a synthetic up press through Instrumentation.
					// sendKeyDownUpSync waits for the event and cannot run on the main thread, so
					// it goes through the job manager.
					final int keyCodeUp = KeyEvent.KEYCODE_DPAD_UP;
					VoiceStormApp.appContext.getJobManager().submit(new BackgroundTask() {
						@Override
						public void execute() {
							new Instrumentation().sendKeyDownUpSync(keyCodeUp);
						}
					});
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(getString(R.string.title_activity_manager_broadcast));
		// Registering on each resume routes the activity's key and touch events to onKeyUp and
		// handleTouchEvent.
		getHelperActivity().setInputInterceptor(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The binding must exist before the code below, because showBroadcasts and onKeyUp read
		// it.
		binding = ManagerBroadcastFragmentBinding.inflate(inflater, container, false);
		setContentView(binding.getRoot());
		setHasOptionsMenu(true);
		binding.setFragment(this);
		binding.setCount(VoiceStormApp.appContext.getThemeColor());
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
		fab = (FloatingActionButton) inflater.inflate(R.layout.include_fab, (ViewGroup) binding.getRoot(), false);
		fab.setBackgroundTintList(ViewUtils.colorStateList(VoiceStormApp.appContext.getThemeColor()));
		fab.setOnClickListener(view -> onFabClick(view));
		addSwipeChildView(fab);
		binding.recyclerView.addOnScrollListener(new  RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Scrolling down (dy > 0) hides a visible fab; scrolling up shows it again only
				// once it is gone.
				if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
					fab.hide();
				} else if (dy < 0 && fab.getVisibility() == View.GONE) {
					fab.show();
				}
			}
		});
		// Cached broadcasts are shown with no request unless the repository reports that a refresh
		// is needed.
		if (PostRepository.needsRefresh()) {
			showMessage(getResources().getString(R.string.manager_broadcast_loading_message), true);
			fetchManagerBroadcast(131141);
		} else {
			showBroadcasts(PostRepository.getBroadcasts(), 131141);
		}
		return getRootView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_manager_broadcast_compose) {
			openCompose();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefresh() {
		// Refresh reloads the first page, which replaces the list and resets loadedCount.
		fetchManagerBroadcast(131141);
	}

	public CharSequence formatDate(Date date) {
		// A null date formats as an empty string.
		return date != null ? DateFormatter.format(VoiceStormApp.appContext, date.getTime()) : "";
	}

	public void openCompose() {
		// Logs the compose click, then opens the composer, forwarding the home-up extra from this
		// activity's intent.
		EventDispatcher.INSTANCE.onEvent(new ClickedComposeBroadcast());
		ActivityNavigator.navigate(getContext(), Destination.BroadcastCompose, BundleBuilder.of()
				.putString("com.garlevio.android.voicestorm.HomeUpActivity", getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.HomeUpActivity"))
				.getBundle());
	}

	@Override
	public boolean handleTouchEvent(HelperActivity activity, MotionEvent event) {
		// Touch events are never consumed here.
		return false;
	}

}
