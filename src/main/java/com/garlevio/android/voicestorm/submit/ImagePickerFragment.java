/*
 * Shows recent device images in a three-column grid for the user to pick from, starting from the
 * selection held in ImageSelectionCache. Toggles update an observable list, and its callbacks tell
 * the adapter when 16 images are picked (the limit) and when the count drops back to 15. Images
 * load only after read-storage permission is granted, which can mean a permission round trip that
 * calls the loader again. The done action saves the selection back to the cache, and going back by
 * the home button leaves the cache as it was.
 */
package com.garlevio.android.voicestorm.submit;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.submit.cache.ImageSelectionCache;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourceUtils;

import targets.ImageAdapter;

public class ImagePickerFragment extends SubmitPostActivity.BaseSubmitFragment {

	public static final String TAG = ImagePickerFragment.class.getName() + ".FRAGMENT_TAG";
	private RecyclerView recyclerView;
	/**
	 * Replaced by loadImages, and passed to the adapter when the view is built.
	 */
	private List<Uri> initialUris = new ArrayList<>();
	private List<Float> sizes = new ArrayList<>();
	private ObservableList<Uri> selectedUris = new ObservableArrayList<>();
	private ImageAdapter imageAdapter;
	private String backTag;
	private void setupSelectionListener() {
		// Reseeds from the cache on each view creation, so toggles that were never saved do not
		// survive a rebuilt view.
		selectedUris.clear();
		selectedUris.addAll(ImageSelectionCache.getInstance().getImages());
		selectedUris.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<Uri>>() {

			@Override
			public void onChanged(ObservableList<Uri> sender) {

			}

			@Override
			public void onItemRangeChanged(ObservableList<Uri> sender, int positionStart, int itemCount) {

			}

			@Override
			public void onItemRangeInserted(ObservableList<Uri> sender, int positionStart, int itemCount) {
				// Only reaching exactly 16 turns the limit on. For example, 15 picked plus one
				// more gives 16, and the adapter is told to block further picks.
				if (selectedUris.size() == 16) {
					imageAdapter.setLimitReached(true);
					imageAdapter.setSelectedUris(selectedUris);
					imageAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onItemRangeMoved(ObservableList<Uri> sender, int fromPosition, int toPosition, int itemCount) {

			}

			@Override
			public void onItemRangeRemoved(ObservableList<Uri> sender, int positionStart, int itemCount) {
				// Dropping from 16 to 15 lifts the limit again.
				if (selectedUris.size() == 15) {
					imageAdapter.setLimitReached(false);
					imageAdapter.setSelectedUris(selectedUris);
					imageAdapter.notifyDataSetChanged();
				}
			}
		});

		// Runs before onCreateView builds imageAdapter, so on first creation the loaded lists are
		// picked up by the adapter's constructor.
		loadImages();
	}

	private void onImageToggled(Uri image, boolean enabled) {
		if (enabled) {
			selectedUris.add(image);
		}
		else {
			selectedUris.remove(image);
		}
		// The title shows the live count of picked images.
		getActivity().setTitle(getString(R.string.submit_image_picker_title, selectedUris.size()));
	}

	public static ImagePickerFragment newInstance(String backFragmentTag) {
		Bundle args = new Bundle();
		// Read back in onCreate as the target for going back.
		args.putString("BACK_FRAGMENT_TAG", backFragmentTag);
		ImagePickerFragment result = new ImagePickerFragment();
		result.setArguments(args);
		return result;
	}

	private void loadImages() {
		if (getActivity() == null) {
			return;
		}
		// Without permission, asks for it with request code 125. onRequestPermissionsResult then
		// calls this method again if the user grants it.
		if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 125);
		} else if (isAdded()) {
            // grab a set of images to initially display in the grid view.
			initialUris = UploadTaskFragment.getOrCreate(getParentFragmentManager()).queryRecentImages(getActivity());
			// Thumbnails are a third of the screen width square, to match the three-column grid.
			// For example, a 1080px screen gives 360px.
			sizes = ResourceUtils.loadThumbnails(initialUris, getHelperActivity().getScreenWidth() / 3, getHelperActivity().getScreenWidth()/3, getContext());
			// Null on the first pass from onCreateView, but set when the permission result comes
			// back later, which is when updateData refreshes the grid.
			if (imageAdapter != null) {
				imageAdapter.updateData(initialUris, selectedUris, sizes);
			}
		}
	}

	@Override
	protected void onHidden() {
		super.onHidden();
		getHelperActivity().hideKeyboard(recyclerView);
		getHelperActivity().setNavigationIconWithDescription(R.drawable.ic_arrow_back, R.string.close_image_description);
		getActivity().setTitle(getString(R.string.submit_image_picker_title, selectedUris.size()));
	}

	// overrides from superclass...

	@Override
	protected String getBackTag() {
		return backTag;
	}

	@NonNull
	@Override
	protected ActionState createMenuState() {
		return new ActionState(R.id.menu_submit_done, true);
	}

	@Override
	public void goBack() {
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
		super.goBack();
	}

	// Setup up....

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backTag = getArgumentsBundle().getString("BACK_FRAGMENT_TAG");
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_image_picker, container, false);
		setupSelectionListener();
		recyclerView = result.findViewById(R.id.image_picker_recycler);
		imageAdapter = new ImageAdapter(initialUris, selectedUris, getContext(), sizes);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
		// Starts with the limit on when the cached selection already holds 16 or more images.
		imageAdapter.setLimitReached(selectedUris.size() > 15);
		imageAdapter.setOnImageToggleListener((uri, enabled) -> onImageToggled(uri, enabled));
		recyclerView.setAdapter(imageAdapter);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_submit_done:
				// Falls through to the home case, so done saves the selection and then goes back.
				// Home alone leaves the cache unchanged.
				ImageSelectionCache.getInstance().saveSelection(selectedUris);
			case android.R.id.home:
				goBack();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == 125) {
			// If the user denies, nothing loads and the grid keeps whatever lists it already had.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				loadImages();
			}
		}
	}
}
