/*
 * Shows a post author's name, handle, avatar and provider icons inside a LinearLayout whose child
 * views are looked up by id once inflation finishes. bindAuthor, which is also reached through
 * bindPost and the "author"/"provider" data-binding adapter, runs each show method for the post's
 * provider. It hides the whole view when none of them displayed anything. bind fills the same
 * children from plain user fields and uses them without null checks, so it needs onFinishInflate
 * to have run; the show methods instead return false when their child is missing. Tapping the name
 * or avatar opens WebActivity with the URL stored in the tapped view's tag.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;

import app.ui.PostFeatures;
import app.util.AvatarBinder;
import app.util.Utilities;

import com.garlevio.android.voicestorm.activity.WebActivity;
import com.garlevio.android.voicestorm.channel.ChannelFormatter;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostAuthor;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

public class AuthorView extends LinearLayout implements View.OnClickListener {
	private TextView authorNameView;
	private TextView twitterDisplayView;
	private ImageView profileImageView;
	private TextView twitterHandlerView;
	private ImageView providerIconView;
	private LinearLayout providerIconContainer;
	/**
	 * Optional outer group that follows this view's visibility through setVisibility; it stays
	 * null unless setContainer assigns it.
	 */
	private ViewGroup providerContainer;

	public AuthorView(Context context) {
		super(context);
	}

	public AuthorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AuthorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the appropriate text in the given textView based on the data and channelProvider given, and makes it visible;
	 * hides it when there is no author.
	 */
	public static boolean applyAuthorText(DsApiPostAuthor author, String channelProvider, TextView textView) {
		// Returns false without touching anything when textView is null; otherwise returns true
		// exactly when author is non-null.
		if (textView == null) return false;
		String authorText = null;
		// With an author but an empty provider, authorText stays null, so the view is shown with
		// no text.
		if (author != null && !PostFeatures.isProviderEmpty(channelProvider)) {
			switch (ChannelFormatter.getProviderType(channelProvider)) {
				case Twitter:
					// Example: providerUserName "abc" gives "@abc"; a null name gives just "@".
					authorText = "@" + Utilities.nullToEmpty(author.providerUserName);
					break;
				case YouTube:
					authorText = Utilities.nullToEmpty(author.author);
					break;
				case Facebook:
				case FacebookPage:
				case LinkedIn:
				case LinkedInGroup:
				case LinkedInPage:
					authorText = Utilities.firstNonEmpty(author.providerUserName, author.author);
					break;
				default:
					authorText = author.author;
					break;
			}
		}
		if (author != null) {
			textView.setText(authorText);
			textView.setVisibility(VISIBLE);
			return true;
		} else {
			textView.setVisibility(GONE);
			return false;
		}
	}

	/**
	 * Data-binding entry point for the "author" and "provider" attributes; it forwards to
	 * bindAuthor and drops the boolean result.
	 */
	@BindingAdapter({"author", "provider"})
	public static void setAuthor(AuthorView view, DsApiPostAuthor author, String channelProvider) {
		view.bindAuthor(author, channelProvider);
	}

	private void setContainer(ViewGroup viewGroup) {
		this.providerContainer = viewGroup;
	}

	public void bind(long userId, @NonNull String userName, String twitterDisplay, String handler, String userImage, List<String> providerList) {
		authorNameView.setText(userName);
		authorNameView.setTextAppearance(getContext(), R.style.AuthorName);
		// A null display name makes the row INVISIBLE, so it keeps its space, while the handler
		// and image below use GONE and collapse.
		if (twitterDisplay == null) {
			twitterDisplayView.setVisibility(View.INVISIBLE);
		} else {
			// Wraps the name, e.g. "jane" becomes "(@jane)".
			twitterDisplay = "(@".concat(twitterDisplay).concat(")");
			twitterDisplayView.setVisibility(View.VISIBLE);
			twitterDisplayView.setText(twitterDisplay);
		}
		// Blank handlers, including all-whitespace ones, are hidden.
		if (handler == null || handler.trim().length() == 0) {
			twitterHandlerView.setVisibility(GONE);
		} else {
			twitterHandlerView.setVisibility(VISIBLE);
			twitterHandlerView.setText(handler);
			twitterHandlerView.setTextAppearance(getContext(), R.style.UserComment);
		}
		if (userImage == null) {
			profileImageView.setVisibility(View.GONE);
		} else {
			profileImageView.setVisibility(View.VISIBLE);
			AvatarBinder.bind(profileImageView, userImage, userId);
		}
		if (providerList == null || providerList.size() == 0) {
			providerIconContainer.setVisibility(GONE);
			providerIconView.setVisibility(GONE);
		} else {
			// Clearing first keeps icons from an earlier bind from piling up when the view is
			// reused.
			providerIconContainer.removeAllViews();
			ChannelFormatter.addProviderIcons(getContext(), providerIconContainer, providerList, true);
			providerIconContainer.setVisibility(View.VISIBLE);
			// providerIconView is hidden in both branches; in this path the icons go into the
			// container instead.
			providerIconView.setVisibility(GONE);
		}
	}

	public boolean bindPost(DsApiPost post) {
		return bindAuthor(post.author, post.provider);
	}

	public boolean bindAuthor(DsApiPostAuthor author, String channelProvider) {
		boolean visible = false;
		// With no author the whole view, and any linked container, is hidden and false is
		// returned.
		if (author == null) {
			this.setVisibility(GONE);
		}
		else {
			switch (ChannelFormatter.getProviderType(channelProvider)) {
				// For these two URL provider types the view is hidden but the method still returns
				// true.
				case GenericUrl:
				case SyndicatedUrl:
					this.setVisibility(GONE);
					visible = true;
					break;
				default:
					// The |= operator does not short-circuit, so all four show methods run and
					// each sets its own child's visibility even after an earlier one returned
					// true.
					visible |= showTwitterHandler(author, channelProvider);
					visible |= showProfileImage(author, channelProvider);
					visible |= showAuthorName(author, channelProvider);
					visible |= showProviderIcon(author, channelProvider);
					this.setVisibility(visible ? VISIBLE : GONE);
					break;
			}
		}
		return visible;
	}

	public boolean showProfileImage(DsApiPostAuthor author, String channelProvider) {
		if (profileImageView == null) return false;
		// The avatar shows only for a non-null author whose provider is non-empty and counted as
		// an image provider by ChannelFormatter.
		if (author == null || PostFeatures.isProviderEmpty(channelProvider) || !ChannelFormatter.isImageProvider(channelProvider)) {
			profileImageView.setVisibility(View.GONE);
			return false;
		}
		// The provider's icon resource is passed to AvatarBinder as the placeholder for the avatar
		// image.
		int placeholderImageId = ChannelFormatter.getProviderIconRes(getContext(), channelProvider, true);
		AvatarBinder.bindAvatar(profileImageView, author.profileImageUrl, placeholderImageId);
		// The tag carries the profile URL that onClick opens.
		profileImageView.setTag(author.profileUrl);
		profileImageView.setOnClickListener(this);
		profileImageView.setVisibility(View.VISIBLE);
		return true;
	}

	public boolean showAuthorName(DsApiPostAuthor author, String channelProvider) {
		if (authorNameView == null) return false;
		// Hidden unless the author has a provider user name or a post source name; the user name
		// wins when both are set.
		if (author == null || PostFeatures.isProviderEmpty(channelProvider) || (TextUtils.isEmpty(author.providerUserName) && TextUtils.isEmpty(author.postSourceName))) {
			authorNameView.setVisibility(View.GONE);
			return false;
		}
		authorNameView.setText(!TextUtils.isEmpty(author.providerUserName) ? author.providerUserName : author.postSourceName);
		authorNameView.setVisibility(View.VISIBLE);
		authorNameView.setTag(author.profileUrl);
		authorNameView.setOnClickListener(this);
		return true;
	}

	public boolean showProviderIcon(DsApiPostAuthor author, String channelProvider) {
		if (providerIconView == null) return false;
		// The icon appears only when the author has a profile image URL, yet the icon itself comes
		// from the provider, not from that URL.
		if (author == null || PostFeatures.isProviderEmpty(channelProvider) || TextUtils.isEmpty(author.profileImageUrl)) {
			providerIconView.setVisibility(View.GONE);
			return false;
		}
		int iconImageId = ChannelFormatter.getProviderIconRes(getContext(), channelProvider, true);
		providerIconView.setImageResource(iconImageId);
		providerIconView.setVisibility(View.VISIBLE);
		return true;
	}

	public boolean showTwitterHandler(DsApiPostAuthor author, String channelProvider) {
		if (twitterHandlerView == null) return false;
		// Text, visibility and the result come from applyAuthorText, which shows the view whenever
		// author is non-null.
		if (ChannelFormatter.isTwitterHandleProvider(channelProvider)) {
			twitterHandlerView.setTag(author.profileUrl);
			twitterHandlerView.setOnClickListener(this);
			return AuthorView.applyAuthorText(author, channelProvider, twitterHandlerView);
		} else {
			twitterHandlerView.setVisibility(GONE);
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the name and avatar ids open a page, and a null tag, meaning no profile URL, makes
		// the tap do nothing.
		if (v.getId() == R.id.post_author_name || v.getId() == R.id.post_provider_author_image) {
			if (v.getTag() != null) {
				Intent intent = new Intent(getContext(), WebActivity.class);
				// The tag is cast to String, so whatever sets it must store a String or null.
				intent.putExtra("com.garlevio.android.voicestorm.PostUrl", (String) v.getTag());
				getContext().startActivity(intent);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		authorNameView = (TextView) findViewById(R.id.post_author_name);
		twitterDisplayView = (TextView) findViewById(R.id.post_author_twitter_display);
		profileImageView = (ImageView) findViewById(R.id.post_provider_author_image);
		twitterHandlerView = (TextView) findViewById(R.id.post_twitter_handler);
		providerIconView = (ImageView) findViewById(R.id.channel_provider_icon);
		providerIconContainer = (LinearLayout) findViewById(R.id.channel_provider_icon_container);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (providerContainer != null) {
			providerContainer.setVisibility(visibility);
		}
	}
}
