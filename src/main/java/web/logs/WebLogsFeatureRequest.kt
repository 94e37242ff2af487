/*
 * Sets up a BaseViewModel of JsonObject for web logs; the constructor arguments only feed the
 * superclass.
 */
package web.logs

import actions.SubmitActions
import android.content.Context
import com.google.gson.JsonObject
import consent.ConsentProvider
import files.FileOrchestrator
import java.util.concurrent.ExecutorService
import logging.InternalLogger
import metrics.MetricsConfig
import persistence.BaseViewModel
import persistence.FileHandler
import storage.LocaleApplier

/**
 * The superclass gets a FileOrchestrator named "web-logs", with a new SubmitActions, a
 * LocaleApplier and a FileHandler built from the metrics settings. The executor and logger go to
 * both the orchestrator and the base class.
 */
internal class WebLogsFeatureRequest(
    consentProvider: ConsentProvider,
    context: Context,
    executorService: ExecutorService,
    internalLogger: InternalLogger,
    metricsConfig: MetricsConfig?
) : BaseViewModel<JsonObject>(
    FileOrchestrator(consentProvider, context, "web-logs", executorService, internalLogger),
    executorService,
    SubmitActions(),
    LocaleApplier.create(),
    internalLogger,
    FileHandler.create(internalLogger, metricsConfig)
)
