/*
 * Runs post searches for a conversation through the app's job manager, owned by a headless
 * fragment kept across configuration changes. findOrCreate returns the instance registered under
 * FRAGMENT_TAG, and creates and commits one if none is found. searchPosts enqueues a request task:
 * fetchResponse performs and logs the search, then both the success path and the failure path pass
 * the same callback to runOrQueue with the conversation id and the response.
 */
package com.garlevio.android.voicestorm.feed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.net.ApiLogger;
import app.net.DsApiRequests;
import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSearch;

public class FeedTaskFragment extends TaskFragment
{
	public static FeedTaskFragment findOrCreate(FragmentManager iFragmentManager)
	{
		FeedTaskFragment result = (FeedTaskFragment)iFragmentManager.findFragmentByTag(FRAGMENT_TAG);
		if (null == result)
		{
			result = new FeedTaskFragment();
			// Retaining the instance keeps this fragment, and the tasks it owns, alive when the
			// activity is recreated.
			result.setRetainInstance(true);
			FragmentTransaction trans = iFragmentManager.beginTransaction();
			trans.add(result, FRAGMENT_TAG).commit();
		}
		return result;
	}

	public static final String FRAGMENT_TAG = FeedTaskFragment.class.getName() + ".FRAGMENT_TAG";

	/**
	 * The offset and row count are passed unchanged to the search request.
	 */
	public void searchPosts(final String iConversationId, final FragmentCallback iCallback, final int iOffset, final int iRows)
	{
		VoiceStormApp.appContext.getJobManager().enqueue(new ApiRequestTask<DsApiSearch>()
		{
			@Override
			public DsApiResponse<DsApiSearch> fetchResponse()
			{
				// The search is fixed to post results sorted by relevance, and the trailing
				// argument is passed as a constant.
				DsApiResponse<DsApiSearch> response = DsApiRequests.search(iConversationId, DsApiEnums.SearchRequestType.Post, DsApiEnums.ArticleSearchSortModeEnum.Relevance, iOffset, iRows, 465);
				ApiLogger.logResponse("FeedTaskFragment", "postSearch", response);
				return response;
			}

			@Override
			protected void onSuccess()
			{
				runOrQueue(() -> iCallback.invoke(getActivity(), iConversationId, getResponse()));
			}

			@Override
			protected void onFailure()
			{
				// Failure delivers the response through the same callback as success, so the
				// callback has to tell the two apart from the response it receives.
				runOrQueue(() -> iCallback.invoke(getActivity(), iConversationId, getResponse()));
			}
		});
	}
}
