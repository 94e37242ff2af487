package app.util;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.enterprise.iamvz.R;

import android.graphics.Bitmap;

import app.auth.DsApiHelper;
import app.image.ColorAvatarTransformation;
import app.net.ApiLogger;

/**
 * Loads round avatars into image views; while loading, or when there is no picture, the user icon
 * on the user's colour stands in.
 */
public final class AvatarBinder {

	private AvatarBinder() {
	}

	/** The round crop avatars get. */
	public static class Transform extends CircleCrop {
	}

	/** A user's avatar: the rendition of their profile pictures that fits the view. */
	public static void bind(ImageView view, DsApiUserOverview user) {
		if (user == null) {
			clear(view);
			return;
		}
		DsApiImageInfo image = ApiLogger.selectImage(user.profilePictureImages, Math.max(view.getWidth(), Utilities.dpToPx(view.getContext(), 40)));
		load(view, image != null ? image.url : null, user.userId, new Transform());
	}

	/**
	 * An avatar from a picture URL, or, for a string that is no URL, from the phone contact with that
	 * lookup key; the id picks the placeholder colour (and the contact).
	 */
	public static void bind(ImageView view, String urlOrLookupKey, long id) {
		Object model = urlOrLookupKey;
		if (urlOrLookupKey != null && !urlOrLookupKey.contains("://")) {
			model = ContactsContract.Contacts.getLookupUri(id, urlOrLookupKey);
		}
		load(view, model, id, new Transform());
	}

	/** A picture URL in the given shape, the placeholder coloured after the user name. */
	public static void bind(String userName, String avatarUrl, ImageView view, Transformation<Bitmap> transformation) {
		load(view, avatarUrl, userName != null ? Math.abs((long) userName.hashCode()) : 0, transformation);
	}

	/** A picture URL with the given drawable as placeholder and fallback (e.g. a provider icon). */
	public static void bindAvatar(ImageView view, String url, int placeholderRes) {
		Glide.with(view.getContext()).load(url)
				.apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes).transform(new Transform()))
				.into(view);
	}

	/** The community logo. */
	public static void bindLogo(ImageView view) {
		Glide.with(view.getContext()).load(DsApiHelper.getCurrentLogoUrl()).into(view);
	}

	/** Stops any load and empties the view. */
	public static void clear(ImageView view) {
		Glide.with(view.getContext()).clear(view);
		view.setImageDrawable(null);
	}

	private static void load(ImageView view, Object model, long colorId, Transformation<Bitmap> transformation) {
		Context context = view.getContext();
		RequestOptions placeholder = new RequestOptions()
				.transform(new ColorAvatarTransformation(Utilities.getAvatarColor(context, colorId)), new CircleCrop());
		Glide.with(context).load(model)
				.thumbnail(Glide.with(context).load(R.drawable.ic_user).apply(placeholder))
				.error(Glide.with(context).load(R.drawable.ic_user).apply(placeholder))
				.apply(new RequestOptions().transform(transformation))
				.into(view);
	}
}
