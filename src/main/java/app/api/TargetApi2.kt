package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionsInfo
import com.garlevio.dsapi.v1.type.DsApiTargetsInfo

import java.util.LinkedHashMap

object TargetApi2 {

    /**
     * Retrieve a list of target definitions in the Content Protection hierarchy.<br>
     * Content Protection determines what content for which targets a user can receive.
     *
     * @param targetsOnly `true` if definitions should all have targets.
     */
    fun getTargetDefinitions(targetsOnly: Boolean?): NetworkRequest<DsApiTargetDefinitionsInfo> {

        // LinkedHashMap keeps insertion order, so keys iterate in the order they are added.
        val params = LinkedHashMap<String, Any>()
        // The key is childTargetsOnly, not the argument name; when targetsOnly is null the key is
        // left out entirely.
        if (targetsOnly != null) { params["childTargetsOnly"] = targetsOnly }

        return NetworkRequest.RequestBuilder(DsApiTargetDefinitionsInfo::class, "GET", "targets", false)
                .setParameters(params)
                .build()
    }

    /**
     * Retrieve a list of targets assigned to a user.
     *
     *
     * Canonical Path: /user/:userId/targets
     *
     * @param userId Identifier of the user.
     */
    fun getUserTargets(userId: Long): NetworkRequest<DsApiTargetsInfo> {

        return NetworkRequest.RequestBuilder(DsApiTargetsInfo::class, "GET", "user/$userId/targets", false)
                .build()
    }

    /**
     * Update the list of targets assigned to a user.
     *
     *
     * Canonical Path: /user/:userId/targets
     *
     * @param userId Identifier of the user.
     * @param targetIds List of targets.
     * @param definitionIds List of target definitions for authorization validation (Content Protection).
     */
    fun updateUserTargets(userId: Long, targetIds: List<Long>, definitionIds: List<Long>?): NetworkRequest<DsApiSuccess> {

        val params = LinkedHashMap<String, Any>()
        // Always sent, since targetIds is non-null; [3, 7, 12] becomes "3,7,12", and an empty list
        // still adds the key.
        params["targetIds"] = targetIds.joinToString(",")

        // Null leaves definitionIds out; a list is joined the same way as targetIds.
        if (definitionIds != null) { params["definitionIds"] = definitionIds.joinToString(",") }

        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "PUT", "user/$userId/targets", false)
                .setParameters(params)
                .build()
    }

}
