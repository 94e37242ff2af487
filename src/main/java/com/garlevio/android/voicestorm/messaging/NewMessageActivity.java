/*
 * Starts a new conversation. It stores any post id from the intent in the activity-scoped
 * MessageComposerViewModel, where MessageBarFragment reads it. If members cannot be messaged, it
 * opens the manager conversation instead and finishes. Otherwise it adds NewMessageFragment only
 * if no fragment with that tag exists, so recreating the activity does not add a second one.
 */
package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.enterprise.iamvz.R;

public class NewMessageActivity extends HelperActivity {
  MessageComposerViewModel viewModel;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    viewModel = ViewModelProviders.of(this).get(MessageComposerViewModel.class);
    viewModel.setPostId(getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));
    if(!MessageComposerViewModel.canMessageMembers()) {
      ConversationMessageListActivity.start(this, getString(R.string.new_message_select_community_managers),
          viewModel.getConversationId(), DsApiEnums.ConversationTypeEnum.ManagerToMember, null);
      finish();
    } else {
      FragmentManager fragmentManager = getSupportFragmentManager();
      if(fragmentManager.findFragmentByTag(NewMessageFragment.CLASS_TAG) == null) {
        fragmentManager
            .beginTransaction()
            .add(com.garlevio.enterprise.iamvz.R.id.container, NewMessageFragment.newInstance(), NewMessageFragment.CLASS_TAG)
            .commit();
      }
    }
  }

  @Override
  protected int getTitleResId() {
    return 0;
  }
}
