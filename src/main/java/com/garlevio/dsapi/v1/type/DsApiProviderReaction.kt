package com.garlevio.dsapi.v1.type

/**
 * A reaction a network allows on a post, such as a like. reactionType holds the
 * ProviderReactionTypeEnum name; maxCharacterLimit 0 means no limit.
 */
data class DsApiProviderReaction(
    @JvmField var reactionType: String? = null,
    @JvmField var displayText: String? = null,
    @JvmField var maxCharacterLimit: Int = 0
) {
    fun getReactionType(): DsApiEnums.ProviderReactionTypeEnum? =
        DsApiEnums.ProviderReactionTypeEnum.values().firstOrNull { it.name == reactionType }
}
