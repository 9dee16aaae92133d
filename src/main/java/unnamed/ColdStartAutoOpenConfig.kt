/*
 * Keeps the settings and reading history used to pick a book to open automatically at cold start,
 * as properties of one MMKVData object named ColdStartAutoOpenData. Each property is delegated
 * through a key and a default value given in its declaration. The clear methods write those
 * defaults back to chosen groups of fields.
 */
package unnamed

import com.torbedor.iReader.mmkv.MMKVData

object ColdStartAutoOpenConfig : MMKVData("ColdStartAutoOpenData") {

    // ==================== 配置相关字段 ====================
    /** 是否需要兜底 */
    var useDefaultConfig by boolean("use_default_config", false)

    /** 自动开书策略类型 */
    var strategyType by int("auto_open_strategy_type", 0)

    /** 推荐位指定的 BookId */
    var recommendBookId by string("auto_open_recommend_book_id", "")

    /** 阅读时长阈值(秒) */
    var thresholdSeconds by int("auto_open_threshold_seconds", 60)

    /** 配置更新时间戳 */
    var configUpdateTime by long("auto_open_config_update_time", 0)

    // ==================== 阅读历史相关字段 ====================

    /** 最近一次阅读书籍 ID */
    var lastReadBookId by string("last_read_book_id", "")

    /** 最近一次阅读书籍路径 */
    var lastReadBookPath by string("last_read_book_path", "")

    /** 最近一次阅读时间戳 */
    var lastReadTime by long("last_read_time", 0)

    /** 最近一次阅读时长 */
    var lastReadDuration by int("last_read_duration", 0)

    /** 最后阅读位置 */
    var lastReadPosition by string("last_read_position", "")

    /** 当前阅读开始时间戳 */
    var readingStartTime by long("reading_start_time", 0)

    /** 当前阅读的书籍 ID */
    var currentReadingBookId by string("current_reading_book_id", "")

    /** 当前阅读的书籍路径 */
    var currentReadingBookPath by string("current_reading_book_path", "")

    /**
     * Resets the history fields, the recommended book and the strategy type. useDefaultConfig,
     * thresholdSeconds and configUpdateTime keep their values.
     */
    fun clearAll() {
        clearHistoryData()
        clearOpenNewBook()
        strategyType = 0
    }

    /**
     * lastReadBookPath and lastReadPosition are not reset here, so they outlive a history clear.
     */
    fun clearHistoryData() {
        readingStartTime = 0L
        currentReadingBookId = ""
        currentReadingBookPath = ""
        lastReadBookId = ""
        lastReadTime = 0L
        lastReadDuration = 0
    }

    /**
     * Only the recommended book id is dropped; the strategy type and threshold stay as they are.
     */
    fun clearOpenNewBook() {
        recommendBookId = ""
    }
}
