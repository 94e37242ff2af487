/*
 * Builds the web-logs storage and uploader from the shared SdkCore values. Storage is a
 * WebLogsFeatureRequest given the core's consent provider, executor and metrics settings. The
 * uploader gets the core's API key, package, source and SDK identity.
 */
package web.logs

import android.content.Context
import com.google.gson.JsonObject
import core.FeatureFactory
import core.SdkCore
import com.datadog.android.core.configuration.Configuration
import storage.SurveyApi
import transport.Uploader
import upload.LogsUploader
import util.Loggers

internal object WebLogsFeatureFactory : FeatureFactory<JsonObject, Configuration.Feature.Logs>() {

    override fun createStorage(
        context: Context,
        configuration: Configuration.Feature.Logs
    ): SurveyApi<JsonObject> {
        // Each call reads SdkCore again, so the result uses whatever values the core holds at that
        // moment.
        val core = SdkCore
        return WebLogsFeatureRequest(
            consentProvider = core.consentProvider,
            context = context,
            executorService = core.executorService,
            internalLogger = Loggers.getInternalLogger(),
            metricsConfig = core.metricsConfig
        )
    }

    /**
     * Only the endpoint URL comes from the Logs configuration; every other uploader argument comes
     * from SdkCore or the internal logger.
     */
    override fun createUploader(configuration: Configuration.Feature.Logs): Uploader {
        val core = SdkCore
        return LogsUploader(
            endpointUrl = configuration.endpointUrl,
            apiKey = core.apiKey,
            packageName = core.packageName,
            packageVersion = core.packageVersion,
            source = core.source,
            sdkVersion = core.sdkVersion,
            logger = Loggers.getInternalLogger()
        )
    }
}
