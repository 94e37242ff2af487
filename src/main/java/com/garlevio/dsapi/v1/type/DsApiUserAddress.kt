package com.garlevio.dsapi.v1.type

/**
 * A member's postal address.
 */
class DsApiUserAddress
