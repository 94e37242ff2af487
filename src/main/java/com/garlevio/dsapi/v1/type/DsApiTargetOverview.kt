package com.garlevio.dsapi.v1.type

/**
 * A target a post is aimed at.
 */
class DsApiTargetOverview
