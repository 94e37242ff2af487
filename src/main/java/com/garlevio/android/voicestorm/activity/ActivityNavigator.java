package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Opens the app's screens by destination.
 */
public final class ActivityNavigator {

    private static final String TAG = "ActivityNavigator";
    private static final String PACKAGE = "com.garlevio.android.voicestorm.";

    /**
     * Each destination names the activity that shows it; a destination whose screen this build
     * doesn't have names none.
     */
    public enum Destination {
        Main("Main"),
        Login("login.LoginActivity"),
        Home("feed.HomeActivity"),
        Accounts("accounts.AccountsActivity"),
        ViewPostFull("viewpost.ViewPostFullActivity"),
        PublicPostFull("publicfeed.PublicPostFullActivity"),
        PublicFeed("publicfeed.PublicFeedActivity"),
        SubmitPost("submit.SubmitPostActivity"),
        SubmittedPost(HOST, "shares.ApprovedPostFragment"),
        BroadcastCompose("broadcast.BroadcastComposeActivity"),
        BroadcastPopup("broadcast.BroadcastPopupActivity"),
        ManagerBroadcast("broadcast.ManagerBroadcastActivity"),
        ManagerBroadcastReport("broadcast.ManagerBroadcastReportActivity"),
        ManagerBroadcastReportStats("broadcast.ManagerBroadcastReportStatsActivity"),
        ViewBroadcastDetail("broadcast.ViewBroadcastDetailActivity"),
        AllLeaderboards("leaderboard.LeaderBoardListActivity"),
        Leaderboard("leaderboard.LeaderBoardRankActivity"),
        MemberAward("award.MemberAwardDetailActivity"),
        AddChannel("channel.AddChannelActivity"),
        Channels("channel.ChannelsActivity"),
        ViewDiscussionCommentLikes("discussions.ViewDiscussionCommentLikesActivity"),
        ViewDiscussions("discussions.ViewDiscussionsActivity"),
        SurveyQuestion("survey.SurveyQuestionsActivity"),
        Notifications(HOST, "notification.NotificationsFragment"),
        NotificationSettings("notification.NotificationSettingsActivity"),
        MyShares("shares.SharesViewActivity"),
        ManageFeedActivity("subscriptions.ManageFeedActivity"),
        Categories("feed.CategoriesActivity"),
        FeedList("feed.FeedListActivity"),
        Bookmark("bookmark.BookmarkActivity"),
        ViewNewsletter(HOST, "broadcast.NewsletterFragment"),
        UserDirectory("directory.UserDirectoryActivity"),
        Terms(null, "activity.TermsDialogFragment"),
        SharePostV8("sharepost.SharePostV8Activity"),
        ShareMore("sharepost.ShareMoreActivity"),
        Settings("settings.SettingsActivity"),
        ProfileEdit("profile.edit.ProfileEditActivity"),
        ImageCrop("profile.ImageCropActivity"),
        PasswordSetting("settings.PasswordSettingActivity"),
        EmailSetting("settings.EmailSettingActivity"),
        LanguageSetting("settings.LanguageSettingActivity"),
        NewMessage("messaging.NewMessageActivity"),
        ConversationMessageList("messaging.ConversationMessageListActivity"),
        Invite("contacts.InviteActivity"),
        InviteContacts("contacts.ContactsActivity"),
        Divisions(HOST, "profile.edit.DivisionsFragment"),
        Debug("debug.DebugActivity"),
        CustomPage("custompage.CustomPageActivity"),
        CustomPageSheet("custompage.CustomPageActivity"),
        ShowCard("custompage.CustomPageActivity"),
        CommunityCode(HOST, "communitycode.CommunityCodeShareFragment"),
        About(null, "activity.AboutDialogFragment");

        private final String activity;
        /** The fragment the host shows, or the dialog shown over the current screen (no activity). */
        private final String fragment;

        Destination(String activity) {
            this(activity, null);
        }

        Destination(String activity, String fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }
    }

    /** The screen that shows a destination's fragment. */
    private static final String HOST = "activity.FragmentHostActivity";
    /** The extra naming the fragment FragmentHostActivity shows. */
    public static final String FRAGMENT_EXTRA = PACKAGE + "FragmentClass";

    public static Intent createIntent(Context context, Destination destination, Bundle extras, Integer flags) {
        Intent intent = new Intent();
        if (destination.activity != null) {
            intent.setClassName(context, PACKAGE + destination.activity);
        }
        if (destination.fragment != null) {
            intent.putExtra(FRAGMENT_EXTRA, PACKAGE + destination.fragment);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (flags != null) {
            intent.addFlags(flags);
        }
        return intent;
    }

    /** The share screen (SharePostV8) for the post and reaction in extras (PostId, ReactionType, BUNDLE_SHARE_TYPE). */
    public static Intent shareIntent(Context context, Bundle extras) {
        return createIntent(context, Destination.SharePostV8, extras, null);
    }

    public static void start(Context context, Destination destination, Bundle extras) {
        start(context, destination, extras, null);
    }

    public static void start(Context context, Destination destination, Bundle extras, Integer flags) {
        if (destination.activity == null && destination.fragment != null
                && context instanceof androidx.fragment.app.FragmentActivity) {
            // A dialog destination (About, Terms) shows over the screen that opens it.
            androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager();
            androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                    fm.getFragmentFactory().instantiate(context.getClassLoader(), PACKAGE + destination.fragment);
            dialog.setArguments(extras);
            dialog.show(fm, PACKAGE + destination.fragment);
            return;
        }
        if (destination.activity == null) {
            Log.w(TAG, "start: no screen for " + destination);
            return;
        }
        context.startActivity(createIntent(context, destination, extras, flags));
    }
    public static void navigate(Context context, Destination destination) {
        start(context, destination, null, null);
    }

    public static void navigate(Context context, Destination destination, Bundle extras) {
        start(context, destination, extras, null);
    }

    public static void open(Context context, Destination destination, Bundle extras) {
        start(context, destination, extras, null);
    }

    public static void launch(Context context, Destination destination) {
        start(context, destination, null, null);
    }

    /** Starts the screen for a result when the context is an activity, else as a plain start. */
    public static void openForResult(Context context, Destination destination, Bundle extras, int requestCode) {
        if (context instanceof android.app.Activity && destination.activity != null) {
            ((android.app.Activity) context).startActivityForResult(createIntent(context, destination, extras, null), requestCode);
        } else {
            start(context, destination, extras, null);
        }
    }

    /** Opens the profile screen of the user with this id (ProfileViewFragment reads the UserId extra). */
    public static void openProfile(Context context, long userId) {
        Intent intent = new Intent().setClassName(context, PACKAGE + "profile.ProfileActivity");
        intent.putExtra(PACKAGE + "UserId", userId);
        context.startActivity(intent);
    }

    /** A screen opened from a push notification (NotificationId extra): that notification leaves the status bar. */
    public static void handleExtras(Bundle extras) {
        if (extras != null && extras.containsKey(PACKAGE + "NotificationId")) {
            androidx.core.app.NotificationManagerCompat.from(com.garlevio.android.voicestorm.VoiceStormApp.appContext)
                    .cancel((int) extras.getLong(PACKAGE + "NotificationId"));
        }
    }

    /** The conversation with one member (opened on the first message when there is none yet). */
    public static void startDirectChat(Context context, long userId) {
        Bundle extras = new Bundle();
        extras.putSerializable(PACKAGE + "RecipientsUserId", new Long[]{userId});
        extras.putString(PACKAGE + "ConversationType", "MemberToMember");
        open(context, Destination.ConversationMessageList, extras);
    }

    /** Up from a screen opened with a HomeUpActivity extra goes to that screen; false when there is none. */
    public static boolean navigateUp(android.app.Activity activity, Intent intent) {
        String up = intent != null ? intent.getStringExtra(PACKAGE + "HomeUpActivity") : null;
        if (up == null) {
            return false;
        }
        Intent upIntent;
        try {
            // The extra names a destination (Destination.toString()) or an activity class.
            upIntent = createIntent(activity, Destination.valueOf(up), null, null);
        } catch (IllegalArgumentException notADestination) {
            upIntent = new Intent().setClassName(activity, up.startsWith(PACKAGE) ? up : PACKAGE + up);
        }
        activity.startActivity(upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
        return true;
    }

    /** Whether the screen was opened with a destination to go up to (the HomeUpActivity extra). */
    public static boolean isHomeUp(Context context, Intent intent) {
        return intent != null && intent.hasExtra("com.garlevio.android.voicestorm.HomeUpActivity");
    }
}
