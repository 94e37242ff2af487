/*
 * Collects the enumerations the API models use as nested enums of one object. String-backed models
 * find a constant by an exact, case-sensitive match of its name over values(), so renaming or
 * re-casing a constant makes that lookup return null for the value the API sends.
 */
package com.garlevio.dsapi.v1.type

/**
 * The enumerations of the API. The models keep most of these as the constant's name in a String
 * field and convert on demand; a few fields are typed with the enum itself. The constant names are
 * the values the API sends.
 */
object DsApiEnums {

    enum class AllowImageSubmissionEnum { Enabled }

    /**
     * DsApiCategoryPermissions.getSelectionMode maps selectionMode onto these three constants;
     * null or any other string, such as "required", yields null, which callers must handle apart
     * from Disabled.
     */
    enum class AllowOrRequireEnum { Disabled, Allowed, Required }

    enum class ApprovalStateEnum { Excluded }

    enum class ArticleBylineTypeEnum { Hidden }

    enum class ArticleSearchSortModeEnum { Relevance }

    enum class ArticleSourceTypeEnum

    enum class ArticleTypeEnum { Article, Image, Link, Video, Survey }

    enum class AwardDisplayTypeEnum { Engagement, Manual, Milestone }

    enum class AwardIconEnum

    enum class BookmarkTypeEnum { Post }

    /**
     * Held as the enum itself in DsApiCustomPageSection.carouselType and returned unchanged by
     * getCarouselType, with no name lookup.
     */
    enum class CarouselTypeEnum { Category, FeaturedCategory, TrendingPost, RecommendedPost }

    /**
     * Both the networks a post can come from or be shared to, and the other ways of sharing
     * (the *Native, CutAndPaste, Email and MobileShareSheet constants).
     */
    enum class ChannelTypeEnum {
        /**
         * None is an ordinary constant: DsApiOtherSharingOptionConfig.getChannelType maps the
         * string "None" to it, but maps a null or unknown channelType to Kotlin null, so both
         * cases need handling.
         */
        None,
        Twitter,
        Instagram,
        InstagramBusiness,
        YouTube,
        Facebook,
        FacebookPage,
        LinkedIn,
        LinkedInGroup,
        LinkedInPage,
        GenericUrl,
        SyndicatedUrl,
        CutAndPaste,
        Email,
        FacebookNative,
        TwitterNative,
        XingNative,
        LinkedInNative,
        MobileShareSheet
    }

    /**
     * DsApiDiscussionComment converts in both directions, so a constant added here can be read and
     * written there without further change.
     */
    enum class CommentVisibilityStatus { Visible, BlockedByManager, MemberDeleted }

    /**
     * Some names line up with DsApiCommunity fields, for example Info with info, Links with links
     * and Registration with registration; Languages and Localizations have no field there.
     */
    enum class CommunityIncludesEnum {
        Info,
        Settings,
        Theme,
        Security,
        Languages,
        Localizations,
        Links,
        DedicatedAreas,
        Providers,
        OtherSharingOptions,
        Registration
    }

    /**
     * DsApiConversationSummary.getConversationType reads this from its string; DsApiConversation
     * stores the same name but offers no conversion of its own.
     */
    enum class ConversationTypeEnum { MemberToMember, ManagerToMember }

    enum class CustomLinkDisplayMode { Popup }

    enum class CustomLinkTypeEnum { MobileMenu, QuickLinks }

    /**
     * Typed directly on DsApiCustomPageSection.type, so a section's kind comes straight from that
     * field rather than from a string lookup.
     */
    enum class CustomPageSectionTypeEnum {
        Content,
        UrlModule,
        PostList,
        ScriptCard,
        Carousel,
        Video,
        StaticCard,
        DocumentModule
    }

    enum class DedicatedAreaEnum { MobileFeedShowcase }

    enum class DisplayModeEnum { DisplayInApp, OpenExternally }

    enum class EmailCollectionModeEnum

    enum class EmailVisibilityEnum { Never }

    enum class EnableSuggestedShareTextEnum { Disabled, EnabledAllChannels, EnabledAllExceptFacebook }

    enum class ExternalAuthenticationBehaviorEnum { FlushCookies }

    enum class FeedCommentVisibilityStatusEnum { Everywhere }

    enum class GenderEnum

    enum class InviteLinkTypeEnum { Downloads }

    enum class LeaderboardSortModeEnum

    /**
     * A Kotlin identifier cannot begin with a digit, hence _3G; its name is "_3G", so an
     * exact-name match against a value written without the underscore finds no constant.
     */
    enum class LiveStreamConnectionType { _3G, LTE, WiFi }

    enum class LiveStreamStateEnum { Running }

    enum class LogLevelEnum { Info }

    enum class LogTypeEnum { Android }

    enum class MatchTypeEnum { PostTitle, PostDescription }

    enum class MediaViewEventTypeEnum {
        PlaybackStarted,
        PlaybackPaused,
        PlaybackEnded,
        PlaybackSeekedForward,
        PlaybackSeekedBackward,
        PlaybackTwentyFivePercent,
        PlaybackFiftyPercent,
        PlaybackSeventyFivePercent
    }

    enum class MemberAppFeedLayout

    enum class MobileDeviceTypeEnum { Android }

    enum class NotificationActionSource { Default }

    /**
     * DsApiOrganizationalHierarchy.setSearchType writes one of these names into searchType;
     * passing null leaves the field null.
     */
    enum class OrganizationalSearchTypeEnum { DirectReports, ExtendedReports, FullOrganization }

    enum class PostAutoNotificationStatusEnum { Enabled }

    enum class PostIncludesEnum

    enum class PostNotificationTypeEnum

    enum class PostSharingStateEnum { Shareable }

    enum class ProfileQuestionTypeEnum { SingleAnswer, MultipleAnswer, FreeText }

    enum class ProviderListTypeEnum { All }

    enum class ProviderReactionTypeEnum { Like, Comment, Share }

    enum class RegistrationPrivacyTypeEnum { Public }

    enum class ScheduleTypeEnum { Now, Auto, Manual }

    enum class ScimDivisionTypeEnum

    /**
     * Has the same constants as SearchRequestType below except Post, so a Post request has no
     * matching response type.
     */
    enum class SearchRequestResponseType { User, Group, Tag, Email }

    enum class SearchRequestType { Post, User, Group, Tag, Email }

    enum class ShareDialogVersions

    enum class ShortUrlTypeEnum { CutAndPaste, Email, Facebook, LinkedIn, Twitter, Xing, ShareSheet }

    enum class StatusEnum

    enum class SurveyQuestionTypeEnum { MultipleChoice, MultiSelect, FreeForm, Rating, Ranking, NetPromoterScore }

    enum class SurveyStatusEnum { Finished }

    enum class SurveyType { QuickPoll }

    enum class TranslationItemEnum { Title, Description, Content, LinkTitle, SuggestedShareText, Tagline }

    enum class TrendingTypeEnum { Score, Views, Shares, Likes, Comments }

    enum class UserActivityReasonEnum { Organic, Notification, Broadcast, InvitationLink }

    enum class UserActivitySourceEnum { Android }

    enum class UserChannelStatusEnum { AuthRequired }

    enum class UserDetailsTypeEnum { Email }

    enum class UserDirectorySearchType { StartsWith }

    enum class UserIncludesEnum { Privileges, Theme }

    enum class UserNotificationPriorityEnum { Low, Normal, Urgent }

    enum class UserNotificationState { New, Read, Acknowledged }

    enum class UserStatusEnum { Suspended }

    enum class VerificationOptionEnum

    enum class WorkflowTriggerEnum { ArticleLike, ArticleComment, ArticleShare, Birthday, WorkAnniversary }
}
