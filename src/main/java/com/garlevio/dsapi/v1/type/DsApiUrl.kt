package com.garlevio.dsapi.v1.type

/**
 * A URL the community configures.
 */
class DsApiUrl
