package com.garlevio.dsapi.v1.type

/**
 * A disclosure the community adds when a post is shared.
 */
class DsApiPostShareDisclosure
