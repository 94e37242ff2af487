/*
 * Fetches one comment by id and stores it in PostRepository in one of two modes. ADD, the default,
 * first looks for a matching pending local comment and applies it, and falls back to saving the
 * server's copy. EDIT replaces the stored comment with the server's copy. The parent id is read
 * from the response, so callers need only postId and commentId.
 */
package app.comment.jobs;

import android.content.Context;

import androidx.core.util.Pair;

import app.ui.ApiRequestTask;
import app.ui.PostRepository;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.job.ApiCallOptions;

import app.net.DsApiRequests;

public class SaveCommentJob extends ApiRequestTask<DsApiDiscussionIndividualComment> {

    private String postId;
    private Long commentId;
    private int queueId;
    private CommentSaveMode mode;

    public SaveCommentJob(Context context, int queueId, String postId, Long commentId) {
        this(context, queueId, postId, commentId, CommentSaveMode.ADD);
    }

    public SaveCommentJob(Context context, int queueId, String postId, Long commentId, CommentSaveMode mode) {
        super(context, new ApiCallOptions(0));
        this.queueId = queueId;
        this.postId = postId;
        this.commentId = commentId;
        this.mode = mode;
    }

    @Override
    public DsApiResponse<DsApiDiscussionIndividualComment> fetchResponse() {
        return DsApiRequests.getIndividualComments(postId,
                DsApiEnums.UserActivitySourceEnum.Android,
                null,
                null,
                commentId,
                null);
    }

    @Override
    protected void onFailure() {
        // The parent is not known until a response arrives, so failures are reported with parent
        // id 0.
        PostRepository.reportCommentStatus(queueId, postId, 0, getResponse());
    }

    @Override
    protected void onSuccess() {
        // A reply's parent id comes from response.result.parentComment, and a top-level comment
        // gets 0, the same value other jobs use for no parent.
        long parentCommentId = response.result.parentComment != null
                ? response.result.parentComment.commentId
                :0;
        switch (mode) {
            case ADD:
                Pair<Integer, DsApiDiscussionComment> pendingPair =
                        PostRepository.takePendingComment(postId, parentCommentId, commentId);
                // When a pending entry is found it is applied, and the fetched comment is not
                // saved in that case.
                if (pendingPair != null) {
                    PostRepository.applyPendingChange(pendingPair);
                } else {
                    PostRepository.saveComment(postId, parentCommentId, response.result.comment, false);
                }
                break;
            case EDIT:
                PostRepository.updateComment(postId, response.result.comment);
                break;
        }
    }

    public enum CommentSaveMode {
        ADD,
        EDIT
    }
}
