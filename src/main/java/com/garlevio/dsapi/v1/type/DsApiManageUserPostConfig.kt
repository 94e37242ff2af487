package com.garlevio.dsapi.v1.type

/**
 * What a member may do when submitting posts: the categories and targets open to them, their
 * defaults, and whether new posts notify followers (postAutoNotification holds the
 * PostAutoNotificationStatusEnum name).
 */
data class DsApiManageUserPostConfig(
    @JvmField var defaults: DsApiUserDefaults? = null,
    @JvmField var postAutoNotification: String? = null,
    @JvmField var openCategoryPermissions: DsApiCategoryPermissions? = null,
    @JvmField var managedCategoryPermissions: DsApiCategoryPermissions? = null,
    @JvmField var targetPermissions: List<DsApiTargetDefPermissions>? = null
) {
    fun getPostAutoNotification(): DsApiEnums.PostAutoNotificationStatusEnum? =
        DsApiEnums.PostAutoNotificationStatusEnum.values().firstOrNull { it.name == postAutoNotification }
}
