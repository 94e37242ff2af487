/*
 * Registers the module feature with the SDK. Its uploader and its file persistence are both built
 * from the shared CoreFeature settings. createOptions sends data to the configured endpoint, using
 * the client token, service, environment, SDK version, HTTP client and device info.
 */
package app.module

import android.content.Context
import config.Configuration
import feature.CoreFeature
import feature.SdkFeature
import persistence.PersistenceStrategy
import runtime.defaultLogger
import storage.StorageDirectory
import upload.DataUploader
import uploader.ModuleDataUploader

internal object CoreFeatureModule : SdkFeature<Any, Configuration.Feature.Module>() {
    override fun createOptions(configuration: Configuration.Feature.Module): DataUploader {
        return ModuleDataUploader(
            configuration.endpointUrl,
            CoreFeature.clientToken,
            CoreFeature.serviceName,
            CoreFeature.envName,
            CoreFeature.sdkVersion,
            CoreFeature.okHttpClient,
            CoreFeature.androidInfoProvider
        )
    }

    override fun create(
        context: Context,
        configuration: Configuration.Feature.Module
    ): PersistenceStrategy<Any> {
        // Records pass through the tracking-consent provider and are written on the persistence
        // executor. They use local encryption under the storage directory resolved from the
        // context.
        return ModuleFilePersistenceStrategy(
            CoreFeature.trackingConsentProvider,
            context,
            CoreFeature.persistenceExecutorService,
            defaultLogger(),
            CoreFeature.localDataEncryption,
            StorageDirectory.resolve(context)
        )
    }
}
