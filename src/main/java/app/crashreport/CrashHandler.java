/*
 * Installs a process-wide uncaught-exception handler. It saves crash reports for exceptions that
 * InstrumentUtility attributes to the SDK, then passes every exception to the handler installed
 * before it. enable() first uploads reports saved earlier, then installs the handler once; a
 * second call only logs a warning. The upload sorts the valid saved reports, sends at most five
 * and clears the loaded reports after a successful response.
 */
package app.crashreport;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.facebook.GraphRequest;
import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

import com.facebook.internal.Utility;

import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getCanonicalName();
    // Handler that was current before enable() ran. When it is null, uncaughtException only saves
    // the report.
    @Nullable
    private final Thread.UncaughtExceptionHandler defaultHandler;
    // Non-null after the first enable(); later calls see it and skip installation.
    @Nullable
    private static CrashHandler instance;

    // Synchronized so concurrent calls cannot both see instance as null and install two handlers.
    public static synchronized void enable() {
        // Cached reports are sent before installation, and only when FacebookSdk.getAutoLogAppEventsEnabled() is true.
        if(FacebookSdk.getAutoLogAppEventsEnabled()) {
            sendCachedReports();
        }

        if(instance != null) {
            Log.w(TAG, "Already enabled!");
        } else {
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            instance = new CrashHandler(defaultHandler);
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
    }

    // Does nothing when data processing is restricted. Invalid report files are skipped, and the
    // rest are sorted by InstrumentData's own ordering before the first five are taken, so with 8
    // valid reports only the first 5 in that order are sent.
    private static void sendCachedReports() {
        if(!Utility.isDataProcessingRestricted()) {
            File[] files = InstrumentUtility.listExceptionReportFiles();
            final ArrayList reports = new ArrayList();
            File[] reportFiles = files;
            int count = files.length;

            int i;
            for(i = 0; i < count; ++i) {
                File file = reportFiles[i];
                InstrumentData report = InstrumentData.Builder.load(file);
                if(report.isValid()) {
                    reports.add(report);
                }
            }

            Collections.sort(reports, new Comparator<InstrumentData>() {
                @Override
                public int compare(InstrumentData o1, InstrumentData o2) {
                    return o1.compareTo(o2);
                }
            });
            JSONArray reportArray = new JSONArray();

            // Send at most five reports
            for(i = 0; i < reports.size() && i < 5; ++i) {
                reportArray.put(reports.get(i));
            }

            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    try {
                        // Files are deleted only when getError() is null and getJSONObject() reports success as true.
                        // A missing success key throws JSONException, which is ignored, so the
                        // files stay on disk.
                        if(response.getError() == null && response.getJSONObject().getBoolean("success")) {
                            for(int report = 0; reports.size() > report; ++report) {
                                ((InstrumentData)reports.get(report)).clear();
                            }
                        }
                    } catch (JSONException ignored) {
                    }

                }
            };
            InstrumentUtility.sendReports("crash_reports", reportArray, callback);
        }
    }

    private CrashHandler(@Nullable Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Only SDK-related throwables are analyzed and saved, and sendCachedReports picks up the
        // saved reports on a later enable().
        if(InstrumentUtility.isSDKRelatedException(throwable)) {
            ExceptionAnalyzer.execute(throwable);
            InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashReport).save();
        }

        // Every throwable, SDK-related or not, reaches the previous handler when one exists.
        if(this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);
        }

    }
}
