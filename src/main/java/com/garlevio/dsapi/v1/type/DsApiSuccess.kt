package com.garlevio.dsapi.v1.type

/**
 * The body of a request that only reports success.
 */
class DsApiSuccess
