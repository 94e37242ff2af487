/*
 * Turns a scanned barcode into a host name or a numeric link id. When the scanned host belongs to
 * a configured environment other than the selected one, it switches to that environment and
 * commits it through a fresh SettingsViewModel. Community lookups by code or by id go straight to
 * one repository object built with the view model, and their results come back as LiveData.
 */
package app.login

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.google.mlkit.vision.barcode.Barcode
import app.link.LinkPatterns
import logging.NetLogSink
import settings.SettingsViewModel
import app.ui.Result
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.login.LoginViewModel as LoginRepository
import com.garlevio.dsapi.v1.Logger

class BarcodeViewModel : ViewModel() {

    private val javaClassLogger: Logger = Logger("javaClass", loggingProvider = NetLogSink())

    /**
     * Built once per view model instance with a new empty Bundle; search and getById both go
     * through this same object.
     */
    private val repository: LoginViewModel = LoginViewModel(
        VoiceStormApp.appContext,
        Bundle(),
        CommunityRepository.instance,
        LoginRepository.getInstance(),
    )

    fun extractHostFromBarcode(barcode: Barcode): String? {
        // A null raw value, a URI without a host, or a host that matches no configured baseDomain
        // all give null; otherwise the host string is returned unchanged.
        return barcode.rawValue?.let { str ->
            Uri.parse(str).host?.let { host ->
                val authority = Uri.parse(str).authority
                val scheme = Uri.parse(str).scheme
                val path = Uri.parse(str).path
                javaClassLogger.debug {
                    "bar code: $str\nhost = $host\nauthority = $authority\nscheme = $scheme\npath = $path"
                }
                var hostIsFound = false
                // A new SettingsViewModel is created on each call, so the selected option is
                // whatever it holds on construction, not state kept by this class.
                val settingsViewModel = SettingsViewModel()

                val baseDomain = settingsViewModel.selectedOption.baseDomain
                // Plain substring test: when the current environment matches, the host is returned
                // and nothing is switched or committed.
                if (host.contains(baseDomain)) {
                    return@let host
                }
                // Every option whose baseDomain occurs in the host is selected and committed, in
                // list order. With two matches the later one stays selected, because the loop does
                // not stop at the first.
                settingsViewModel.options.forEach {
                    if (host.contains(it.baseDomain)) {
                        javaClassLogger.warn { "Switching environment to ${it.label}." }
                        settingsViewModel.selectOption(it)
                        hostIsFound = true
                        settingsViewModel.commitChanges()
                    }
                }
                if (hostIsFound) {
                    return@let host
                }
                return@let null
            } ?: run {
                return null
            }
        } ?: run {
            return null
        }
    }

    /**
     * Uses the same host and environment rules as extractHostFromBarcode, but returns the first
     * capture group of LinkPatterns.linkIdPattern found anywhere in the raw text, parsed as a
     * Long.
     */
    fun extractLinkIdFromBarcode(barcode: Barcode): Long? {
        return barcode.rawValue?.let { content ->
            Uri.parse(content).host?.let { host ->
                val authority = Uri.parse(content).authority
                val scheme = Uri.parse(content).scheme
                val path = Uri.parse(content).path
                val matcher = LinkPatterns.linkIdPattern.matcher(content)
                if (!matcher.find()) {
                    return null
                }
                // The id is parsed before any environment check, so no match, or a group that does
                // not fit a Long, returns null without touching settings.
                val linkId = matcher.group(1)?.toLongOrNull() ?: return null
                javaClassLogger.debug {
                    "bar code: $content" +
                        "\nhost = $host" +
                        "\nauthority = $authority" +
                        "\nscheme = $scheme" +
                        "\npath = $path" +
                        "index = " +
                        "${path?.indexOf("Link/")} - ${path?.indexOf("/member")}"
                }
                var hostIsFound = false
                val settingsViewModel = SettingsViewModel()

                val baseDomain = settingsViewModel.selectedOption.baseDomain
                if (host.contains(baseDomain)) {
                    return linkId
                }
                settingsViewModel.options
                    .forEach {
                        if (host.contains(it.baseDomain)) {
                            javaClassLogger.warn {
                                "Switching environment to ${it.label}."
                            }
                            settingsViewModel.selectOption(it)
                            settingsViewModel.commitChanges()
                            hostIsFound = true
                        }
                    }
                if (hostIsFound) {
                    return linkId
                }
                return null
            }
        }
    }

    fun search(code: CharSequence?): LiveData<Result<*, DsError>> {
        return repository.findCommunityByCode(code)
    }

    fun getById(id: Long): LiveData<Result<*, DsError>> {
        return repository.findCommunityBySphere(id)
    }
}
