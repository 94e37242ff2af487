package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/** Work run once on the job queue's background thread: execute() does it, a failure is not retried. */
public abstract class BackgroundTask extends Job {

    protected BackgroundTask() {
        this(new Params(1));
    }

    protected BackgroundTask(Params params) {
        super(params);
    }

    /** The work; runs on a job queue thread. */
    public abstract void execute() throws Exception;

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        execute();
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }
}
