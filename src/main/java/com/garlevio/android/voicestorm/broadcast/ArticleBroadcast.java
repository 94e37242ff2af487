/*
 * Wraps a DsApiBroadcastInfo for display and turns its fields into headline, message, action text,
 * confirmation text and images that a view can read. The static create factory picks a subclass by
 * checking survey ids first, then newsletter ids, then posts, and each subclass overrides the
 * getters for its kind. The Context is held only weakly, so the getters that load strings need it
 * to still be reachable. Survey broadcasts read most of their values from the survey object, so
 * setSurvey must be called before those getters.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.ui.PostFeatures;

import com.garlevio.android.voicestorm.notification.Notification;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveySettings;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.enterprise.iamvz.R;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.util.DateFormatter;
import app.util.Utilities;

public class ArticleBroadcast {

  /**
   * Weak reference so this model does not keep an Activity alive; getContext returns null once the
   * context has been collected.
   */
  private WeakReference<Context> contextRef;
  private DsApiBroadcastInfo broadcastInfo;
  /**
   * Selection is a UI-only flag kept on this object and never written back to broadcastInfo.
   */
  private boolean selected;

  public ArticleBroadcast(Context context) {
    this.contextRef = new WeakReference<>(context);
  }

  /**
   * The order of the checks decides the type: an info with both surveyIds and posts becomes an
   * ArticleBroadcastSurvey, and one with none of the three becomes a plain ArticleBroadcast.
   */
  public static ArticleBroadcast create(Context context, DsApiBroadcastInfo broadcastInfo) {
    ArticleBroadcast broadcast;
    if(broadcastInfo.surveyIds != null) {
      broadcast = new ArticleBroadcastSurvey(context);
    } else if(broadcastInfo.newsletterIds != null) {
      broadcast = new ArticleBroadcastNewsletter(context);
      // Assigns the field directly and returns early, because
      // ArticleBroadcastNewsletter.setBroadcastInfo throws IllegalStateException; reaching the
      // shared setter call below would fail for this type.
      broadcast.broadcastInfo = broadcastInfo;
      return broadcast;
    } else if(broadcastInfo.posts != null) {
      broadcast = new PostArticleBroadcast(context);
    } else {
      broadcast = new ArticleBroadcast(context);
    }
    broadcast.setBroadcastInfo(broadcastInfo);
    return broadcast;
  }

  public void setBroadcastInfo(DsApiBroadcastInfo broadcastInfo) {
    this.broadcastInfo = broadcastInfo;
  }

  public CharSequence getReadConfirmationText() {
    // Null until a confirmation date exists; otherwise the date is formatted into the acknowledged
    // message.
    return broadcastInfo.readConfirmationDate == null ? null :
        getContext().getString(R.string.broadcast_acknowledge_sent_msg,
            DateFormatter.BaseViewModel.toDateText(broadcastInfo.readConfirmationDate));
  }

  public CharSequence getActionText() {
    // Uses the same condition as needsReadConfirmation, so the acknowledge prompt appears only
    // while confirmation is requested and still outstanding.
    return broadcastInfo.readConfirmationRequested && !isReadConfirmed() ?
        getContext().getString(R.string.notification_broadcast_cta_acknowledge) : null;
  }

  public CharSequence getMessageText() {
    return Utilities.fromHtmlToText(broadcastInfo.customMessage);
  }

  public DsApiBroadcastInfo getBroadcastInfo() {
    return broadcastInfo;
  }

  public CharSequence getHeadline() {
    return Utilities.fromHtmlToText(broadcastInfo.headline);
  }

  protected Context getContext() {
    return contextRef.get();
  }

  public Map<String, DsApiImageInfo> getImages() {
    return broadcastInfo.images;
  }

  public DsApiUserOverview getSenderInfo() {
    return broadcastInfo.senderInfo;
  }

  public boolean isReadConfirmed() {
    return broadcastInfo.readConfirmationDate != null;
  }

  public boolean isSelected() {
    return selected;
  }

  public boolean needsReadConfirmation() {
    return broadcastInfo.readConfirmationRequested && broadcastInfo.readConfirmationDate == null;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * The base type has no title or subtitle; only subclasses supply them.
   */
  public CharSequence getTitle() {
    return null;
  }

  public CharSequence getSubtitle() {
    return null;
  }

  /**
   * Every getter reads element 0 of posts; create chooses this type only when posts is non-null,
   * but an empty list would still make get(0) throw.
   */
  public static class PostArticleBroadcast extends ArticleBroadcast {

    @Keep
    PostArticleBroadcast(Context context) {
      super(context);
    }

    @Override
    public CharSequence getActionText() {
      // The acknowledge prompt from the base class takes priority; only when it is empty does the
      // text fall back to view poll, then share, then view post.
      CharSequence text = super.getActionText();
      if (TextUtils.isEmpty(text)) {
        if (isSurvey()) {
          text = getContext().getString(R.string.notification_broadcast_cta_view_poll);
        } else if (isSharable()) {
          text = getContext().getString(R.string.notification_broadcast_cta_share_post);
        } else {
          text = getContext().getString(R.string.notification_broadcast_cta_view_post);
        }
      }
      return text;
    }

    @Override
    public CharSequence getTitle() {
      return getBroadcastInfo().posts.get(0).title;
    }

    @Override
    public Map<String, DsApiImageInfo> getImages() {
      return getBroadcastInfo().posts.get(0).images;
    }

    public DsApiPost getPost() {
      return getBroadcastInfo().posts.get(0);
    }

    public DsApiEnums.ArticleTypeEnum getPostType() {
      return getBroadcastInfo().posts.get(0).getPostType();
    }

    boolean isSurvey() {
       return getPostType() == DsApiEnums.ArticleTypeEnum.Survey;
    }

    public boolean isSharable() {
      return PostFeatures.isSharable(getPost());
    }
  }

  /**
   * The survey field stays null until setSurvey is called, and every override below that reads it
   * depends on that call having happened.
   */
  public static class ArticleBroadcastSurvey extends ArticleBroadcast {
    DsApiSurveyWithAnswers survey;

    public ArticleBroadcastSurvey(Context context) {
      super(context);
    }

    @Override
    public CharSequence getReadConfirmationText() {
      // Surveys never show an acknowledged line.
      return null;
    }

    @Override
    public CharSequence getActionText() {
      // The action text is the survey's status text, built from its status, the user's start and
      // completion dates and its settings.
      return Notification.ArticleBroadcastSurveyNotification.
          getStatusText(getContext(), survey.status, survey.userStartDate, survey.userCompleteDate, survey.settings);
    }

    @Override
    public CharSequence getMessageText() {
      // Example: description "Tell us", 10 points and an end date gives "Tell us", two line
      // separators, then the points-and-date plural; an empty description starts from "" so no
      // blank lines lead.
      String description = Utilities.fromHtmlToText(survey.description);

      if(!TextUtils.isEmpty(description)) {
        description += System.lineSeparator()+System.lineSeparator();
      } else {
        description = "";
      }

      DsApiSurveySettings settings = survey.settings;

      if(settings.pointsAwarded > 0 && settings.surveyEndDate != null) {
        // The point count is passed twice: once to choose the plural form and once as a format
        // argument.
        description += getContext().getResources().
            getQuantityString(R.plurals.survey_message_has_end_date_has_points, settings.pointsAwarded, DateFormatter.BaseViewModel.toLocalizedDateText(getContext(), settings.surveyEndDate), settings.pointsAwarded);
      } else if(settings.pointsAwarded > 0) {
        description += getContext().getResources().
            getQuantityString(R.plurals.survey_message_no_end_date_has_points, settings.pointsAwarded, settings.pointsAwarded);
      } else if(settings.surveyEndDate != null) {
        // With an end date but no points, a plain string is used because there is no count to
        // pluralize.
        description += getContext().getString(R.string.survey_message_no_points_has_end_date, DateFormatter.BaseViewModel.toLocalizedDateText(getContext(), settings.surveyEndDate));
      }

      if(settings.isAnonymous) {
        description += System.lineSeparator()+System.lineSeparator()+getContext().getString(R.string.survey_message_anonymous_response);
      }

      return description;
    }

    @Override
    public CharSequence getHeadline() {
      return Utilities.fromHtmlToText(survey.title);
    }

    @Override
    public Map<String, DsApiImageInfo> getImages() {
      return survey.images;
    }

    @Override
    public String getSubtitle() {
      int questionCount = survey.questionCount;
      // The question count both selects the plural form and fills the format, for example 1 gives
      // the singular form.
      return getContext().getResources().
          getQuantityString(R.plurals.survey_question_count_format, questionCount, questionCount);
    }

    @Override
    public boolean needsReadConfirmation() {
      // Surveys never ask for a read confirmation, even if the broadcast info requests one.
      return false;
    }

    public DsApiSurveyWithAnswers getSurvey(){
      return survey;
    }

    public CharSequence getCompletionText() {
      // The completion date is checked first; the ended message is used only for a Finished survey
      // the user did not complete, and null is returned otherwise.
      CharSequence result = null;
      if (survey.userCompleteDate != null) {
        result = getContext().getString(
            R.string.broadcast_msg_survey_completed,
            DateFormatter.formatDate(getContext(), survey.userCompleteDate.getTime()));
      } else if (survey.getStatus() == DsApiEnums.SurveyStatusEnum.Finished) {
        result = getContext().getString(R.string.broadcast_msg_survey_ended);
      }
      return result;
    }

    public long getSurveyId() {
      // Uses the first survey id; create builds this type only when surveyIds is non-null.
      return getBroadcastInfo().surveyIds.get(0);
    }

    public void setSurvey(DsApiSurveyWithAnswers surveyWithAnswers){
      this.survey = surveyWithAnswers;
    }
  }

  /**
   * The broadcast info can only be set through create, because this type's setBroadcastInfo
   * throws.
   */
  static class ArticleBroadcastNewsletter extends ArticleBroadcast {
    DsApiNewsletter newsletter;

    @Override
    public CharSequence getActionText() {
      return null;
    }
    
    @Override
    public void setBroadcastInfo(DsApiBroadcastInfo dsApiBroadcastInfo) {
      throw new IllegalStateException("Use public void bind(DsApiBroadcastInfo dsApiBroadcastInfo, DsApiNewsletter newsletter)");
    }

    @Override
    public CharSequence getTitle() {
      // Returns no title when there is no newsletter or when its title matches the headline
      // ignoring case, so the same text is not shown twice.
      return newsletter == null || getHeadline().toString().equalsIgnoreCase(newsletter.title) ? null : newsletter.title;
    }

    private ArticleBroadcastNewsletter(Context context) {
      super(context);
    }
  }
}
