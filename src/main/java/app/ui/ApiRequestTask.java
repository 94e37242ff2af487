/*
 * Runs one API request as a job-queue job and reports the outcome on the main thread. onRun calls
 * the subclass's fetchResponse on the job's worker thread and keeps the reply in response. It then
 * passes ApiLogger.hasError of that reply to postResult, which posts onSuccess or onFailure
 * through the shared main-thread Handler unless the job is cancelled. The job is never retried:
 * the retry limit is 0 and any throwable cancels it. onCancel also goes through postResult, with
 * failed set to false.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.DsApiResponse;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.lang.ref.WeakReference;

import app.net.ApiLogger;

public abstract class ApiRequestTask<T> extends Job
{
    public static final String TAG = ApiRequestTask.class.getSimpleName();

    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Held weakly so a queued job does not keep the context alive. Only the Context constructors
     * set it, so getContext needs one of them and may still return null once the context is gone.
     */
    protected WeakReference<Context> contextRef;

    protected transient DsApiResponse<T> response;

    public ApiRequestTask()
    {
        super(new Params(5));
    }

    public ApiRequestTask(String name)
    {
        super(new Params(5).addTags(name));
    }

    private void notifySuccess()
    {
        onSuccess();
    }

    private void notifyFailure()
    {
        onFailure();
    }

    public ApiRequestTask(Context context)
    {
        this(context, new Params(5));
    }

    @Override
    protected int getRetryLimit()
    {
        return 0;
    }

    public ApiRequestTask(Params options)
    {
        super(options);
    }

    public ApiRequestTask(Context context, Params options)
    {
        super(options);
        contextRef = new WeakReference<>(context);
    }

    /**
     * Nothing is posted when isCancelled() returns true. Otherwise the result callbacks run on the main
     * thread.
     */
    protected void postResult(boolean failed)
    {
        if(isCancelled()) return;
        if(failed)
            mainHandler.post(() -> notifyFailure());
        else
            mainHandler.post(() -> notifySuccess());
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable t, int runCount, int maxRunCount)
    {
        return RetryConstraint.CANCEL;
    }

    @Override
    protected void onCancel(int runCount, @Nullable Throwable t)
    {
        postResult(false);
    }

    @Override
    public void onAdded(){}

    @Override
    public void onRun()
    {
        response = fetchResponse();
        // The reply is stored before posting so onSuccess and onFailure can read it through
        // getResponse and getResult.
        postResult(ApiLogger.hasError(response));
    }

    public abstract DsApiResponse<T> fetchResponse();
    protected abstract void onSuccess();
    protected abstract void onFailure();

    protected Context getContext()
    {
        return contextRef.get();
    }

    public DsApiResponse<T> getResponse()
    {
        return response;
    }
    public T getResult()
    {
        return response.result;
    }
}
