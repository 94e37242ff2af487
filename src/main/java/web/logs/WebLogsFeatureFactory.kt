package web.logs

import android.content.Context
import com.google.gson.o_2
import core.FeatureFactory
import core.SdkCore
import s0.b_2.d_2
import storage.SurveyApi
import transport.Uploader
import upload.LogsUploader
import util.Loggers

/**
 * Shared settings come from SdkCore. The configuration supplies only the upload endpoint, and
 * storage does not read it at all.
 */
internal object WebLogsFeatureFactory : FeatureFactory<o_2, d_2.b_3>() {

    override fun createStorage(
        context: Context,
        configuration: d_2.b_3
    ): SurveyApi<o_2> {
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
     * The endpoint comes from the configuration, while the key, package identity and SDK version
     * come from SdkCore.
     */
    override fun createUploader(configuration: d_2.b_3): Uploader {
        val core = SdkCore
        return LogsUploader(
            endpointUrl = configuration.b(),
            apiKey = core.apiKey,
            packageName = core.packageName,
            packageVersion = core.packageVersion,
            source = core.source,
            sdkVersion = core.sdkVersion,
            logger = Loggers.getInternalLogger()
        )
    }
}
