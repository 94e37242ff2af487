package com.garlevio.dsapi.v1.type

/**
 * A comment left on a post on another network.
 */
class DsApiPostSocialComment
