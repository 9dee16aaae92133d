/*
 * Holds the fields of a tracking request so Gson can serialize them under the short JSON keys
 * named in each @SerializedName. Values go in through the setters, which store them unchanged.
 * There are no getters, so the fields are read only through Gson reflection.
 */
package com.huawei.phoneservice.faqcommon.webapi.utils

import com.google.gson.annotations.SerializedName

/**
 * Gson body of a tracking request.
 */
class TrackingParams {

    @SerializedName("action")
    private var action: String? = null

    @SerializedName("data")
    private var data: String? = null

    @SerializedName("idsite")
    private var siteId: String? = null

    @SerializedName("r")
    private var random: String? = null

    @SerializedName("t")
    private var timestamp: String? = null

    @SerializedName("tz")
    private var timezone: String? = null

    fun setAction(action: String?) {
        this.action = action
    }

    fun setData(data: String?) {
        this.data = data
    }

    fun setSiteId(siteId: String?) {
        this.siteId = siteId
    }

    fun setRandom(random: String?) {
        this.random = random
    }

    fun setTimestamp(timestamp: String?) {
        this.timestamp = timestamp
    }

    fun setTimezone(timezone: String?) {
        this.timezone = timezone
    }
}
