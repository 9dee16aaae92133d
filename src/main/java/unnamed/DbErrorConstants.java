package unnamed;

/**
 * DB error constants
 */

public final class DbErrorConstants {

    /**
     * 数据库初始化异常
     */
    public static final String DB_INIT_ERROR_ACTION =
        "com.huawei.hvi.ability.component.db.manager.base.constant.DbEvent.ACTION_DATABASE_INIT_ERROR";

    /**
     * 数据库异常描述
     */
    public static final String EXTRA_ERR_BRIEF_MSG = "extra_err_brief_msg";

    /**
     * 数据库错误详情
     */
    public static final String EXTRA_ERR_STACK_TRACE = "extra_err_stack_trace";
}
