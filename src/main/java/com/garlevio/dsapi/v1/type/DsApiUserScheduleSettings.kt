package com.garlevio.dsapi.v1.type

/**
 * When the member's planned shares may go out.
 */
class DsApiUserScheduleSettings
