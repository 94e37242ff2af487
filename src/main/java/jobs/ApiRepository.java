package jobs;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.TagConstraint;
import com.birbit.android.jobqueue.config.Configuration;

/**
 * The app's job queue: requests and other background work run on its consumer threads. Every way
 * of adding a job queues it without blocking the caller.
 */
public class ApiRepository extends JobManager {

    public ApiRepository(Configuration configuration) {
        super(configuration);
    }

    public void submit(Job job) {
        addJobInBackground(job);
    }

    public void enqueue(Job job) {
        addJobInBackground(job);
    }

    public void execute(Job job) {
        addJobInBackground(job);
    }

    public void add(Job job) {
        addJobInBackground(job);
    }

    @Override
    public void addJob(Job job) {
        addJobInBackground(job);
    }

    public void cancel(CancelResult.AsyncCancelCallback callback, TagConstraint constraint, String... tags) {
        cancelJobsInBackground(callback, constraint, tags);
    }

    public void cancelJobs(CancelResult.AsyncCancelCallback callback, TagConstraint constraint, String... tags) {
        cancelJobsInBackground(callback, constraint, tags);
    }
}
