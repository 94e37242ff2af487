/*
 * Loads the community's security settings off the main thread and exposes them as LiveData.
 * Calling refresh runs fetchSecurity on a worker from a new cached thread pool. A successful
 * response with non-null security is posted to _security; failures or missing data leave the last
 * value unchanged.
 */
package com.garlevio.android.voicestorm.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.DsApiRequests as ApiRequests
import app.net.ResponseUtils
import com.garlevio.dsapi.v1.type.DsApiCommunitySecurity
import com.garlevio.dsapi.v1.type.DsApiEnums
import java.util.concurrent.Executors

class CommunitySecurityViewModel : ViewModel() {
    private val _security = MutableLiveData<DsApiCommunitySecurity>()
    val security: LiveData<DsApiCommunitySecurity> = _security

    fun refresh() {
        Executors.newCachedThreadPool().execute { fetchSecurity() }
    }

    private fun fetchSecurity() {
        ApiRequests.getCommunity(listOf(DsApiEnums.CommunityIncludesEnum.Security))
            .takeIf { ResponseUtils.isSuccess(it) }
            ?.result
            ?.security
            ?.also { _security.postValue(it) }
    }
}
