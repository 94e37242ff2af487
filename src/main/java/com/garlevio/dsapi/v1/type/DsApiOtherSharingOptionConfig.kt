package com.garlevio.dsapi.v1.type

/**
 * A way of sharing other than a connected channel, such as e-mail or the share sheet.
 * channelType holds the ChannelTypeEnum name.
 */
data class DsApiOtherSharingOptionConfig(
    @JvmField var channelType: String? = null,
    @JvmField var displayName: String? = null
) {
    fun getChannelType(): DsApiEnums.ChannelTypeEnum? =
        DsApiEnums.ChannelTypeEnum.values().firstOrNull { it.name == channelType }
}
