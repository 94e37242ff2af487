/*
 * A type-ahead post picker. As the user types, a debounced search runs through the retained
 * SearchPostTaskFragment, whose callback onPostSearch fills a RecyclerView with results. Tapping a
 * result fetches the full post, caches it in PostRepository and hands it to the target fragment,
 * which must implement OnPostChosenListener. The managed flag in the arguments chooses between the
 * term search and the query search. showSearchState switches the screen among spinner, message and
 * list.
 */
package com.garlevio.android.voicestorm.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BundleBuilder;
import app.ui.EndlessScrollAdapter;
import app.ui.PostRepository;
import app.ui.ApiRequestTask;

import com.bumptech.glide.Glide;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.binding.BroadcastSearchPostsBinding;
import app.binding.BroadcastSearchPostBinding;

import app.util.Utilities;

import app.net.DsApiRequests;

public class SearchPostFragment extends HelperFragment implements EndlessScrollAdapter.ScrollListener {
	public static final String FRAGMENT_TAG = SearchPostFragment.class.getName() + "FRAGMENT_TAG";
	BroadcastSearchPostsBinding binding;
	DelayedSearch delayedSearch;
	boolean managedSearch;
	SearchResultsAdapter resultsAdapter;

	/**
	 * onCreateView reads this flag back with a default of true when the key is absent.
	 */
	public static SearchPostFragment newInstance(Boolean forManagedPost,
												 Fragment targetFragment) {
		SearchPostFragment fragment = newInstanceForTarget(targetFragment);
		Bundle args = BundleBuilder.of()
			.putBoxedBoolean(".BUNDLE_DO_MANAGED_POST_SEARCH", forManagedPost)
			.getBundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * A null target also fails the instanceof test, so the target is required. The request code
	 * passed with it is -1.
	 */
	public static SearchPostFragment newInstanceForTarget(Fragment targetFragment) {
		if (!(targetFragment instanceof OnPostChosenListener)) {
			throw new IllegalArgumentException(targetFragment + " must implement " + OnPostChosenListener.class + " to " + "properly get search result back.");
		}
		SearchPostFragment fragment = new SearchPostFragment();
		fragment.setTargetFragment(targetFragment, -1);
		return fragment;
	}

	/**
	 * Hides the list and shows the spinner; the outcome comes back through callback, which is
	 * wired to onPostSearch.
	 */
	private void performSearch(final String query, Callback callback) {
		showSearchState("", true);
		if (managedSearch) {
			SearchPostTaskFragment.getOrCreate(getFragmentManager()).searchPostsByTerm(query, callback);
		} else {
			SearchPostTaskFragment.getOrCreate(getFragmentManager()).searchPostsByQuery(query, callback);
		}
	}

	@Override
	public void onFirstItemBound() {
	}

	@Override
	public void onLastItemBound() {
	}

	/**
	 * Called by name through the callback made in onCreateView, so renaming it or changing its
	 * parameters breaks delivery. A null or empty result clears the list. The "no results" message
	 * appears only if the query still matches the input. For example, an empty reply for "bud"
	 * while the field already reads "budget" clears the list but shows no message.
	 */
	@CallbackKeep
	public void onPostSearch(final String query, final ArrayList<DsApiTypeAheadResult> results) {
		showSearchState("", false);
		if ( results != null && results.size() >= 1 ) {
			resultsAdapter.setResults(results);
		} else {
			resultsAdapter.clearResults();
			if (Utilities.equalsNullSafe(query, binding.searchInput.getText().toString())) {
				showSearchState(getString(R.string.search_no_results, query), false);
			}
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Defaults to true, so a fragment built without this argument uses the term search.
		managedSearch = getArgumentsBundle().getBoolean(".BUNDLE_DO_MANAGED_POST_SEARCH", true);
		binding = BroadcastSearchPostsBinding.inflate(inflater, container, false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		layoutManager.setInitialPrefetchItemCount(10);
		binding.selectSearchedPosts.setLayoutManager(layoutManager);
		binding.selectSearchedPosts.setAdapter(resultsAdapter = new SearchResultsAdapter());
		resultsAdapter.setScrollListener(this);
		delayedSearch = new DelayedSearch();
		// The callback looks this method up by name, which must stay in step with onPostSearch.
		delayedSearch.callback = createFragmentCallback("onPostSearch");
		binding.searchInput.requestFocus();
		binding.searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// debounce: search one second after the last change
				if (s.length() > 1) {
					// Removing the pending run first means only the last change within a second
					// triggers a search. If "ab" is typed and then "abc" 400 ms later, only "abc"
					// is searched, 1000 ms after the second keystroke.
					binding.getRoot().removeCallbacks(delayedSearch);
					delayedSearch.query = s;
					binding.getRoot().postDelayed(delayedSearch, 1000);
				} else {
					// With fewer than two characters, any pending search is cancelled and the list
					// is emptied.
					binding.getRoot().removeCallbacks(delayedSearch);
					resultsAdapter.clearResults();
				}
			}
		});
		// Starting state: no message, no spinner, list visible.
		showSearchState(null, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getHelperActivity().showKeyboard(binding.searchInput);
	}

	/**
	 * The list is visible only when stateMessage is empty and nothing is loading. For example,
	 * performSearch passes ("", true), which hides the message, shows the spinner and hides the
	 * list. A non-empty message hides the list whatever isLoading is.
	 */
	protected void showSearchState(String stateMessage, boolean isLoading) {
		boolean showList;
		boolean showSearchMessage = !TextUtils.isEmpty(stateMessage);
		if (showSearchMessage) {
			showList = false;
			binding.messageText.setText(stateMessage);
			binding.messageText.setVisibility(View.VISIBLE);
		} else {
			showList = true;
			binding.messageText.setText(null);
			binding.messageText.setVisibility(View.GONE);
		}
		binding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		if (isLoading) {
			showList = false;
		}
		binding.selectSearchedPosts.setVisibility(showList ? View.VISIBLE : View.GONE);
	}

	/**
	 * Interface for user to return their search back to the origin
	 */
	public interface OnPostChosenListener {
		void onChoosePost(int searchResultCount, DsApiPost broadcast);
	}

	/**
	 * One reusable runnable whose query is reassigned on each change; because the same object is
	 * always posted, removeCallbacks can cancel the pending run.
	 */
	private class DelayedSearch implements Runnable {
		Callback callback;
		CharSequence query;

		@Override
		public void run() {
			performSearch(query.toString(), callback);
		}
	}

	/**
	 * Holds the last list given to setResults by reference. clearResults empties that same list in
	 * place and redraws all rows.
	 */
	private class SearchResultsAdapter extends EndlessScrollAdapter {
		List<DsApiTypeAheadResult> results = Collections.emptyList();

		SearchResultsAdapter() {
			super();
			setHasStableIds(true);
		}

		@Override
		public int getItemCount() {
			return results.size();
		}

		@Override
		public long getItemId(int position) {
			// Stable ids come from the hash of each result's string id.
			return results.get(position).id.hashCode();
		}

		public void clearResults() {
			results.clear();
			notifyDataSetChanged();
		}

		public DsApiTypeAheadResult getResult(int index) {
			return results.get(index);
		}

		void setResults(List<DsApiTypeAheadResult> typeAheadResults) {
			results = typeAheadResults;
			notifyDataSetChanged();
		}

		@SuppressLint("RecyclerView")
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			if (holder instanceof ResultViewHolder) {
				ResultViewHolder viewHolder = (ResultViewHolder)holder;
				viewHolder.bind(getResult(position));
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			BroadcastSearchPostBinding binding = BroadcastSearchPostBinding.inflate(inflater, parent, false);
			return new ResultViewHolder(binding);
		}

		class ResultViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener {
			BroadcastSearchPostBinding binding;

			ResultViewHolder(BroadcastSearchPostBinding binding) {
				super(binding.getRoot());
				this.binding = binding;
				binding.getRoot().setOnClickListener(this);
			}

			public void bind(DsApiTypeAheadResult result) {
				binding.titleView.setText(result.name);
				// The image is loaded only when a "Square80" entry exists. Otherwise it is made
				// INVISIBLE rather than GONE, so it keeps its layout space.
				if (result.images != null && result.images.get("Square80") != null) {
					Glide.with(SearchPostFragment.this.getContext())
						.load(result.images.get("Square80").url)
						.into(binding.imageView);
					binding.imageView.setVisibility(View.VISIBLE);
				} else {
					binding.imageView.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onClick(View view) {
				int position = getAdapterPosition();
				// A click during a layout change can report no position; it is ignored.
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				// The type-ahead result carries only an id, so the full post is fetched before it
				// is handed back.
				final String postId = getResult(position).id;
				VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiPost>(SearchPostFragment.this.getContext()) {
					@Override
					public DsApiResponse<DsApiPost> fetchResponse() {
						return DsApiRequests.getPost(postId, 17, null);
					}

					@Override
					protected void onSuccess() {
						PostRepository.cachePost(getResponse().result);

						// The target is read when the fetch completes, and it receives -1 as the
						// result count. A failed fetch does nothing.
						Fragment target = SearchPostFragment.this.getTargetFragment();
						if (target instanceof OnPostChosenListener) {
							((OnPostChosenListener)target).onChoosePost(-1, getResponse().result);
						}
					}

					@Override
					protected void onFailure() {
					}
				});
			}
		}
	}
}
