package unnamed

import com.torbedor.iReader.mmkv.MMKVData

/**
 * 通知相关数据
 */
object NoticeData : MMKVData("NoticeData") {

    /** This object under the name the Java callers read (NoticeData.instance). */
    @JvmField
    val instance: NoticeData = this


    // ==================== Property Accessors ====================

    var firstInstallTime: Long by long("notification_first_install_time")
    /**
     * Stored keys carry notification_ prefixes instead of the property names; keep them unchanged
     * so saved values still load.
     */
    var lastShowDate: String by string("notification_reminder_last_show_date")
    var configDays: String by string("notification_reminder_config_days")
    var configUpdateTime: Long by long("notification_reminder_config_update_time")
    var shownIntervals: String by string("notification_reminder_shown_intervals")
}
