package com.garlevio.dsapi.v1.type

/**
 * An organization a member is affiliated with.
 */
class DsApiUserAffiliation
