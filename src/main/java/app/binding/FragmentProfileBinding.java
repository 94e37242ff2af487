/*
 * Declares the typed view fields and bindable state for the profile screen layout. The subclass
 * passes the layout's views into the protected constructor, which stores them as public final
 * fields. Screen code uses these fields to fill in the name, description, channels, awards, score
 * blocks and level area. Three non-final view fields are left for the subclass to assign. Four
 * abstract setters, implemented by the subclass, carry the expanded, editing, profile and loading
 * state to the layout's expressions.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.profile.ProfileModel;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout profileHeader;

  @NonNull
  public final DsTextView profileName;

  @NonNull
  public final DsTextView profileDescription;

  /**
   * Typed as a plain View, so code needing a specific container type has to cast it.
   */
  @NonNull
  public final View networkContainer;

  @NonNull
  public final TableLayout channels;

  /**
   * Holds the profile content frame that sits alongside the header and level views.
   */
  @NonNull
  public final FrameLayout profileContainer;

  @NonNull
  public final LinearLayout levelLayout;

  @NonNull
  public final LinearLayout levelProgressLayout;

  /**
   * DsButton fields are the screen's custom button type; flagRequests and profileCustomField2 are
   * exposed so screen code can set their text and click handling.
   */
  @NonNull
  public final DsButton flagRequests;

  @NonNull
  public final LinearLayout profileScorePoints;

  @NonNull
  public final DsButton profileCustomField2;

  /**
   * These ImageButtons are exposed so screen code can attach click handlers for level info and the
   * two channel actions.
   */
  @NonNull
  public final ImageButton levelInfo;

  @NonNull
  public final LinearLayout profileScoreRank;

  @NonNull
  public final TableLayout profileAwards;

  @NonNull
  public final ImageButton followedChannel;

  @NonNull
  public final LinearLayout profileScoreBadges;

  @NonNull
  public final ImageButton requestedChannel;

  @NonNull
  public final LinearLayout profileScorePets;

  @NonNull
  public final DsTextView privacyPolicy;

  @NonNull
  public final DsTextView memberInfo;

  /**
   * Each text view here is final and non-null once construction finishes, so callers can use it
   * without null checks.
   */
  @NonNull
  public final DsTextView delinquentNotification;

  @NonNull
  public final DsTextView joinedChannels;

  @NonNull
  public final DsTextView followedChannels;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /** The point balance text, the awards row (its first child is the row's title) and the show-all-details button; set by the impl. */
  public DsTextView pointsBalance;

  /**
   * Like the field above it, this starts null and stays null until the subclass assigns it, so
   * code that runs before that point must allow for null.
   */
  public LinearLayout profileBadge;

  public DsButton showAllButton;

  /**
   * Both flags default to false and change only when the subclass's setExpanded or setEditing
   * stores a new value and notifies the layout.
   */
  @Bindable
  protected boolean isExpanded;

  @Bindable
  protected boolean isEditing;

  /**
   * Starts null until setProfile is called, so layout expressions that read it must allow for a
   * missing profile.
   */
  @Bindable
  protected ProfileModel profile;

  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, LinearLayout profileHeader, DsTextView profileName,
      LinearLayout profileInfo, DsTextView profileDescription, LinearLayout profileBody,
      View statistics, View networkContainer, TableLayout channels, FrameLayout profileContainer,
      LinearLayout levelLayout, LinearLayout levelProgressLayout, DsButton flagRequests,
      LinearLayout profileScorePoints, DsButton profileCustomField2, ImageButton levelInfo,
      LinearLayout profileScoreRank, TableLayout profileAwards, ImageButton followedChannel,
      LinearLayout profileScoreBadges, ImageButton requestedChannel, LinearLayout profileScorePets,
      DsTextView privacyPolicy, NestedScrollView scrollView, DsTextView memberInfo,
      DsTextView delinquentNotification, DsTextView joinedChannels, DsTextView followedChannels,
      SwipeRefreshLayout refreshLayout) {
    // The super call has to come first; it records the binding component, the root view and how
    // many local fields are observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.profileHeader = profileHeader;
    this.profileName = profileName;
    this.profileDescription = profileDescription;
    this.networkContainer = networkContainer;
    this.channels = channels;
    this.profileContainer = profileContainer;
    this.levelLayout = levelLayout;
    this.levelProgressLayout = levelProgressLayout;
    this.flagRequests = flagRequests;
    this.profileScorePoints = profileScorePoints;
    this.profileCustomField2 = profileCustomField2;
    this.levelInfo = levelInfo;
    this.profileScoreRank = profileScoreRank;
    this.profileAwards = profileAwards;
    this.followedChannel = followedChannel;
    this.profileScoreBadges = profileScoreBadges;
    this.requestedChannel = requestedChannel;
    this.profileScorePets = profileScorePets;
    this.privacyPolicy = privacyPolicy;
    this.memberInfo = memberInfo;
    this.delinquentNotification = delinquentNotification;
    this.joinedChannels = joinedChannels;
    this.followedChannels = followedChannels;
    this.refreshLayout = refreshLayout;
  }

  /**
   * The four setters are implemented by the subclass, which stores each value and asks the layout
   * to re-evaluate its expressions.
   */
  public abstract void setExpanded(boolean isExpanded);

  public abstract void setProfile(@Nullable ProfileModel profile);

  public abstract void setEditing(boolean isEditing);

  /**
   * This class declares no field for the loading state, so the subclass decides where it is kept.
   */
  public abstract void setLoading(boolean isLoading);

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_profile and returns the binding instance the runtime creates for that
    // layout.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }
}
