package com.garlevio.dsapi.v1.type

import com.google.gson.JsonObject

/**
 * What a custom page script returned; data is the JSON object it produced.
 */
data class DsApiScriptRun(
    @JvmField var data: JsonObject? = null
)
