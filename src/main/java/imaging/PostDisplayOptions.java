package imaging;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.request.RequestOptions;

/** Glide options for post images and channel logos. */
public class PostDisplayOptions extends RequestOptions {

	/** Logos are shown whole, scaled to fit. */
	public static PostDisplayOptions logoOptions() {
		return (PostDisplayOptions) new PostDisplayOptions().fitCenter();
	}

	/** Loads the image at the given size in pixels. */
	public PostDisplayOptions setSize(int width, int height) {
		return (PostDisplayOptions) override(width, height);
	}

	/** Post images fill their frame, cropped at the centre. */
	public PostDisplayOptions withDefaultTransform() {
		return (PostDisplayOptions) centerCrop();
	}

	public PostDisplayOptions skipCache(boolean skip) {
		return (PostDisplayOptions) skipMemoryCache(skip);
	}

	@Override
	public PostDisplayOptions error(@DrawableRes int resourceId) {
		return (PostDisplayOptions) super.error(resourceId);
	}
}
