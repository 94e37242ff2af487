/*
 * Collects a broadcast's headline, HTML body, an optional image or attached post, priority, sender
 * and allowReplies into a PostBroadcastParams, then replaces itself with
 * BroadcastSelectChannelsFragment. The params arrive wrapped in the arguments bundle, are stored
 * in onSaveInstanceState and are restored in onCreate. onCreateView replays any stored image or
 * post through the same handlers that a user pick calls. Image picks go through
 * UploadTaskFragment, which calls methods back by name (onChooseImage, onResizeImage), and post
 * picks return through onChoosePost. Dialog pickers share one-element int arrays with their
 * lambdas so the chosen index is still available when the confirm button runs.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.binding.BroadcastComposeBinding;
import app.net.ApiLogger;
import app.net.AppConfig;
import app.net.SessionManager;
import app.ui.BundleBuilder;
import app.ui.PostRepository;
import app.ui.SpanBuilder;
import app.util.ErrorMessages;
import app.util.MediaFileUtils;
import app.util.Utilities;
import app.util.ViewUtils;

import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper.PostBroadcastParams;
import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.PostSnippetView;
import com.garlevio.android.voicestorm.search.SearchPostFragment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import org.parceler.Parcels;

public class BroadcastComposeFragment extends HelperFragment implements GenericDialogFragment.DialogCallback,
    SearchPostFragment.OnPostChosenListener {
  public static final String TAG = BroadcastComposeFragment.class.getName() + "TAG";

  /**
   * Bundle key for the request code that tells onDialogButtonPressed which dialog answered.
   */
  private static final String requestCodeKey = TAG + ".REQUEST_CODE";

  BroadcastComposeBinding binding;

  PostBroadcastParams postParams;

  /**
   * Writes into a one-element array because a lambda cannot reassign a local; the value is read
   * later by confirmPriority.
   */
  private static void storePriorityChoice(final int[] selection, DialogInterface di, int pos) {
    selection[0] = pos;
  }

  private void setNormalPriority(DialogInterface dialogInterface, int whichButton) {
    setPriority(DsApiEnums.UserNotificationPriorityEnum.Normal);
  }

  private void confirmPriority(
      final String[] priorityItems,
      final int[] selection,
      DialogInterface dialog, int which) {
    // The dialog lists priorities in reverse, so the index is mirrored back to an ordinal; with 3
    // items, row 0 maps to values()[2] and row 2 maps to values()[0].
    int diff = priorityItems.length - 1 - selection[0];
    setPriority(DsApiEnums.UserNotificationPriorityEnum.values()[diff]);
    if (postParams.getPriority().equals(DsApiEnums.UserNotificationPriorityEnum.Urgent)) {
      // Choosing Urgent asks for confirmation: the positive button keeps Urgent and the negative
      // button drops back to Normal.
      new AlertDialogBuilder(getContext())
          .setMessage(Utilities.fromHtmlToText(getString(R.string.broadcast_compose_urgent_priority_warn)))
          .setPositiveButton(R.string.broadcast_compose_urgent_priority_confirm_btn, null)
          .setNegativeButton(R.string.cancel, (warningDialog, whichButton) -> setNormalPriority(warningDialog, whichButton))
          .create()
          .show();
    }
  }

  private static void storeSenderChoice(final int[] selection, DialogInterface di, int pos) {
    selection[0] = pos;
  }


  private void confirmSender(final int[] selection, final SessionManager sharedInstance,
      DialogInterface dialog, int which) {
    // Row 1 is the current user and row 0 is the sphere name (see onSenderClicked); -1 stands for
    // the sphere sender.
    if (selection[0] == 1) {
      postParams.ownerId = sharedInstance.getUserId();
    } else {
      postParams.ownerId = -1L;
    }
  }

  private void proceedToChannels() {
    // get title, ensure title is one liner
    postParams.title = Utilities.fromHtmlToText(binding.titleInput.getText().toString()).replace(System.lineSeparator(), " ");
    Log.d(TAG, postParams.title);

    // get html body
    postParams.body = binding.descriptionInput.getText().toString().replace(System.lineSeparator(), "<br />");

    // Adds the transaction to the back stack so Back returns to this form with its inputs.
    getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit,
                                             R.anim.slide_right_enter, R.anim.slide_right_exit)
                        .replace(com.garlevio.enterprise.iamvz.R.id.container, BroadcastSelectChannelsFragment.newInstance(postParams))
                        .addToBackStack(BroadcastSelectRecipientFragment.TAG)
                        .commit();
  }

  private static final String bundlePostBroadcastParamsKey = TAG + ".BUNDLE_POST_BROADCAST_PARAMS";

  /**
   * The params are parcel-wrapped with Parceler under sendBroadcastArgsKey, the same key onCreate
   * unwraps.
   */
  public static BroadcastComposeFragment newInstance(
      PostBroadcastParams postParams) {
    BroadcastComposeFragment page = new BroadcastComposeFragment();
    Bundle bundle = BundleBuilder.of().putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey,
                                                   Parcels.wrap(PostBroadcastParams.class,
                                                                postParams))
                                 .getBundle();

    page.setArguments(bundle);
    return page;
  }

  private void showAttachedImage() {
    // Swaps the attach options for the header, which holds the chosen image or post.
    ViewUtils.clearState(binding.headerLayout);
    binding.optionsLayout.setVisibility(View.GONE);
    binding.headerLayout.setVisibility(View.VISIBLE);
  }


  @CallbackKeep
  private void onResizeImage(Uri mImageUri) {
    postParams.imageUri = mImageUri;

    ImageView image = new ImageView(getContext());
    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    image.setAdjustViewBounds(true);

    binding.headerLayout.addView(image, 0);
    image.setImageURI(postParams.imageUri);

    binding.scheduleSwitch.setVisibility(View.VISIBLE);

    showAttachedImage();
  }

  private void setPriority(DsApiEnums.UserNotificationPriorityEnum userNotificationPriorityEnum) {
    BroadcastDetailView.setPriority(binding.countText, userNotificationPriorityEnum);
    // Stores the enum's string form in the params while also updating the priority shown in
    // countText.
    postParams.priority = userNotificationPriorityEnum.toString();
  }

  private boolean validateHeadline() {
    boolean result = false;
    String headline = binding.titleInput.getText().toString();

    // Only an empty headline fails, and the error is shown on the input itself.
    if(TextUtils.isEmpty(headline)){
      binding.titleInput.setError(getString(R.string.broadcast_compose_headline_empty_error));
    }else{
      result = true;
    }
    return result;
  }

  public void onAttachClicked(View view) {
    switch (view.getId()) {
      case R.id.attach_image:
        // Passes the callback as a method name, so onChooseImage must keep its name and
        // parameters.
        UploadTaskFragment.getOrCreate(getFragmentManager())
            .pickImageWithCallback(createFragmentCallback("onChooseImage"));
        break;
      case R.id.attach_post:
        // Adds the search screen over this one instead of replacing it, so this form keeps its
        // state underneath.
        getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_up_enter, R.anim.slide_up_exit, R.anim.slide_down_enter,
                                                 R.anim.slide_down_exit)
                            .add(com.garlevio.enterprise.iamvz.R.id.container,
                                              SearchPostFragment
                                                  .newInstance(postParams.hasHierarchyType(), this))
                            .addToBackStack(null)
                            .commit();
        break;
    }
  }

  public void onRemoveAttachment(View view) {
    ViewUtils.clearState(binding.cameraButton);
    ViewUtils.clearState(binding.optionsLayout);
    binding.headerLayout.setVisibility(View.GONE);
    // Removes the index-0 child that onResizeImage or onChoosePost inserted; both attachment
    // fields are cleared, since only one kind is shown at a time.
    binding.headerLayout.removeViewAt(0);
    binding.optionsLayout.setVisibility(View.VISIBLE);
    binding.scheduleSwitch.setVisibility(View.VISIBLE);

    postParams.imageUri = null;
    postParams.linkUrl = null;
  }

  @CallbackKeep
  public void onCheckChangedRequireAck(CompoundButton compoundButton, boolean checked) {
    // The checkbox state is stored as allowReplies, and onCreateView restores it into
    // scheduleSwitch.
    postParams.allowReplies = checked;
  }

  @CallbackKeep
  public void onClickRecipients(View view) {
    String title = null;
    String[] choiceItems = null;

    // User recipients take precedence over divisions; with neither, or with no names found, no
    // dialog is shown.
    if (postParams.hasUsers()) {
      choiceItems = Utilities.getFieldValues(PostRepository.getUsersByIds(postParams.userIds),
                                   "name");
      title = getString(R.string.broadcast_compose_recipients_list_title);
    } else if (postParams.hasDivisions()) {
      choiceItems = Utilities.getFieldValues(PostRepository.getDivisionsByIds(postParams.divisionIds),
                                   "name");
      title = getString(R.string.broadcast_compose_divisions_list_title);
    }

    if (choiceItems == null || choiceItems.length < 1)
      return;

    new AlertDialogBuilder(getContext())
        .setTitle(title)
        .setItems(choiceItems, null)
        .setCancelable(true)
        .setPositiveButton(R.string.ok, null)
        .create().show();
  }

  @CallbackKeep
  public void onChooseImage(int resultCode, Uri imageUri) {
    if (resultCode == Activity.RESULT_OK) {
      if (imageUri != null) {
        long size = MediaFileUtils.getFileSize(getContext(), imageUri);
        // images above 5 MB have to be resized first
        if (5242880L < size) {
          GenericDialogFragment gmf = GenericDialogFragment
              .newInstance(null, getString(R.string.error_image_size_exceeded), null);

          gmf.setPositiveText(getString(R.string.image_resize));
          gmf.setNegativeText(getString(R.string.cancel));

          gmf.setArgs(BundleBuilder.of().putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri)
              .getBundle());
          gmf.setCallback(this, this);
          gmf.setArgs(BundleBuilder.of()
              .putInt(requestCodeKey, 5241)
                          .getBundle());
          gmf.show(getFragmentManager(), GenericDialogFragment.DIALOG_TAG);
        }
        else{
          // The request is posted to the root view's queue rather than run at once.
          binding.getRoot().post(new Runnable() {
            public void run() {
              UploadTaskFragment.getOrCreate(getFragmentManager())
                  .requestImage(imageUri,
                      5242880,
                      createFragmentCallback("onResizeImage"));
            }
          });
        }
      } else {
        GenericDialogFragment.showError(getActivity(), ErrorMessages.getMessage(getContext(),
                R.string.error_load_image, null), true);
      }
    }
  }


  @Override
  @CallbackKeep
  public void onChoosePost(int resultCode, DsApiPost dsApiPost) {
    if (resultCode == Activity.RESULT_OK && dsApiPost != null) {
      PostSnippetView psv = (PostSnippetView) LayoutInflater.from(getContext())
          .inflate(R.layout.include_post_snippet_view, binding.headerLayout, false);
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
      lp.addRule(RelativeLayout.BELOW, binding.coverImage.getId());
      psv.setLayoutParams(lp);
      psv.setBackground(null);
      binding.headerLayout.addView(psv, 0);
      psv.bind(dsApiPost);

      binding.scheduleSwitch.setVisibility(View.GONE);
      binding.scheduleSwitch.setChecked(false);


      // The headline is prefilled only when the user has not typed one, using a prefix that
      // depends on whether the post is sharable.
      if(TextUtils.isEmpty(binding.titleInput.getText())) {
        binding.titleInput
            .setText(getString(
                    dsApiPost.sharable ?
                            R.string.broadcast_compose_sharable_post_title_prefix :
                            R.string.broadcast_compose_non_sharable_post_title_prefix,
                    dsApiPost.title));
      }

      // The attached post travels as its id in linkUrl.
      postParams.linkUrl = dsApiPost.postId;

      showAttachedImage();
    }
    getActivity().getSupportFragmentManager().popBackStack(TAG, 0);

  }

  public void onEmptyClick(View view) {
    // ignored
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // On first creation the params come from the arguments and are replaced with
    // PostBroadcastParams.copy of them; after recreation they come from onSaveInstanceState under
    // bundlePostBroadcastParamsKey.
    if (null == savedInstanceState) {
      postParams = (PostBroadcastParams) Parcels
          .unwrap(getArgumentsBundle().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey));
      postParams = PostBroadcastParams.copy(postParams);
    } else {
      // restore params from the saved state
      postParams = (PostBroadcastParams) Parcels
          .unwrap(savedInstanceState.getParcelable(bundlePostBroadcastParamsKey));
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // A string resource id doubles as the menu item id, and onOptionsItemSelected matches on it.
    MenuItem menuItem = menu.add(Menu.NONE, R.string.broadcast_compose_next, Menu.FIRST,
        R.string.broadcast_compose_next);
    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    getHelperActivity().resetMenuIconTint();
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    binding = BroadcastComposeBinding.inflate(inflater, container, false);
    getActivity().setTitle(R.string.title_activity_broadcast_compose);
    binding.setFragment(this);
    setHasOptionsMenu(true);

    // Set recipients hint
    SpanBuilder to = BroadcastComposeHelper.appendRecipientSummary(getContext(), new SpanBuilder(), postParams);
    if (null != to) {
      binding.hintText.setText(to.build());
    } else {
      binding.hintText.setVisibility(View.GONE);
    }

    binding.emojiButton.setVisibility(postParams.hasHierarchyType() ? View.GONE : View.VISIBLE);

    // Replays stored attachments so a recreated view shows them again; a stored image goes through
    // the size check again.
    if(postParams.imageUri != null){
      onChooseImage(Activity.RESULT_OK, postParams.imageUri);
    }

    if(postParams.linkUrl != null){
      onChoosePost(Activity.RESULT_OK, PostRepository.getPost(postParams.linkUrl));
    }

    setPriority(postParams.getPriority());

    binding.scheduleSwitch.setChecked(postParams.allowReplies);
    ViewUtils.restoreState(binding.scheduleSwitch);

    return binding.getRoot();
  }

  @Override
  public void onDialogButtonPressed(Bundle result) {
    int resultCode = result.getInt(GenericDialogFragment.RESULT_KEY);
    int requestCode = result.getInt(requestCodeKey);

    if (requestCode == 5241 &&
        result.getInt(GenericDialogFragment.RESULT_KEY) == Activity.RESULT_OK) {
      UploadTaskFragment.getOrCreate(getFragmentManager())
          .requestImage((Uri)result.getParcelable("com.garlevio.android.voicestorm.ImageUri"),
              5242880,
              createFragmentCallback("onResizeImage"));
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.string.broadcast_compose_next) {
      // A blank headline consumes the click without moving on, leaving the error on the input.
      if(!validateHeadline())
        return true;

      proceedToChannels();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The current params are saved so onCreate can rebuild them after process or configuration
    // loss.
    outState.putParcelable(bundlePostBroadcastParamsKey, Parcels.wrap(postParams));
    super.onSaveInstanceState(outState);
  }

  public void onPriorityClicked(View view) {
    String[] priorityItems = Utilities.reverseArray(
        getResources().getStringArray(R.array.notification_priority));

    // Preselects the row for the current priority by mirroring its ordinal; with 3 items, ordinal
    // 0 starts on row 2.
    final int[] selection = new int[]{ priorityItems.length - 1 - postParams.getPriority().ordinal() };
    new AlertDialogBuilder(getContext())
        .setTitle(getString(R.string.dialog_title_select_priority))
        .setSingleChoiceItems(priorityItems, selection[0],
                              (di, pos) -> storePriorityChoice(selection, di, pos))
        .setPositiveButton(R.string.done, (di, pos) -> confirmPriority(priorityItems, selection, di, pos))
        .setNegativeButton(R.string.cancel, null)
        .create()
        .show();
  }

  public void onSenderClicked(View view) {
    SessionManager sessionManager = SessionManager.getInstance();
    final String[] senders = new String[]{
        AppConfig.getInstance().getSphere().translatedName,
        ApiLogger
            .formatUserName(getContext(), sessionManager.getCurrentUser())};

    // Preselects the user row only when the current owner is the signed-in user; any other owner
    // id, including -1, selects the sphere row.
    final int[] selection = new int[]{
        postParams.ownerId.longValue() != sessionManager.getUserId() ? 0 : 1
    };

    new AlertDialogBuilder(getContext())
        .setTitle(R.string.broadcast_compose_choose_sender_title)
        .setSingleChoiceItems(senders, selection[0],
                              (di, pos) -> storeSenderChoice(selection, di, pos))
        .setPositiveButton(R.string.done, (di, pos) -> confirmSender(selection, sessionManager, di, pos))
        .setNegativeButton(R.string.cancel, null)
        .create()
        .show();
  }
}
