/*
 * Lists the category names of one post and returns the id of the tapped category to the calling
 * activity. The post id comes from the fragment arguments and the post from PostRepository. The
 * name list is built in the same order as post.categories, so a row position indexes straight back
 * into that list. If no post is found, the layout is returned with an empty list and no click
 * handling.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.PostRepository;

import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends HelperFragment
{
	public static final String FRAGMENT_TAG = CategoriesFragment.class.getName() + ".FRAGMENT_TAG";

	@Override
	public View onCreateView(LayoutInflater iInflater, ViewGroup iContainer, Bundle iSavedInstanceState)
	{
		View result = iInflater.inflate(R.layout.fragment_categories, iContainer, false);

		// This key has to match the extra set by whoever launches the host activity, since
		// CategoriesActivity forwards its intent extras unchanged as these arguments.
		String postId = getArgumentsBundle().getString("com.garlevio.android.voicestorm.PostId");

		final DsApiPost post = PostRepository.getPost(postId);
		if (post != null)
		{
			// Names are added in post.categories order, and the click handler relies on this order
			// to map a row back to its category.
			List<String> categories = new ArrayList<>();
			for (DsApiCategoryOverview category : post.categories)
			{
				categories.add(category.name);
			}

			CategoryAdapter adapter = new CategoryAdapter(getContext(), categories);
			ListView categoryView = result.findViewById(R.id.categories);
			categoryView.setAdapter(adapter);

			categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						Intent data = new Intent();
						// The position maps directly onto post.categories: tapping the third row
						// (position 2) returns post.categories.get(2).id under BUNDLE_CATEGORY_ID.
						data.putExtra("BUNDLE_CATEGORY_ID", post.categories.get(position).id);
						// The result is set before finish so that it is delivered to the activity
						// that started this screen.
						getActivity().setResult(Activity.RESULT_OK, data);
						getActivity().finish();
					}
				}
			);
		}

		return result;
	}

	class CategoryAdapter extends ArrayAdapter<String>
	{
		public CategoryAdapter(Context context, List<String> users)
		{
			// The resource id is 0 because getView below inflates its own row layout, so the base
			// adapter never builds a default view.
			super(context, 0, users);
		}

		@NonNull
		@Override
		public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
		{
			// A recycled row is reused as it is, and only the text is reset for the new position.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_category, parent, false);
			}

			TextView name = convertView.findViewById(R.id.category);
			name.setText(getItem(position));

			return convertView;
		}
	}
}
