/*
 * Runs post type-ahead searches as background jobs and delivers the results by Callback to the
 * fragment that asked. getOrCreate keeps one retained, view-less instance per fragment manager.
 * The two entry points differ in endpoint, getTypeAhead for a free query and getSearchTypeAhead
 * for a term, and each requests 25 Post results. Results are delivered in postResult: after the
 * base behaviour runs, it posts to the main handler a call that passes the activity, the original
 * query, and the result list, or null when the response has no result.
 */
package com.garlevio.android.voicestorm.search;

import androidx.fragment.app.FragmentManager;

import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;

import app.net.DsApiRequests;

public class SearchPostTaskFragment extends TaskFragment {
	public static final String FRAGMENT_TAG = SearchPostTaskFragment.class.getName() + ".FRAGMENT_TAG";

	public static SearchPostTaskFragment getOrCreate(FragmentManager fragmentManager) {
		SearchPostTaskFragment fragment = (SearchPostTaskFragment)fragmentManager.findFragmentByTag(FRAGMENT_TAG);
		if (fragment == null) {
			fragment = new SearchPostTaskFragment();
			fragment.setRetainInstance(true);
			fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
		}
		return fragment;
	}

	public void searchPostsByQuery(final String query, final Callback callback) {
		VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiTypeAhead>(getContext()) {

			@Override
			public DsApiResponse<DsApiTypeAhead> fetchResponse() {
				return DsApiRequests.getTypeAhead(null, query, DsApiEnums.SearchRequestType.Post, 25,
					null, null, null, null, null,
					17, Boolean.FALSE);
			}

			private void deliverResult(Callback callback, String query) {
				callback.invoke(
					SearchPostTaskFragment.this.getActivity(), query,
					getResponse().result == null ? null : getResponse().result.results);
			}

			@Override
			protected void onSuccess() {
			}

			@Override
			protected void onFailure() {
			}

			@Override
			protected void postResult(boolean failed) {
				super.postResult(failed);
				// Delivery happens here instead of in onSuccess or onFailure, so the callback runs
				// after both outcomes and receives null results on failure.
				mainHandler.post(() -> deliverResult(callback, query));
			}
		});
	}

	public void searchPostsByTerm(final String term, final Callback callback) {
		VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiTypeAhead>(getContext()) {
			@Override
			public DsApiResponse<DsApiTypeAhead> fetchResponse() {
				// Same shape as searchPostsByQuery; only the endpoint and its parameter list
				// differ.
				return DsApiRequests.getSearchTypeAhead(term, DsApiEnums.SearchRequestType.Post, 25, null,
					null, null, null, null, 17, Boolean.FALSE);
			}

			private void deliverResult(Callback callback, String query) {
				callback.invoke(
					SearchPostTaskFragment.this.getActivity(), query,
					getResponse().result == null ? null : getResponse().result.results);
			}

			@Override
			protected void onSuccess() {
			}

			@Override
			protected void onFailure() {
			}

			@Override
			protected void postResult(boolean failed) {
				super.postResult(failed);
				// The term is passed back as the query, so onPostSearch can compare it with the
				// current input.
				mainHandler.post(() -> deliverResult(callback, term));
			}
		});
	}
}
