/*
 * Holds DSP-related values in a singleton whose properties are all delegated to the string,
 * boolean and long helpers of MMKVData, each bound to its own key name. A read or write of a
 * property therefore goes through that delegate, not through a field of this object.
 */
package unnamed

import com.torbedor.iReader.mmkv.MMKVData

/**
 * DSP 数据
 */
object DspData : MMKVData("DspData") {

    /** This object under the name the Java callers read (DspData.instance). */
    @JvmField
    val instance: DspData = this

    // ==================== Property Accessors ====================

    var dspCallback: String by string("dspCallback")
    var dspContentId: String by string("dspContentId")
    var dspAdgroupId: String by string("dspAdgroupId")
    var dspCampaignId: String by string("dspCampaignId")
    var dspChannel: String by string("dspChannel")
    var dspOriginalUri: String by string("dspOriginalUri")
    var dspOriginalChannel: String by string("dspOriginalChannel")
    var dspIsFromLaunch: Boolean by boolean("dspIsFromLaunch")
    var dspFirstActiveTime: Long by long("dspFirstActiveTime")
    var dspFreeSwitchDone: Boolean by boolean("dspFreeSwitchDone")
    /**
     * Seven separate flags, numbered 1 to 7, each under its own key; nothing in this object links
     * them to one another.
     */
    var dspRetainReported1: Boolean by boolean("dspRetainReported1")
    var dspRetainReported2: Boolean by boolean("dspRetainReported2")
    var dspRetainReported3: Boolean by boolean("dspRetainReported3")
    var dspRetainReported4: Boolean by boolean("dspRetainReported4")
    var dspRetainReported5: Boolean by boolean("dspRetainReported5")
    var dspRetainReported6: Boolean by boolean("dspRetainReported6")
    var dspRetainReported7: Boolean by boolean("dspRetainReported7")
    /**
     * This property and dspFreeSwitchEnable pass true as a second argument to boolean; no other
     * boolean here does.
     */
    var dspReportEnable: Boolean by boolean("dspReportEnable", true)
    var dspRetainRepeatEnable: Boolean by boolean("dspRetainRepeatEnable")
    var dspFreeSwitchEnable: Boolean by boolean("dspFreeSwitchEnable", true)
    var dspReEngageReported: Boolean by boolean("dspReEngageReported")
    var dspLogId: String by string("dspLogId")
    /**
     * Unlike the other properties, neither this name nor its key carries the dsp prefix.
     */
    var reportForReEngage: Boolean by boolean("reportForReEngage")
}
