package app.job;

import com.birbit.android.jobqueue.Params;

/** The job queue parameters of a request: its priority and the tags it can be cancelled by. */
public class ApiCallOptions extends Params {

    public ApiCallOptions(int priority) {
        super(priority);
    }

    /** Adds tag (when given) so the job can be cancelled by it. */
    public ApiCallOptions withTag(String tag) {
        if (tag != null) {
            addTags(tag);
        }
        return this;
    }
}
