/*
 * Carries one section of a custom page. Unlike most models here, its enum fields are typed
 * directly, so the getters below return them without a name lookup.
 */
package com.garlevio.dsapi.v1.type

/**
 * One section of a custom page.
 */
data class DsApiCustomPageSection(
    @JvmField var type: DsApiEnums.CustomPageSectionTypeEnum? = null,
    @JvmField var displayOrder: Long = 0L,
    @JvmField var categoryId: Long = 0L,
    @JvmField var scriptId: String? = null,
    @JvmField var url: String? = null,
    @JvmField var carouselType: DsApiEnums.CarouselTypeEnum? = null,
    @JvmField var trendingType: DsApiEnums.TrendingTypeEnum? = null,
    @JvmField var categoryName: String? = null,
    @JvmField var content: String? = null,
    @JvmField var images: List<DsApiImageInfo>? = null,
    @JvmField var media: List<DsApiPostMedia>? = null,
    @JvmField var data: List<com.google.gson.JsonObject>? = null,
    @JvmField var cards: List<String>? = null,
    @JvmField var documents: List<DsApiDocumentInfo>? = null
) {
    fun getType(): DsApiEnums.CustomPageSectionTypeEnum? = type

    fun getCarouselType(): DsApiEnums.CarouselTypeEnum? = carouselType

    fun getTrendingType(): DsApiEnums.TrendingTypeEnum? = trendingType
}
