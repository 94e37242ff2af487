/*
 * Application subclass that builds the app's shared services in onCreate, then tracks whether an
 * activity is attached through AppLifecycleTracker callbacks. Work passed to runWhenInitialized
 * runs at once while the tracker reports started; otherwise it waits in a locked FIFO queue. That
 * queue is drained on the next onAttach, or dropped on a background memory trim. Each attach
 * re-reads managed restrictions, may request app info for a dialog, and registers a receiver for
 * restriction changes that the next detach unregisters. Theme style and colour state live here,
 * and other code reaches the instance through appContext.
 */
package com.garlevio.android.voicestorm

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.RestrictionsManager
import android.util.Log
import android.util.SparseBooleanArray
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.core.content.ContextCompat
import app.auth.DsApiHelper
import app.cache.ImageCacheManager
import app.config.AppConfig
import app.net.NetworkManager
import app.net.AppConfig as ServerConfig
import app.ui.AppLifecycleCallback
import app.ui.AppLifecycleTracker
import app.ui.BaseApplication
import core.EventBus
import app.ui.NotificationReceiver
import app.ui.PostRepository
import app.ui.SchemeListenerRegistry
import util.AppInfoDialogs
import app.util.Utilities
import analytics.DysiAnalyticsProvider as CoreAnalyticsProvider
import analytics.DataDogProvider
import analytics.EventDispatcher
import analytics.FirebaseAnalyticsTracker
import analytics.PendoSessionManager
import com.garlevio.android.voicestorm.analytics.AppLaunch
import com.garlevio.dscore.ui.components.DsTextView
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo
import com.garlevio.enterprise.iamvz.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jobs.ApiRepository
import java.util.LinkedList

/**
 * Application entry point that also receives activity attach/detach callbacks from
 * AppLifecycleTracker through AppLifecycleCallback.
 */
open class VoiceStormApp : BaseApplication(), AppLifecycleCallback {
    @JvmField
    var appSettings: NetworkManager? = null
    
    val eventBus: EventBus = EventBus()
    
    var dataStore = SchemeListenerRegistry()
        private set
    
    /**
     * Queued tasks, guarded by synchronizing on the list itself; LinkedList keeps removal from the
     * head cheap for FIFO polling.
     */
    private val pendingTasks: MutableList<Runnable> = LinkedList<Runnable>()
    
    lateinit var jobManager: ApiRepository
        private set
    private lateinit var restrictionsReceiver: BroadcastReceiver
    lateinit var appLifecycle: AppLifecycleTracker
        private set
    
    /**
     * Becomes AppTheme_Dark once a light colour is passed to setThemeColor, and is never reset to
     * AppTheme here.
     */
    @StyleRes var themeRes: Int = R.style.AppTheme
        private set
    
    @get:ColorInt
    var themeColor: Int? = null
        private set
    
    override fun onCreate() {
        super.onCreate()
        // Must be assigned before the broadcast manager lookup below, which reads appContext.
        appContext = this
        jobManager = ImageCacheManager.getInstance(this).imageCache
        initImageLoader()
        SparseBooleanArray()
        // Built here but only registered and unregistered in onAttach and onDetach.
        restrictionsReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                applyRestrictions()
            }
        }
        val broadcastManager = LocalBroadcastManager.getInstance(appContext)
        broadcastManager.registerReceiver(NotificationReceiver(), IntentFilter(NotificationReceiver.ACTION_NAME))
        // Creates appLifecycle; isAppInForeground and runWhenInitialized throw until this has run.
        initLifecycle()
        
        initAnalytics()
        
        enableCrashlytics()
        
        initTextViewFlags()
    }
    
    override fun onTrimMemory(level: Int) {
        // At background level or above, queued tasks are discarded and never run, so callers
        // cannot rely on deferred work surviving the app going to the background.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            synchronized(pendingTasks) {
                pendingTasks.clear()
            }
        }
        PostRepository.trimMemory(level)
        super.onTrimMemory(level)
    }
    
    /**
     * Overrides must still assign appLifecycle, because the lateinit property is read by
     * isAppInForeground.
     */
    open fun initLifecycle() {
        appLifecycle = AppLifecycleTracker()
        appLifecycle.addCallback(this)
        registerActivityLifecycleCallbacks(appLifecycle)
    }
    
    protected open fun initImageLoader() {
        // Registers the view tag id used by the image loader
        com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.glide_view_target_tag)
    }
    
    /**
     * Each task runs outside the lock, so a task that calls runWhenInitialized while foreground
     * runs inline instead of deadlocking on the queue.
     */
    private fun runPendingTasks() {
        var next = pollPendingTask()
        while (next != null) {
            next.run()
            next = pollPendingTask()
        }
    }
    
    /**
     * Removes the head under the lock and returns null when empty, so runPendingTasks stops once
     * the queue is drained.
     */
    private fun pollPendingTask(): Runnable? {
        synchronized(pendingTasks) {
            if (pendingTasks.isEmpty()) {
                return null
            }
            return pendingTasks.removeAt(0)
        }
    }
    
    /**
     * Tasks queued here run in insertion order on the thread that calls onAttach.
     */
    fun runWhenInitialized(task: Runnable) {
        if (isAppInForeground) {
            task.run()
        } else {
            synchronized(pendingTasks) {
                pendingTasks.add(task)
            }
        }
    }
    
    override fun onAttach(withActivity: Activity) {
        // Deferred tasks run before restrictions are applied and before the app info request.
        runPendingTasks()
        applyRestrictions()
        val serverConfig = ServerConfig.getInstance()
        val baseHost = serverConfig.hostName
        // App info is requested only when a server host name is set; a null or empty host skips
        // the dialog.
        if (!baseHost.isNullOrEmpty()) {
            val appInfoReceiver = AppInfoReceiver(withActivity)
            AppInfoDialogs.requestAppInfo(appInfoReceiver)
        }
        // Registration happens on every attach and is undone on every detach, so attach and detach
        // must alternate; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        registerReceiver(restrictionsReceiver, IntentFilter("android.intent.action.APPLICATION_RESTRICTIONS_CHANGED"))
    }
    
    override fun onDetach() {
        unregisterReceiver(restrictionsReceiver)
        PostRepository.setInForeground(false)
    }
    
    /** Sets up the API helper (and with it the community configuration) if nothing has yet. */
    fun ensureInitialized() {
        DsApiHelper.getInstance(this)
    }

    val isAppInForeground: Boolean
        get() = appLifecycle.isStarted
    
    /**
     * Returns false for null or for a colour equal to the stored one. A light colour switches the
     * theme to the dark style and stores the colour dimmed by 0.3 instead of the colour passed in.
     */
    fun setThemeColor(@ColorInt color: Int?): Boolean {
        if (color != null && color != themeColor) {
            themeColor = color
            if (Utilities.isLightColor(color)) {
                themeRes = R.style.AppTheme_Dark
                themeColor = Utilities.dimColor(color, 0.3f)
            }
            return true
        }
        return false
    }
    
    protected open fun initAnalytics() {
        val dispatcher = EventDispatcher
        
        // provider registration
        dispatcher.register(
            CoreAnalyticsProvider(),
            FirebaseAnalyticsTracker(),
            PendoSessionManager,
            DataDogProvider(this)
        )
        
        dispatcher.onEvent(AppLaunch())
    }
    
    protected open fun enableCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }
    
    protected fun initTextViewFlags() {
        // The lambda is evaluated each time DsTextView asks, so a later change to the staging flag
        // takes effect without resetting the provider.
        DsTextView.copyDisabledProvider = { AppConfig.isStagingEnabled() }
    }
    
    protected open fun applyRestrictions() {
        val restrictionsManager = getSystemService(Context.RESTRICTIONS_SERVICE)
        if (restrictionsManager is RestrictionsManager) {
            val restrictions = restrictionsManager.applicationRestrictions
            Log.i("RestrictionManager", "Restriction count = " + restrictions.size())
            // An empty restriction bundle leaves the earlier AppConfig values in place. A missing
            // copy-paste key reads as false, and a missing package name reads as null.
            if (restrictions.size() > 0) {
                AppConfig.setEnabled(restrictions.getBoolean("DSDisableCopyPaste", false))
                AppConfig.setPackageName(restrictions.getString("DSEmailClientPackageName"))
            }
        }
    }
    
    /**
     * Callback for AppInfoDialogs.requestAppInfo; it can be invoked from any thread because
     * display is posted to the activity's UI thread.
     */
    class AppInfoReceiver(private val activity: Activity) : (DsApiMobileAppInfo) -> Unit {
        override fun invoke(appInfo: DsApiMobileAppInfo) {
            onAppInfo(appInfo)
        }
        
        fun onAppInfo(appInfo: DsApiMobileAppInfo) {
            activity.runOnUiThread { showAppInfo(activity, appInfo) }
        }
        
        private fun showAppInfo(withActivity: Activity, appInfo: DsApiMobileAppInfo) {
            AppInfoDialogs.showAppInfoDialog(withActivity, appInfo)
        }
    }
    
    /** The community's accent colour, else the theme's. */
    fun getAccentColor(): Int = DsApiHelper.getCurrentAccentColor() ?: ContextCompat.getColor(this, R.color.primary)

    companion object {
        // Set in onCreate; any read before that throws UninitializedPropertyAccessException.
        lateinit var appContext: VoiceStormApp
    }
}
