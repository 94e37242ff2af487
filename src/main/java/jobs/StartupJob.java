/*
 * Runs the stored-credential sign-in for the given user and sphere on a job-queue consumer thread
 * and times it with the wall clock. The result and elapsed milliseconds are then posted to the
 * main looper, so the callback always runs on the UI thread.
 */
package jobs;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.garlevio.android.voicestorm.TargetCallback;

import app.auth.DsApiHelper;

/**
 * Signs in with what the device has stored (DsApiHelper.autoLogin) and loads the community, then
 * hands the time it took and the result to the callback on the main thread.
 */
public class StartupJob extends Job {

    private final long userSelected;
    private final long sphereSelected;
    /**
     * Transient keeps the callback out of Java serialization of the job.
     */
    private final transient TargetCallback callback;

    public StartupJob(long userSelected, long sphereSelected, TargetCallback callback) {
        // Params(10) gives the job priority 10 in the queue.
        super(new Params(10));
        this.userSelected = userSelected;
        this.sphereSelected = sphereSelected;
        this.callback = callback;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        long start = System.currentTimeMillis();
        DsApiHelper.InitAccountResult result = DsApiHelper.autoLogin(getApplicationContext(), userSelected, sphereSelected);
        // Wall-clock difference: a start of 1000 and an end of 1350 give 350 ms.
        long loginTime = System.currentTimeMillis() - start;
        new Handler(Looper.getMainLooper()).post(() -> callback.invoke(loginTime, result));
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable cancels the job instead of retrying it, and with the empty onCancel the
        // callback is then never called.
        return RetryConstraint.CANCEL;
    }
}
