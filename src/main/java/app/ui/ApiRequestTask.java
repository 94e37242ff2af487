package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.DsApiResponse;

import d.i_2;
import d.o_2;
import d.q_2;

import java.lang.ref.WeakReference;

import app.net.ApiLogger;

public abstract class ApiRequestTask<T> extends i_2
{
    public static final String TAG = ApiRequestTask.class.getSimpleName();

    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the Context constructors set this; with the other constructors getContext throws.
     */
    protected WeakReference<Context> contextRef;

    protected transient DsApiResponse<T> response;

    public ApiRequestTask()
    {
        super(new o_2(5));
    }

    public ApiRequestTask(String name)
    {
        super(new o_2(5).a(name));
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
        this(context, new o_2(5));
    }

    @Override
    protected int f()
    {
        return 0;
    }

    public ApiRequestTask(o_2 options)
    {
        super(options);
    }

    public ApiRequestTask(Context context, o_2 options)
    {
        super(options);
        contextRef = new WeakReference<>(context);
    }

    /**
     * Nothing is posted when j() returns true. Otherwise the result callbacks run on the main
     * thread.
     */
    protected void postResult(boolean failed)
    {
        if(j()) return;
        if(failed)
            mainHandler.post(() -> notifyFailure());
        else
            mainHandler.post(() -> notifySuccess());
    }

    @Override
    protected q_2 s(Throwable t, int runCount, int maxRunCount)
    {
        return q_2.f;
    }

    @Override
    protected void m(int runCount, @Nullable Throwable t)
    {
        // Reports success, not failure.
        postResult(false);
    }

    @Override
    public void l(){}

    @Override
    public void n()
    {
        // The response is stored before the result is posted, so onSuccess and onFailure can read
        // it.
        response = fetchResponse();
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
    /**
     * Throws while no response has been fetched.
     */
    public T getResult()
    {
        return response.result;
    }
}
