package com.garlevio.dsapi.v1.type

/**
 * The community's legal documents.
 */
data class DsApiCommunityLegal(
    @JvmField var termsOfUse: LegalText? = null
) {
    /**
     * A titled legal document; text is styled HTML.
     */
    data class LegalText(
        @JvmField var title: String? = null,
        @JvmField var text: String? = null
    )
}
