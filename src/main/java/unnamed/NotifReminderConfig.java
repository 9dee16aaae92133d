/*
 * Notification reminder settings: an update time and a list of rule ids, compared by rule ids
 * alone.
 */
package unnamed;

/**
 * 通知提醒接口的配置.<br>
 *
 */
public class NotifReminderConfig
{
    /**
     * 日志的TAG前缀.
     */
    public static final String TAG_PREFIX = "[NotifReminder] ";

    public long updateTime;

    /**
     * 规则id列表.
     */
    public int[] ruleIds;

    /**
     * True only when both arrays are non-null and hold the same ids in the same order, so {1, 2}
     * against {2, 1} is false; updateTime is ignored.
     */
    public boolean isSameConfig(NotifReminderConfig config)
    {
        if (config == null || config.ruleIds == null)
        {
            return false;
        }
        if (this.ruleIds == null)
        {
            return false;
        }
        if (this.ruleIds.length != config.ruleIds.length)
        {
            return false;
        }
        // 有一个不同就返回false
        for (int i = 0; i < ruleIds.length; i++)
        {
            if (this.ruleIds[i] != config.ruleIds[i])
            {
                return false;
            }
        }
        return true;
    }
}
