package com.garlevio.dsapi.v1.type

/**
 * The answer to starting a post video upload.
 */
class DsApiStartUploadPostVideo
