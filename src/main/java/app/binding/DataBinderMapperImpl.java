/*
 * Resolves an inflated layout to its binding object. The layout id is turned into its resource
 * entry name and looked up in a table built once from LAYOUTS when the class loads. The binding
 * class named there is loaded by reflection and constructed with the component and either the root
 * view or, for a layout with several roots, the array of root views. A single-root layout must
 * carry the matching root tag before a binding is created, and an unmapped layout yields null.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each data-binding layout to the binding class written for it; DataBindingUtil creates the
 * binding of an inflated layout through this table. A layout's root carries the tag
 * "layout/<name>_0" (merge layouts excepted).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Each row pairs a layout resource entry name with a binding class name. A name without a dot
     * is resolved in app.binding, while a name containing a dot is loaded exactly as written:
     * "dialog_about" becomes app.binding.AboutBinding, and the class for "activity_onboarding" is
     * loaded under its fully qualified name unchanged.
     */
    private static final String[][] LAYOUTS = {
            {"activity_broadcast_popup", "ActivityBroadcastPopupBindingImpl"},
            {"activity_community", "ActivityCommunityBinding"},
            {"activity_discussion_comment_likes", "LikesCountBinding"},
            {"activity_live_stream", "LiveStreamBinding"},
            {"activity_live_stream_waiting_room", "LiveStreamWaitingBinding"},
            {"activity_onboarding", "com.garlevio.android.voicestorm.databinding.OnboardingBinding"},
            {"award_icon_view", "AwardBindingImpl"},
            {"controller_view_discussion_comments", "DiscussionCommentsBindingImpl"},
            {"dialog_about", "AboutBinding"},
            {"dialog_terms", "TermsDialogBinding"},
            {"fragment_account_settings", "AccountSettingsBindingImpl"},
            {"fragment_award_detail", "AwardDetailBinding"},
            {"fragment_bottom_sheet", "BottomSheetBindingImpl"},
            {"fragment_bottom_text_suggestions", "BottomTextSuggestionsBindingImpl"},
            {"fragment_broadcast_compose", "BroadcastComposeBindingImpl"},
            {"fragment_broadcast_report_stats", "BroadcastReportBinding"},
            {"fragment_broadcast_select_divisions", "SelectedDivisionsBinding"},
            {"fragment_broadcast_select_recipients", "BroadcastSelectRecipientsBindingImpl"},
            {"fragment_change_password", "ChangePasswordBinding"},
            {"fragment_add_channel_picker", "FragmentAddChannelPickerBindingImpl"},
            {"fragment_channels", "ChannelsBinding"},
            {"fragment_comment_bar", "RichCommentEditorBindingImpl"},
            {"fragment_comment_replies", "CommentRepliesBindingImpl"},
            {"fragment_community_code_share", "CommunityCodeShareBindingImpl"},
            {"fragment_conversation_message_detail", "ConversationListBindingImpl"},
            {"fragment_conversation_summary_list", "ListProgressBindingImpl"},
            {"fragment_custom_page", "CustomSheetBinding"},
            {"fragment_custom_page_with_links", "CustomPageWithLinksBinding"},
            {"fragment_debug_settings", "SettingsBinding"},
            {"fragment_debug_text", "ComposeTextBinding"},
            {"fragment_divisions", "ProfileDivisionsBinding"},
            {"fragment_ds_web", "FragmentWebViewBindingImpl"},
            {"fragment_ds_web_browser", "LoginSsoLoadingBindingImpl"},
            {"fragment_edit_description", "EditDescriptionBindingImpl"},
            {"fragment_email_setting", "EmailAlertBinding"},
            {"fragment_bookmark", "BookmarkFragmentBindingImpl"},
            {"fragment_feed", "FeedFragmentBindingImpl"},
            {"fragment_invite", "InviteFragmentBinding"},
            {"fragment_invited_contacts", "InvitedContactsBindingImpl"},
            {"fragment_language_selection", "FragmentLanguageSelectionBindingImpl"},
            {"fragment_language_setting", "LanguageSettingBindingImpl"},
            {"fragment_leaderboard", "LeaderboardRankBindingImpl"},
            {"fragment_leaderboard_ranking", "LeaderboardRankingBinding"},
            {"fragment_login_recover_sent", "RecoverSentBindingImpl"},
            {"fragment_manager_broadcast", "BroadcastBinding"},
            {"fragment_manager_submit_post", "FragmentManagerSubmitPostBindingImpl"},
            {"fragment_message_bar", "MessageBarBindingImpl"},
            {"fragment_message_composer", "MessageComposerBinding"},
            {"fragment_muc_decline", "MucDeclineBindingImpl"},
            {"fragment_muc_gate", "MucGateBindingImpl"},
            {"fragment_profile", "ProfileBinding"},
            {"fragment_public_feed", "PublicFeedBinding"},
            {"fragment_reporting_manager_search", "ReportingManagerSearchBinding"},
            {"fragment_reporting_selection", "ReportingSelectionBinding"},
            {"fragment_share", "ShareBinding"},
            {"fragment_share_more", "ShareMoreBinding"},
            {"fragment_show_card", "ShowCardBindingImpl"},
            {"fragment_submit_category_bottom", "SubmitCategoryBottomBindingImpl"},
            {"fragment_submit_list", "SubmitListBindingImpl"},
            {"fragment_submit_post", "SubmitPostBindingImpl"},
            {"fragment_submit_preview", "SubmitPreviewBindingImpl"},
            {"fragment_submit_search", "FragmentSubmitSearchBindingImpl"},
            {"fragment_submit_settings", "SubmitSettingsBindingImpl"},
            {"fragment_subscription_categories", "CategoriesBinding"},
            {"fragment_survey_questions", "SurveyBinding"},
            {"fragment_user_directory", "FragmentUserDirectoryBindingImpl"},
            {"fragment_profile_edit", "FragmentProfileEditBindingImpl"},
            {"include_image_gallery_five", "ImageGalleryFiveBindingImpl"},
            {"include_image_gallery_four", "ImageGalleryFourBinding"},
            {"include_image_gallery_three", "ImageGalleryThreeBinding"},
            {"include_image_gallery_two", "ImageGalleryTwoBindingImpl"},
            {"include_internal_discussion_header", "DiscussionItemBinding"},
            {"include_login_footer", "FooterBindingImpl"},
            {"include_option_preview", "OptionPreviewBinding"},
            {"include_share_top", "ShareBindingImpl"},
            {"include_single_media", "IncludeSingleMediaBindingImpl"},
            {"include_statistics_banner", "PostStatisticsBindingImpl"},
            {"item_add_channel_picker", "ItemAddChannelPickerBindingImpl"},
            {"item_all_leaderboard", "LeaderboardItemBindingImpl"},
            {"item_award_badge", "AwardItemBinding"},
            {"item_bookmark_post", "BookmarkPostBinding"},
            {"item_branch", "BranchBindingImpl"},
            {"item_broadcast", "BroadcastItemBinding"},
            {"item_broadcast_search_post", "BroadcastSearchPostBindingImpl"},
            {"item_carousel_post", "CarouselPostBindingImpl"},
            {"item_category_select", "CategorySelectItemBinding"},
            {"item_channel", "ChannelItemBinding"},
            {"item_custom_link_text", "TextOnlyBinding"},
            {"item_custom_page_card_view", "AdaptiveCardBinding"},
            {"item_custom_page_carousel_view", "CarouselBinding"},
            {"item_custom_page_document_view", "DocumentsBindingImpl"},
            {"item_custom_page_media", "MediaBinding"},
            {"item_custom_page_top_posts", "CustomPageTopPostsBindingImpl"},
            {"item_custom_page_web_view", "CustomPageWebViewBindingImpl"},
            {"item_directory_user", "DirectoryUserBinding"},
            {"item_division", "DivisionRowBinding"},
            {"item_document", "DocumentItemBinding"},
            {"item_feed", "PostViewBindingBaseImpl"},
            {"item_feed_no_posts", "SubscriptionEmptyStateBinding"},
            {"item_image_picker", "ImagePickerItemBinding"},
            {"item_internal_discussion_comment", "CommentItemBindingImpl"},
            {"item_invited_contact", "InvitedContactBinding"},
            {"item_labeled_edit_text", "LabeledEditTextBinding"},
            {"item_language_selection", "LanguageCheckBoxBinding"},
            {"item_leaderboard_user", "LeaderboardUserItemBinding"},
            {"item_notification", "NotificationItemBinding"},
            {"item_onboarding_page", "com.garlevio.android.voicestorm.databinding.OnboardingPageBinding"},
            {"item_post", "PostBinding"},
            {"item_post_snippet", "PostSnippetBindingImpl"},
            {"item_profile_community_nav_drawer_community_links", "ItemProfileCommunityNavDrawerCommunityLinksBindingImpl"},
            {"item_profile_community_nav_drawer_grey", "ProfileCommunityNavDrawerBindingImpl"},
            {"item_profile_community_nav_drawer_switch_community", "CommunityProfileBinding"},
            {"item_profile_edit_next", "LabelValueEditBinding"},
            {"item_profile_field", "ProfileFieldBinding"},
            {"item_profile_leaderboard", "ProfileLeaderboardBindingImpl"},
            {"item_quick_link", "QuickLinkBindingImpl"},
            {"item_recipient", "ItemRecipientBindingImpl"},
            {"item_recipient_empty", "ItemRecipientEmptyBinding"},
            {"item_report_recipient", "RecipientItemBindingImpl"},
            {"item_scheduled_share", "SharePostBinding"},
            {"item_see_all_header_view", "CategorySubscriptionBinding"},
            {"item_share_more", "ShareMoreBindingBaseImpl"},
            {"item_share_overview", "SharesOverviewItemBinding"},
            {"item_shares_overview", "SharesOverviewBinding"},
            {"item_stock", "StockItemBinding"},
            {"item_sub_category", "SubCategoryBindingBaseImpl"},
            {"view_creator", "databinding.PostViewBinderImpl"},
            {"item_submit_category_block", "SubmitCategoryBlockBinding"},
            {"item_submit_category_list", "SubmitCategoryListBindingImpl"},
            {"item_submit_check", "ItemSubmitCheckBinding"},
            {"item_submit_post_bar", "SubmitPostBarBinding"},
            {"item_submit_search_target", "TargetInfoBinding"},
            {"item_submit_tag", "ItemSubmitTagBinding"},
            {"item_subscription_category", "SubscriptionCategoryBinding"},
            {"item_suggestion", "SuggestionBinding"},
            {"item_survey_question_option", "SurveyQuestionOptionBinding"},
            {"item_target_info", "TargetInfoItemBinding"},
            {"item_text_only", "TextOnlyBindingBaseImpl"},
            {"item_top_post", "PostShareBinding"},
            {"item_user", "UserInfoItemBinding"},
            {"item_view_create_content_bar", "CreateContentBarBindingImpl"},
            {"leaderboard_header_ranking", "LeaderboardHeaderRankingBindingImpl"},
            {"profile_community_header", "IconLabelBindingImpl"},
            {"profile_header", "ProfileFragmentBindingImpl"},
            {"share_v8_connected_channel", "ShareConnectedIconBinding"},
            {"share_v8_selected_channel", "ShareComposeBinding"},
            {"survey_question_layout", "SurveyQuestionBindingImpl"},
            {"translate_view", "TranslateViewBindingImpl"},
            {"view_custom_page", "CustomPageBaseBindingImpl"},
            {"view_linear_container", "LinearContainerBinding"},
            {"view_navigation_tab", "NavigationBindingImpl"},
            {"view_login_helper", "LoginHelperBinding"},
            {"view_quick_link", "QuickLinkViewBindingImpl"},
            {"view_registration_header", "RegistrationHeaderBindingImpl"},
            {"view_share_channels", "ShareChannelsBinding"},
    };

    /**
     * Filled once by the static block below from LAYOUTS and only read afterwards. The block
     * relies on LAYOUTS being declared and initialized before it, because static initializers run
     * in textual order.
     */
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        // Iterates rows in declaration order, with index 0 as the key and index 1 as the class
        // name; a row with fewer than two entries would throw ArrayIndexOutOfBoundsException
        // during class initialization.
        for (String[] entry : LAYOUTS) {
            // Rows are copied in order, so a later row with the same layout name would replace an
            // earlier one.
            BINDINGS.put(entry[0], entry[1]);
        }
    }

    /**
     * Called with the root of an inflated layout; it returns a new binding on each call, since
     * nothing here caches bindings by view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // getResourceEntryName gives the bare name, for example "fragment_feed" for
        // R.layout.fragment_feed, which is the table key. An id that is not a resource makes it
        // throw Resources.NotFoundException.
        String layout = view.getResources().getResourceEntryName(layoutId);
        String binding = BINDINGS.get(layout);
        // A layout with no row is not handled here; returning null tells the caller that no
        // binding exists for it in this table.
        if (binding == null) return null;
        Object tag = view.getTag();
        // The root must carry the tag "layout/<name>_0", for example "layout/fragment_feed_0". Any
        // other tag, including null, stops creation with an exception naming the layout and the
        // tag received, so no binding is built over a view tree without it.
        if (!("layout/" + layout + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layout + " is invalid. Received: " + tag);
        }
        // The binding class must have a public constructor taking exactly (DataBindingComponent,
        // View), as the Impl classes here do, and their constructors accept a null component.
        return create(binding, new Class<?>[] {DataBindingComponent.class, View.class}, component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Used for layouts with several roots. A null or empty array gives null rather than
        // failing on views[0], and no root tag is checked on this path.
        if (views == null || views.length == 0) return null;
        // Only the first view is used, and only to reach Resources so the id can be turned into
        // its entry name.
        String binding = BINDINGS.get(views[0].getResources().getResourceEntryName(layoutId));
        if (binding == null) return null;
        // Here the constructor must take (DataBindingComponent, View[]) instead.
        return create(binding, new Class<?>[] {DataBindingComponent.class, View[].class}, component, views);
    }

    /**
     * Shared by both lookups: types selects which public constructor is called, and args are
     * passed to it in the same order.
     */
    private static ViewDataBinding create(String binding, Class<?>[] types, Object... args) {
        try {
            // Class.forName loads and initializes the class, getConstructor finds only public
            // constructors, and newInstance runs the one found. A missing class or constructor
            // surfaces as a ReflectiveOperationException in the second catch.
            return (ViewDataBinding) Class.forName(binding.indexOf('.') < 0 ? "app.binding." + binding : binding).getConstructor(types).newInstance(args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // InvocationTargetException wraps whatever the binding constructor threw, for example
            // a ClassCastException from a view of the wrong type. Unwrapping it lets callers see
            // that exception rather than the reflective wrapper.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            // Checked exceptions and errors thrown by the constructor cannot be rethrown as they
            // are here, so they travel as the cause of an IllegalStateException.
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            // This catch must follow the one above, because InvocationTargetException is itself a
            // ReflectiveOperationException. It covers a missing class, a missing public
            // constructor with these parameter types, an abstract class and access failures.
            throw new IllegalStateException("Cannot create " + binding, e);
        }
    }
}
