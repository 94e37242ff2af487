package com.garlevio.dsapi.v1.type

/**
 * The community's custom pages.
 */
class DsApiCustomPages
