package com.garlevio.dsapi.v1.type

/**
 * A network account the member connected for sharing. provider and status hold the
 * ChannelTypeEnum and UserChannelStatusEnum names.
 */
data class DsApiUserChannel(
    @JvmField var userChannelId: Long = 0L,
    @JvmField var userId: Long = 0L,
    @JvmField var provider: String? = null,
    @JvmField var status: String? = null,
    @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null
) {
    fun getStatus(): DsApiEnums.UserChannelStatusEnum? =
        DsApiEnums.UserChannelStatusEnum.values().firstOrNull { it.name == status }

    fun getProvider(): DsApiEnums.ChannelTypeEnum? =
        DsApiEnums.ChannelTypeEnum.values().firstOrNull { it.name == provider }
}
