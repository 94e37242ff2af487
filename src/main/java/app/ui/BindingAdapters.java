/*
 * Data binding adapters that set view visibility, tint, listeners, sizes and touch areas, add list
 * dividers, and load images with Glide. Plain images flow from setImageUrl or setImageUrlFromMap
 * through loadImage into loadImageInto, which picks a custom resource or URL and adds a tinted
 * avatar fallback, an optional circle crop and a result callback. Channel avatars go from
 * setImageChannel through the checking public loadChannelImage to the private overload, which adds
 * a provider badge. setImageUrlFromMap first uses resolveImageUrl to choose a map entry by view
 * width and to resize the view's height.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Size;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.RequestBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.enterprise.iamvz.R;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.util.Utilities;
import app.util.ViewUtils;

import app.image.BadgeTransformation;
import app.image.BadgeTransformations;
import app.image.ColorAvatarTransformation;

import app.net.ApiLogger;

import com.bumptech.glide.load.engine.GlideException;

@SuppressLint("ResourceType")
public class BindingAdapters
{
    /**
     * Computed once at class load from VoiceStormApp.appContext, so the app instance must exist
     * before any divider binding runs.
     */
    private static final int dividerHeight = Utilities.dpToPx(VoiceStormApp.appContext, 1);

    /**
     * Told whether the Glide load succeeded; loadImageInto holds it only weakly, so the caller
     * must keep its own reference or the result is dropped.
     */
    public interface ImageCallback
    {
        void onResult(boolean success);
    }

    private static void addDivider(RecyclerView recyclerView, int dividerHeight, @ColorRes int colorResId)
    {
        int color = ContextCompat.getColor(recyclerView.getContext(), colorResId);
        recyclerView.addItemDecoration(new DividerDecoration(dividerHeight, color));
    }

    /**
     * The width used to choose an image is the measured width, else a positive layout width, else
     * the full display width, so match_parent or wrap_content before layout fall back to the
     * screen width. The chosen image is scaled into a box of that width by 300 dp, and its height
     * is written into the layout params as a side effect. With no matching image null is returned
     * and the height is left alone.
     */
    @Nullable
    private static String resolveImageUrl(Context context, ImageView imageView, Map<String, DsApiImageInfo> images)
    {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = imageView.getWidth();
        if (width <= 0)
        {
            width = params.width;
            if (width <= 0)
                width = Utilities.getRealDisplayMetrics(context).widthPixels;
        }

        DsApiImageInfo imageInfo = ApiLogger.selectImage(images, width);
        if (imageInfo != null)
        {
            Size imageSize = scaleToFit(imageInfo.width, imageInfo.height, width, Utilities.dpToPx(context, 300));
            params.height = imageSize.getHeight();
            return imageInfo.url;
        }
        return null;
    }

    /**
     * drawableRef is read as type/name, for example drawable/ic_user, and looked up in this app's
     * package. Empty or unknown refs give 0, and a ref with no slash throws
     * ArrayIndexOutOfBoundsException.
     */
    @DrawableRes
    static int getDrawableResId(Context context, String drawableRef)
    {
        if (TextUtils.isEmpty(drawableRef) == false)
        {
            String[] imageRef = drawableRef.split("/");
            int resId = context.getResources().getIdentifier(imageRef[1], imageRef[0], context.getPackageName());
            if (resId > 0) return resId;
        }
        return 0;
    }

    private static Size scaleToFit(int width, int height, int boxWidth, int boxHeight)
    {
        float scale = Utilities.ratioInts(boxWidth, width);
        float scale2 = Utilities.ratioInts(boxHeight, height);
        // The height factor is used only when it is more than 5% smaller than the width factor:
        // with a width factor of 2.0, a height factor of 1.9 wins (1.995 < 2.0) but 1.91 does not
        // (2.0055).
        if ((scale2 * 1.05) < scale)
            scale = scale2; // scaling by height gets us closer to the max dimensions allowed
        return new Size(Math.round(width * scale), Math.round(height * scale));
    }

    @BindingAdapter("onFocusChange")
    public static void setFocusChangeListener(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    @BindingAdapter("accentColor")
    public static void setAccentColor(TextView textView, boolean accent)
    {
        // A false value leaves the text color as it is rather than restoring a default.
        if (accent)
        {
            int themeColor = VoiceStormApp.appContext.getThemeColor();
            textView.setTextColor(themeColor);
        }
    }

    private static void loadChannelImage(@NonNull Context context, @NonNull ImageView target, @NonNull DsApiUserChannel channel, boolean showErrorIcon)
    {
        RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).asDrawable();
        // A channel needing re-authentication counts as an error: it shows the channel_error
        // drawable when showErrorIcon is set, and its badge is built with false instead of true.
        boolean error = channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired;

        if (error && showErrorIcon)
        {
            request = request.load(R.drawable.channel_error);
        }
        else
        {
            // The profile picture is picked for the target's current width, which is 0 before
            // layout.
            DsApiImageInfo imageInfo = ApiLogger.selectImage(channel.profilePictureImages, target.getWidth());
            request = request.load(imageInfo != null ? imageInfo.url : null);
        }

        BadgeTransformation badgeTransform = BadgeTransformations.create(channel.provider, error == false);

        ColorAvatarTransformation colorAvatar = new ColorAvatarTransformation(Utilities.getAvatarColor(context, channel.userId));

        // If the main load fails, Glide falls back to ic_user tinted with the avatar color for the
        // channel's user id, with the same circle crop and badge as the main image.
        request = (RequestBuilder<Drawable>) request.error(
                (RequestBuilder) com.bumptech.glide.Glide.with(context).load(R.drawable.ic_user).transform(colorAvatar, new CircleCrop(), badgeTransform)
        ).transform(new CircleCrop(), badgeTransform);

        request.into(target);
    }

    @BindingAdapter("addDividers")
    public static void setAddDividers(RecyclerView recyclerView, boolean value)
    {
        // Each true bind adds another DividerDecoration, and false removes none already added.
        if (value)
        {
            addDivider(recyclerView, dividerHeight, R.color.divider);
        }
    }

    @BindingAdapter("imageChannel")
    public static void setImageChannel(ImageView view, DsApiUserChannel channel)
    {
        loadChannelImage(view, channel, true);
    }

    public static void loadChannelImage(ImageView targetView, DsApiUserChannel channel, boolean showErrorIcon)
    {
        // The public entry rejects a missing channel, view or view context with
        // IllegalArgumentException before any Glide work.
        if (channel == null)
            throw new IllegalArgumentException("No DsApiUserChannel");

        if (targetView == null)
            throw new IllegalArgumentException("No ImageView");

        Context context = targetView.getContext();
        if(context == null)
            throw new IllegalArgumentException("ImageView not attached");

        loadChannelImage(context, targetView, channel, showErrorIcon);
    }

    private static void loadImage(Context context, ImageView view, String imageUrl, String defaultImage, final ImageCallback imageCallback, long userId, boolean defaultCircle, String imageTransform, @DrawableRes int iconResId)
    {
        if (context == null && view == null)
            return;

        // An imageTransform of circle forces a circle crop, otherwise defaultCircle decides; the
        // default image name is resolved to a resource id, which is 0 if absent.
        loadImageInto(view != null ? view.getContext() : context, view, imageUrl, getDrawableResId(view.getContext(), defaultImage), imageCallback, userId, "circle".equals(imageTransform) ? true : defaultCircle, iconResId);
    }

    @BindingAdapter("imageSize")
    public static void setImageSize(ImageView view, float imageSize)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Width and height both take the value truncated to int, so 48.9 becomes 48; the params
        // object is changed in place.
        params.width = params.height = (int) imageSize;
    }

    /**
     * With requireAll false, unset attributes arrive as null, 0 or false, so a missing userImageId
     * of 0 means no avatar fallback unless defaultImage is given.
     */
    @BindingAdapter(requireAll = false, value = {"imageUrl", "defaultImage", "imageCallback", "userImageId", "defaultCircle", "imageTransform", "customRes"})
    public static void setImageUrl(ImageView view, String imageUrl, String defaultImage, final ImageCallback imageCallback, long userId, boolean defaultCircle, String imageTransform, @DrawableRes int customImage)
    {
        loadImage(view.getContext(), view, imageUrl, defaultImage, imageCallback, userId, defaultCircle, imageTransform, customImage);
    }

    @BindingAdapter(requireAll = false, value = {"imageUrl", "defaultImage", "imageCallback", "userImageId", "defaultCircle", "imageTransform", "customRes"})
    public static void setImageUrlFromMap(ImageView view, Map<String, DsApiImageInfo> images, String defaultImage, ImageCallback imageCallback, long userId, boolean defaultCircle, String imageTransform, @DrawableRes int customImage)
    {
        String imageUrl = resolveImageUrl(view.getContext(), view, images);
        // defaultCircle is passed on as false here, so only an imageTransform of circle crops
        // these images; resolveImageUrl has already changed the view's height by this point.
        loadImage(view.getContext(), view, imageUrl, defaultImage, imageCallback, userId, false, imageTransform, customImage);
    }

    @BindingAdapter("isInvisible")
    public static void setInvisible(View view, boolean value)
    {
        view.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
    }
    /**
     * The three isVisible adapters are chosen by the bound value's type. A Map shows the view only
     * when it is non-null and non-empty, and hidden means GONE, not INVISIBLE.
     */
    @BindingAdapter("isVisible")
    public static void setVisibleIfNotEmpty(View view, Map container)
    {
        setVisible(view, container != null && container.isEmpty() == false);
    }

    @BindingAdapter("isVisible")
    public static void setVisible(View view, boolean value)
    {
        view.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("isVisible")
    public static void setVisibleIfText(TextView view, CharSequence text)
    {
        setVisible(view, !TextUtils.isEmpty(text));
    }

    @BindingAdapter("onEditorActionListener")
    public static void setOnEditorActionListener(TextView view, TextView.OnEditorActionListener listener)
    {
        if (listener != null)
        {
            view.setOnEditorActionListener(listener);
        }
    }

    private static void loadImageInto(@NonNull Context context, ImageView target, String imageUrl, @DrawableRes int defaultIcon, final ImageCallback imageCallback, long userImageId, boolean defaultCircle, @DrawableRes int customImage)
    {
        RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).asDrawable();
        // A positive customImage resource takes priority, and imageUrl is then ignored.
        if (customImage > 0)
        {
            request = request.load(customImage);
        }
        else
        {
            request = request.load(imageUrl);
        }

        // With no default image but a positive user id, the generic user icon becomes the
        // fallback; for example, defaultIcon 0 and userImageId 42 yield ic_user tinted with that
        // id's avatar color.
        if(defaultIcon == 0 && 0 < userImageId)
            defaultIcon = R.drawable.ic_user;

        if (defaultIcon > 0)
        {
            ColorAvatarTransformation colorAvatar = new ColorAvatarTransformation(Utilities.getAvatarColor(context, userImageId));
            request = (RequestBuilder<Drawable>) request.error((RequestBuilder) com.bumptech.glide.Glide.with(context)
                    .load(defaultIcon).transform(colorAvatar, new CircleCrop())
            );
        }

        if(defaultCircle) request = request.circleCrop();

        if (imageCallback != null)
        {
            request = request.listener(new com.bumptech.glide.request.RequestListener<Drawable>()
            {
                // Weak so that a finished or abandoned caller is not kept alive by a pending Glide
                // request.
                WeakReference<ImageCallback> callbackRef = new WeakReference<>(imageCallback);

                private void notifyResult(boolean success)
                {
                    ImageCallback callback = callbackRef.get();
                    if (callback != null)
                    {
                        callback.onResult(success);
                    }
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource)
                {
                    notifyResult(true);
                    // Returning false lets Glide go on and set the resource or error drawable on
                    // the target as usual.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource)
                {
                    notifyResult(false);
                    return false;
                }
            });
        }

        // With no target the request is built but never started, so neither the image nor the
        // callback arrives.
        if (target != null) request.into(target);
    }

    @BindingAdapter("tint")
    public static void setTint(ImageView view, Integer resId)
    {
        // A null resource id is passed on as 0.
        ViewUtils.applyTint(view, resId != null ? resId.intValue() : 0);
    }

    @BindingAdapter("touchDelegatePadding")
    public static void setTouchDelegatePadding(View view, float paddingInDp)
    {
        ViewParent parent = view.getParent();
        if(parent instanceof View)
        {
            // The area starts from the view's current bounds, so it is computed once at bind time
            // and reflects the layout of that moment.
            Rect targetArea = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            // The negative inset grows the rect: if dpToPx returns 16, px is -16, and insetting
            // turns left 100 and right 200 into 84 and 216.
            int px = -Utilities.dpToPx(view.getContext(), paddingInDp);
            targetArea.inset(px, px);

            // keep the enlarged area within the parent's bounds
            View parentView = (View)parent;
            targetArea.left = Math.max(targetArea.left, 0);
            targetArea.top = Math.max(targetArea.top, 0);
            targetArea.right = Math.min(targetArea.right, parentView.getWidth());
            targetArea.bottom = Math.min(targetArea.bottom, parentView.getHeight());
            // A parent holds one TouchDelegate, so this replaces any delegate that another child
            // set on the same parent.
            parentView.setTouchDelegate(new TouchDelegate(targetArea, view));
        }
    }

    @BindingAdapter(value = {"widthRelativeToParent", "preserveHeight"}, requireAll = false)
    public static void setWidthRelativeToParent(View view, float ratio, boolean preserveHeight)
    {
        // A rebind replaces the listener that an earlier bind of the view added to the parent.
        ((ViewGroup)view.getParent()).removeOnLayoutChangeListener((View.OnLayoutChangeListener) view.getTag(R.id.width_relative_to_parent));
        // The listener sits on the parent, so v is the parent, and its own padding is subtracted
        // from its width.
        View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                int offset = (v.getPaddingLeft() + v.getPaddingRight());
                // For example, a parent width of 1000 with 20 px of padding on each side and a
                // ratio of 0.5 gives round(960 * 0.5) = 480.
                int dimension = Math.round((right-left - offset) * ratio);
                ViewGroup.LayoutParams layoutParam = view.getLayoutParams();
                int prevDimension = layoutParam.width;
                if (prevDimension != dimension)
                {
                    // A width that is no size yet (match_parent, wrap_content or 0) gives no
                    // factor, so the height is left as it is.
                    if(preserveHeight == false && prevDimension > 0)
                    {
                        // When preserveHeight is false the height scales by the same factor: a
                        // width of 400 becoming 480 turns a height of 300 into 360.
                        float heightRatio = (float) dimension / (float) prevDimension;
                        layoutParam.height = (int)(layoutParam.height * heightRatio);
                    }

                    layoutParam.width = dimension;
                    view.setLayoutParams(layoutParam);
                }
            }
        };
        view.setTag(R.id.width_relative_to_parent, listener);
        ((ViewGroup)view.getParent()).addOnLayoutChangeListener(listener);
    }
}
