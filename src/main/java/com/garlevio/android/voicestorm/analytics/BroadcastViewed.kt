/*
 * Analytics event carrying an optional viewed time and a Boolean completion callback.
 */
package com.garlevio.android.voicestorm.analytics

class BroadcastViewed(val viewedTime: Long?, val completion: (Boolean) -> Unit) : AnalyticsEvent()
