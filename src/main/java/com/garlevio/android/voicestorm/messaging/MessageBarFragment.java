/*
 * Provides the input bar of a message screen: a text field, a send button and an optional attached
 * post chosen through SearchPostFragment. Its public observable fields are bound into the layout
 * through binding.setFragment(this) and drive the button states. The hosting screen supplies a
 * MessageBarListener that receives the text and attachment and can veto sending. A post id from
 * the activity-wide MessageComposerViewModel, or else from the arguments, is attached when the
 * view is created. The attached post is kept as the attach button's tag, which canSubmit reads.
 */
package com.garlevio.android.voicestorm.messaging;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import app.ui.PostRepository;
import app.binding.MessageBarBinding;
import app.util.ViewUtils;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.search.SearchPostFragment;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

public class MessageBarFragment extends HelperFragment implements SearchPostFragment.OnPostChosenListener, TextView.OnEditorActionListener, TextWatcher {
  public static final String CLASS_TAG = MessageBarFragment.class.getName();
  private MessageBarBinding binding;
  private MessageBarListener listener;
  public ObservableBoolean hasSendableText = new ObservableBoolean(false);
  public ObservableBoolean canAttachPost = new ObservableBoolean(true);
  public ObservableBoolean canSearch = new ObservableBoolean(true);
  public ObservableInt unreadCount = new ObservableInt(0);

  /**
   * Implemented by the hosting screen. It must be set through setListener before sending or
   * attaching, because onChoosePost and onClearPost call it without a null check.
   */
  interface MessageBarListener {
    void sendText(@NonNull String message);

    void onPostAttached(@Nullable DsApiPost post);

    boolean canSubmit();
  }

  public static MessageBarFragment newInstance() {
    return new MessageBarFragment();
  }

  public static MessageBarFragment newInstance(String feedItemId) {
    MessageBarFragment fragment = new MessageBarFragment();
    Bundle args = new Bundle();
    args.putString("com.garlevio.android.voicestorm.PostId", feedItemId);
    fragment.setArguments(args);
    return fragment;
  }

  private boolean hasText() {
    Editable text = binding.messageInput.getText();
    // Whitespace does not count. For example, "   " has trimmed length 0, so it returns false.
    return text != null && TextUtils.getTrimmedLength(text) > 0;
  }

  public void updateSendState() {
    hasSendableText.set(canSubmit());
  }

  private void onClearPost(View clear) {
    // Removing the tag is what stops canSubmit from counting the attachment.
    binding.attachButton.setTag(null);
    listener.onPostAttached(null);
    ViewUtils.beginDelayedTransition((ViewGroup) binding.getRoot());
    binding.attachedPostContainer.setVisibility(View.GONE);
    updateSendState();
  }

  public void openSearch(View view) {
    FragmentManager fragmentManager = getHelperActivity().getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager
        .beginTransaction()
        .setCustomAnimations(R.anim.slide_up_enter, R.anim.slide_up_exit, R.anim.slide_down_enter, R.anim.slide_down_exit);
    // Targets this fragment, so the chosen post comes back through onChoosePost.
    SearchPostFragment fragment = SearchPostFragment.newInstanceForTarget(this);
    transaction.add(com.garlevio.enterprise.iamvz.R.id.container, fragment, SearchPostFragment.FRAGMENT_TAG).
        addToBackStack(SearchPostFragment.FRAGMENT_TAG).
        addToBackStack(null).
        commit();
  }

  @Override
  @CallbackKeep
  public void onChoosePost(int resultCode, DsApiPost post) {
    // The search fragment is removed in every case, whether a post was picked or the search was
    // cancelled.
    Fragment fragment = getFragmentManager().findFragmentByTag(SearchPostFragment.FRAGMENT_TAG);
    if(fragment != null) {
      getFragmentManager().beginTransaction().remove(fragment).commit();
    }
    // A cancelled search or a null post leaves any earlier attachment in place.
    if(resultCode == Activity.RESULT_OK && post != null) {
      ViewUtils.beginDelayedTransition((ViewGroup) binding.getRoot());
      binding.attachedPostContainer.setVisibility(View.VISIBLE);
      binding.attachedPostTitle.setText(post.title);
      binding.attachButton.setTag(post);
      listener.onPostAttached(post);
      updateSendState();
      binding.clearPostButton.setOnClickListener(this::onClearPost);
    }
  }

  public void submitText(View view) {
    if(canSubmit()) {
      // The raw text is sent untrimmed and the field is not cleared here; the host calls
      // clearInput. With only a post attached this can be an empty string.
      listener.sendText(binding.messageInput.getText().toString());
    }
  }

  public boolean canSubmit() {
    // Sending needs a listener that allows it, plus either an attached post or non-blank text. For
    // example, "  " with no post is rejected.
    return listener != null && listener.canSubmit() && (binding.attachButton.getTag() instanceof DsApiPost || hasText());
  }

  public void clearInput() {
    if(binding != null) {
      binding.messageInput.setText(null);
      // Clicking the clear button runs onClearPost only once onChoosePost has given it a click
      // listener. Without an attached post the click does nothing.
      binding.clearPostButton.performClick();
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message_bar, container, false);
    binding.setFragment(this);
    // Tints the send and attach buttons with the app's theme colour.
    binding.sendButton.setTextColor(ViewUtils.createTintList(getContext(), VoiceStormApp.appContext.getThemeColor().intValue()));
    binding.attachButton.setImageTintList(ViewUtils.createTintList(getContext(), VoiceStormApp.appContext.getThemeColor()));
    binding.messageInput.setOnEditorActionListener(this);
    binding.messageInput.addTextChangedListener(this);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    MessageComposerViewModel messageComposerViewModel = ViewModelProviders.of(getHelperActivity()).get(MessageComposerViewModel.class);
    // The view model's post id, shared across the activity, takes precedence over the one in this
    // fragment's arguments.
    String postId = messageComposerViewModel.getPostId();
    if(TextUtils.isEmpty(postId) && getArguments() != null) {
      postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
    }
    if(!TextUtils.isEmpty(postId)) {
      DsApiPost post = PostRepository.getPost(postId);
      // A post the repository cannot find is passed as RESULT_CANCELED, so nothing is attached.
      onChoosePost(post != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, post);
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean result = false;
    // Only the keyboard's send action is consumed. It returns true even when canSubmit rejects the
    // text, so the keyboard does not treat it as unhandled.
    switch(actionId) {
      case EditorInfo.IME_ACTION_SEND: {
        submitText(v);
        result = true;
      }
    }
    return result;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The send state is recomputed on every edit, which overwrites any value set by
    // setSendEnabled.
    updateSendState();
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  public void setListener(MessageBarListener listener) {
    this.listener = listener;
  }

  public void setSendEnabled(boolean canSend) {
    // Sets the send state directly without checking canSubmit. The next text change or attachment
    // recomputes it.
    hasSendableText.set(canSend);
    canAttachPost.set(canSend);
  }

  public void setSearchEnabled(boolean canSearch) {
    this.canSearch.set(canSearch);
  }
}
