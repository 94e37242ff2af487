/*
 * Hosts NewCommentFragment, built from the launching intent's extras. The fragment is added only
 * when none with its tag exists, so a restored instance is reused after recreation. The screen
 * title comes from getTitleResId.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

public class CommentActivity extends HelperActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(NewCommentFragment.TAG);
        if (null == fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragment = NewCommentFragment.newInstance(getIntent().getExtras());
            transaction.add(com.garlevio.enterprise.iamvz.R.id.container, fragment, NewCommentFragment.TAG).commit();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_comment;
    }

}
