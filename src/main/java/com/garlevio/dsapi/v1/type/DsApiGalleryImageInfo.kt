package com.garlevio.dsapi.v1.type

/**
 * An image of a post's gallery, as sent when a post is created.
 */
class DsApiGalleryImageInfo
