package com.garlevio.android.voicestorm.messaging;

import androidx.lifecycle.ViewModel;

import app.net.AppConfig;
import app.net.SessionManager;

import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;

/**
 * State of the new-message screen shared by its fragments and the message bar (activity scope):
 * the post to forward and the conversation the message goes to (null: a new one is opened).
 */
public class MessageComposerViewModel extends ViewModel {
    private String postId;
    private String conversationId;

    /** Members may write to members when the community allows it; managers always may. */
    public static boolean canMessageMembers() {
        DsApiCommunitySettings settings = AppConfig.getInstance().getSettings();
        return SessionManager.getInstance().isManager() || (settings != null && settings.enableMemberToMemberMessages);
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getConversationId() {
        return conversationId;
    }
}
