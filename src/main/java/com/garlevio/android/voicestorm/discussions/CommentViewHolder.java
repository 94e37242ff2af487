/*
 * Turns a DsApiDiscussionComment into the views of one comment row and routes the row's clicks,
 * long presses and context-menu choices to a CommentActionListener stored in the binding. bind
 * stores the comment and then branches on its visibility status: a visible comment gets the
 * creator name, a body whose mentions and email addresses become clickable, and date, like and
 * reply controls, while any other status gets an indented message. updateLikeState, canLike and
 * canModify look up the post by the stored comment's postId, so they depend on bind having run
 * first. Two static helpers turn the same mention markup into spans for use elsewhere.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CommentItemBinding;
import app.net.ApiLogger;
import app.net.SessionManager;
import app.ui.ContextMenuHelper;
import app.ui.PostFeatures;
import app.ui.PostRepository;
import app.ui.SpanBuilder;
import app.util.AvatarBinder;
import app.util.DateFormatter;
import app.util.IntentUtils;
import app.util.Utilities;
import app.util.ViewUtils;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.enterprise.iamvz.R;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds one discussion comment into a CommentItemBinding. A visible comment gets styled text and
 * like and reply actions; any other status gets a single message row instead. It is one row of
 * DiscussionCommentsAdapter; the action views carry it as their tag.
 */
public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, ContextMenuHelper.ContextMenuListener {
	private CommentItemBinding binding;
	private Context context;
	/**
	 * Mention markup is "@[User:<digits>:<name>]": group 1 is the numeric id and group 2 is the
	 * name, which may contain any character except ']'.
	 */
	private static String mentionRegex = "@\\[User:([0-9]+):([^\\]]+)\\]";
	private static String emailRegex = "[a-zA-Z0-9_!#$%&’*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+";
	/**
	 * In this combined pattern the whole mention is group 1, its id is group 2, its name is group
	 * 3 and the email is group 4. The mention alternative is tried first at each position.
	 */
	private static Pattern mentionOrEmailPattern = Pattern.compile("(" + mentionRegex + ")|(" + emailRegex + ")");
	/**
	 * Case-insensitive, so "@[user:5:Al]" also counts as a mention. The static Patterns are
	 * compiled once and shared by every holder.
	 */
	private static Pattern mentionPattern = Pattern.compile(mentionRegex, Pattern.CASE_INSENSITIVE);
	/**
	 * Horizontal space the avatar occupies, in pixels. For example, a 40 px wide avatar with 8 px
	 * margins on each side gives 56. showMessage uses it to indent the message and reply rows when
	 * the avatar is hidden.
	 */
	private int availableWidth;
	private DsApiDiscussionComment comment;

	public CommentViewHolder(Context context, CommentItemBinding binding) {
		super(binding.getRoot());
		this.binding = binding;
		this.context = context;

		binding.setTextColor(VoiceStormApp.appContext.getThemeColor());
		binding.setCommentTag(this);
		// The like icon is tinted with the theme color. updateLikeState switches the icon's
		// enabled state, which selects the color state for liked or not liked.
		ImageViewCompat.setImageTintList(binding.itemCommentLikeImage, ViewUtils.colorStateListOf(context, VoiceStormApp.appContext.getThemeColor()));

		// width taken by the avatar including its margins
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.itemCommentCommenterImage.getLayoutParams();
		availableWidth = params.width + params.getMarginEnd() + params.getMarginStart();
	}

	/**
	 * Without entity text, the plain commentText is returned with no creator name and no styling.
	 * Otherwise the result is the creator name in bold black, opening the creator's profile when
	 * tapped, followed by a space and the body with each match styled.
	 */
	private CharSequence buildCommentText(DsApiDiscussionComment comment) {
		if (TextUtils.isEmpty(comment.commentTextWithEntities)) {
			return comment.commentText;
		}

		SpanBuilder spanBuilder = new SpanBuilder();

		spanBuilder.pushSpan(new StyleSpan(Typeface.BOLD));
		spanBuilder.pushSpan(new ForegroundColorSpan(Color.BLACK));
		// updateDrawState is left empty, so the ClickableSpan never applies link color or
		// underline. The bold and black spans pushed before it decide how the name looks.
		spanBuilder.pushSpanWithFlags(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				ActivityNavigator.openProfile(getContext(), comment.creatorInfo.userId);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// hide link style to keep bold and black
			}
		}, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanBuilder.appendString(ApiLogger.getCreatorDisplayName(context, comment.creatorInfo));
		// Three closes balance the three pushes above, so the spaces and body that follow are not
		// bold, black or clickable.
		spanBuilder.closeSpan();
		spanBuilder.closeSpan();
		spanBuilder.closeSpan();

		spanBuilder.appendString(" ");

		String text = comment.commentTextWithEntities;
		Matcher matcher = mentionOrEmailPattern.matcher(text);
		int start = 1;
		int end = 0;
		while (matcher.find(end)) {
			start = matcher.start();

			// The email character class has no '@', so an email match never begins with one. A
			// leading '@' therefore always marks a mention match.
			spanBuilder.appendString(text.substring(end, start));

			// style the mention
			if (text.charAt(start) == '@') {
				// style
				spanBuilder.pushSpan(new StyleSpan(Typeface.BOLD));
				spanBuilder.pushSpan(new ForegroundColorSpan(VoiceStormApp.appContext.getThemeColor()));

				// hide the mention syntax
				String mentionUserName = matcher.group(3);
				// A mention whose name is the literal text "null" is shown as "@" plus the
				// anonymous-user string, with no profile link, so only two spans are open here.
				if ("null".equals(mentionUserName)) {
					spanBuilder.appendString("@" + VoiceStormApp.appContext.getString(R.string.anonymous_user));
				} else {
					// The regex guarantees digits, but an id too long for a long makes parseLong
					// throw NumberFormatException.
					final long mentionedUserId = Long.parseLong(matcher.group(2));
					spanBuilder.pushSpanWithFlags(new ClickableSpan() {
						@Override
						public void onClick(View view) {
							ActivityNavigator.openProfile(getContext(), mentionedUserId);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							// hide link style
						}
					}, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spanBuilder.appendString("@" + mentionUserName);
					spanBuilder.closeSpan();
				}

				// in all cases, should unwind two pushed spans
				spanBuilder.closeSpan();
				spanBuilder.closeSpan();
			}
			// style the email address
			else {
				// style
				spanBuilder.pushSpan(new StyleSpan(Typeface.BOLD));
				spanBuilder.pushSpan(new ForegroundColorSpan(VoiceStormApp.appContext.getThemeColor()));

				// linkify the email address
				final String email = matcher.group(0);
				spanBuilder.pushSpanWithFlags(new ClickableSpan() {
					@Override
					public void onClick(View view) {
						// open default email client
						getContext().startActivity(IntentUtils.createEmailIntent(getContext(), null, null, new String[]{email}, null));
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						// hide link style
					}
				}, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanBuilder.appendString(email);
				spanBuilder.closeSpan();

				// in all cases, should unwind two pushed spans
				spanBuilder.closeSpan();
				spanBuilder.closeSpan();
			}
			// next match
			end = matcher.end();
		}

		// Appends the tail after the last match, or the whole body when nothing matched.
		spanBuilder.appendString(text.substring(end));
		return spanBuilder.build();
	}

	private void onRootClick(View view) {
		// The listener comes from setListener, so setListener must have been called before the row
		// is clicked.
		binding.getComment().onItemClick(view);
	}

	private void onCreatorClick(DsApiDiscussionComment comment, View view) {
		ActivityNavigator.openProfile(getContext(), comment.creatorInfo.userId);
	}

	/**
	 * Shown for blocked or deleted comments. The date and actions bar and the avatar are hidden,
	 * and the message, reply-count and replies rows shift right by availableWidth so they still
	 * line up with the text of visible comments.
	 */
	private void showMessage(@NonNull String message) {
		binding.altText.setVisibility(View.VISIBLE);
		binding.altTextBorderTop.setVisibility(View.VISIBLE);
		binding.altTextBorderBottom.setVisibility(View.VISIBLE);
		binding.altText.setText(message);

		// indent by the space the avatar takes
		ViewUtils.setMarginStart(availableWidth, binding.altText, binding.unlikeText, binding.itemCommentRepliesContainer);

		binding.internalDiscussionUserCommentDateActions.setVisibility(View.GONE);
		binding.itemCommentCommenterImage.setVisibility(View.GONE);
	}

	@NonNull
	public static CharSequence buildMentionText(MentionSpanConfig config, String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}

		Matcher matcher = mentionPattern.matcher(text);

		SpanBuilder spanBuilder = new SpanBuilder();
		int end = 0;
		while (matcher.find(end)) {
			spanBuilder.appendString(text.substring(end, matcher.start()));

			// An id with more digits than a long can hold makes valueOf throw
			// NumberFormatException.
			long userId = Long.valueOf(matcher.group(1));
			String userName = matcher.group(2);
			spanBuilder.pushSpanWithFlags(new MentionSpan(new MyMention(userId, userName), config), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanBuilder.appendString("@" + userName);
			spanBuilder.closeSpan();

			// next match
			end = matcher.end();
		}

		spanBuilder.appendString(text.substring(end));
		return spanBuilder.build();
	}

	@NonNull
	public static CharSequence highlightMentions(String text, final @ColorInt int color, final Long... mentionIds) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}

		Matcher matcher = mentionPattern.matcher(text);

		SpanBuilder spanBuilder = new SpanBuilder();
		int end = 0;
		while (matcher.find(end)) {
			spanBuilder.appendString(text.substring(end, matcher.start()));

			// Counts the spans actually pushed for this mention so that exactly that many are
			// closed, zero when the id was not selected.
			int spanCount = 0;

			// apply style when mentionIds is empty, or
			// the mentioned id appears in mentionIds
			if (mentionIds == null || mentionIds.length == 0 || Utilities.containsObject(mentionIds, Long.parseLong(matcher.group(1)))) {
				spanBuilder.pushSpanWithFlags(new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanCount++;
			}

			String userName = matcher.group(2);
			spanBuilder.appendString("@" + ApiLogger.formatUserName(VoiceStormApp.appContext, userName));

			while (spanCount > 0) {
				spanBuilder.closeSpan();
				spanCount--;
			}

			// next match
			end = matcher.end();
		}

		spanBuilder.appendString(text.substring(end));
		return spanBuilder.build();
	}

	@Override
	public void onContextAction(int itemResId, String itemText, View anchor, int pos) {
		// The listener reads the comment from the anchor's tag, which holds this view holder. The
		// cancel item matches no case and does nothing.
		anchor.setTag(this);
		switch (itemResId) {
			case R.string.context_menu_reply: {
				binding.getComment().onReplyClick(anchor);
				break;
			}
			case R.string.context_menu_edit: {
				binding.getComment().onEditClick(anchor);
				break;
			}
			case R.string.context_menu_delete: {
				binding.getComment().onDeleteClick(anchor);
				break;
			}
		}
	}

	/**
	 * A null comment hides every part of the row and returns without changing the stored comment
	 * or the click listener.
	 */
	public void bind(final DsApiDiscussionComment comment, boolean hideReplies) {
		if (comment == null) {
			ViewUtils.setGone(binding.altText, binding.altTextBorderTop, binding.altTextBorderBottom, binding.internalDiscussionUserCommentDateActions, binding.unlikeText, binding.itemCommentRepliesContainer, binding.itemCommentCommenterImage);
			return;
		}

		binding.getRoot().setOnClickListener(this::onRootClick);
		this.comment = comment;

		// Java does not depend on case order here: default covers every status other than
		// BlockedByManager and Visible, and those rows show the deleted message. Only visible
		// comments accept a long press.
		switch (comment.getVisibilityStatus()) {
			case BlockedByManager:
				binding.itemCommentCommenterAndCommentText.setOnLongClickListener(null);
				showMessage(context.getString(R.string.comment_blocked));
				break;

			default:
				binding.itemCommentCommenterAndCommentText.setOnLongClickListener(null);
				showMessage(context.getString(R.string.comment_deleted));
				break;

			case Visible:
				binding.itemCommentCommenterAndCommentText.setOnLongClickListener(this);
				ViewUtils.setGone(binding.altText, binding.altTextBorderTop, binding.altTextBorderBottom);

				binding.internalDiscussionUserCommentDateActions.setVisibility(View.VISIBLE);
				binding.itemCommentCommenterImage.setVisibility(View.VISIBLE);

				// avatar
				binding.itemCommentCommenterImage.setOnClickListener(view -> onCreatorClick(comment, view));
				// A visible row puts back the zero indent that showMessage may have left on a
				// recycled view.
				ViewUtils.setMarginStart(0, binding.unlikeText, binding.itemCommentRepliesContainer);
				AvatarBinder.bind(binding.itemCommentCommenterImage, comment.creatorInfo);
				binding.itemCommentCommenterImage.setVisibility(View.VISIBLE);

				binding.itemCommentCommenterAndCommentText.setMovementMethod(LinkMovementMethod.getInstance());
				binding.itemCommentCommenterAndCommentText.setText(buildCommentText(comment));
				Linkify.addLinks(binding.itemCommentCommenterAndCommentText, Linkify.WEB_URLS);

				// like/unlike button
				updateLikeState();

				if (canModify()) {
					binding.replyText.setVisibility(View.VISIBLE);
					// The dot between like and reply is shown only when the like label is shown
					// too.
					binding.itemCommentDotReply.setVisibility(binding.showRepliesText.getVisibility());
				} else {
					binding.replyText.setVisibility(View.GONE);
					binding.itemCommentDotReply.setVisibility(View.GONE);
				}

				// make sure one of them is visible before making the bar visible
				if (binding.showRepliesText.getVisibility() != View.VISIBLE && binding.replyText.getVisibility() != View.VISIBLE) {
					binding.itemCommentDotDate.setVisibility(View.GONE);
				} else {
					binding.itemCommentDotDate.setVisibility(View.VISIBLE);
				}

				// created date or modified date
				if (comment.modifiedDate != null) {
					// comment has been modified update the UI
					binding.itemCommentDate.setText(DateFormatter.format(binding.getRoot().getContext(), comment.modifiedDate.getTime()));

					// set the edited flag
					binding.itemCommentDotEdited.setVisibility(View.VISIBLE);
					binding.itemCommentEdited.setVisibility(View.VISIBLE);
				} else {
					binding.itemCommentDate.setText(DateFormatter.format(binding.getRoot().getContext(), comment.createdDate.getTime()));

					binding.itemCommentDotEdited.setVisibility(View.GONE);
					binding.itemCommentEdited.setVisibility(View.GONE);
				}
				break;
		}

		// This runs for every status, so blocked and deleted comments still show their reply count
		// unless hideReplies is set. The count is cast to int only to choose the plural form. The
		// full long value is used as the format argument.
		if (comment.numberOfReplies > 0 && !hideReplies) {
			binding.unlikeText.setVisibility(View.VISIBLE);
			binding.unlikeText.setText(context.getResources().getQuantityString(R.plurals.comment_show_more_replies, (int) comment.numberOfReplies, comment.numberOfReplies));
		} else {
			binding.unlikeText.setVisibility(View.GONE);
			binding.unlikeText.setText(null);
		}
	}

	public CommentItemBinding getBinding() {
		return binding;
	}

	public DsApiDiscussionComment getComment() {
		return comment;
	}

	/** A recycled row keeps no like request in progress. */
	public void unbind() {
		binding.itemCommentLikeProgressView.setLoading(false);
	}

	Context getContext() {
		return context;
	}

	/**
	 * Needs the stored comment. When the post cannot be liked, both the like control and its label
	 * are hidden. The count button is shown only when likes can be shown and the count is above
	 * zero.
	 */
	void updateLikeState() {
		ViewUtils.resetAnimation(binding.likeButton);

		if (canLike()) {
			binding.itemCommentLikeProgressView.setVisibility(View.VISIBLE);
			binding.showRepliesText.setVisibility(View.VISIBLE);

			binding.itemCommentLikeProgressView.setLoading(false);

			// The enabled state of the like image stands for liked, so it selects the tinted state
			// from the color state list set in the constructor.
			if (comment.isLikedByUser) {
				// button text
				binding.showRepliesText.setText(context.getString(R.string.comment_unlike));
				// the liked icon state
				binding.itemCommentLikeImage.setEnabled(true);
			} else {
				// button text
				binding.showRepliesText.setText(context.getString(R.string.comment_like));
				// the liked icon state
				binding.itemCommentLikeImage.setEnabled(false);
			}
		} else {
			binding.itemCommentLikeProgressView.setVisibility(View.GONE);
			binding.showRepliesText.setVisibility(View.GONE);
		}

		if (canShowLikes()) {
			if (comment.numberOfLikes > 0) {
				binding.likeButton.setVisibility(View.VISIBLE);
				binding.likeCount.setText(String.valueOf(comment.numberOfLikes));
			} else {
				binding.likeButton.setVisibility(View.GONE);
				binding.likeCount.setText(null);
			}
		} else {
			binding.likeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike bind, this ignores hideReplies and leaves the old text in place when the count drops
	 * to zero, only hiding the row.
	 */
	void updateRepliesCount() {
		if (comment.numberOfReplies > 0) {
			binding.unlikeText.setVisibility(View.VISIBLE);
			binding.unlikeText.setText(context.getResources().getQuantityString(R.plurals.comment_show_more_replies, (int) comment.numberOfReplies, comment.numberOfReplies));
		} else {
			binding.unlikeText.setVisibility(View.GONE);
		}
	}

	public void setListener(CommentActionListener feedbackActionListener) {
		this.binding.setComment(feedbackActionListener);
	}

	protected boolean canLike() {
		return PostFeatures.isLikingEnabled() && PostFeatures.canLike(PostRepository.getPost(comment.postId));
	}

	/**
	 * Tied to canLike, so the like count disappears whenever liking is not possible.
	 */
	protected boolean canShowLikes() {
		return canLike();
	}

	protected boolean canModify() {
		return PostFeatures.isCommentingEnabled() && PostFeatures.canComment(PostRepository.getPost(comment.postId));
	}

	@Override
	public boolean onLongClick(View v) {
		// Applies the same commenting rules as canModify. A false return leaves the long press
		// unconsumed.
		if (comment != null && PostFeatures.isCommentingEnabled() && PostFeatures.canComment(PostRepository.getPost(comment.postId))) {
			ContextMenuHelper.ContextMenuBuilder builder = ContextMenuHelper.createBuilder(v.getContext());
			builder.addItem(R.string.context_menu_reply, R.string.context_menu_reply);

			// user can edit or delete comments on their own
			if (comment.creatorInfo != null && comment.creatorInfo.userId == SessionManager.getInstance().getUserId()) {
				builder.addItem(R.string.context_menu_edit, R.string.context_menu_edit);
				builder.addItem(R.string.context_menu_delete, R.string.context_menu_delete);
			}

			builder.addItem(R.string.context_menu_cancel, R.string.context_menu_cancel);
			// The menu anchors on the comment text whatever view was long-pressed, and
			// onContextAction receives the choice.
			builder.setAnchor(binding.itemCommentCommenterAndCommentText);
			builder.setListener(this);

			// regulate window width to 128dp
			ListPopupWindow window = builder.build();
			window.setWidth(Utilities.dpToPx(v.getContext(), 128.0f));
			window.show();
			return true;
		}
		return false;
	}

	public interface CommentActionListener {
		void onItemClick(@NonNull View anchor);

		void onReplyClick(@NonNull View anchor);

		void onEditClick(@NonNull View anchor);

		void onDeleteClick(@NonNull View anchor);

		void onShowReplies(@NonNull View anchor);

		void onLikeClick(@NonNull View anchor);

		void onUnlikeClick(@NonNull View anchor);
	}
}
