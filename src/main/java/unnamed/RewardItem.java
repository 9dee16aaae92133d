package unnamed;

/**
 * 奖励接口
 */
public interface RewardItem {
    /**
     * 获取奖励ID
     *
     * @return 奖励ID
     */
    Long getId();

    /**
     * 获取奖励价值
     *
     * @return 奖励价值
     */
    Long getValue();

    /**
     * 获取过期时间
     *
     * @return 过期时间
     */
    String getExpireTime();

    /**
     * 获取最小消费额
     *
     * @return 最小消费额
     */
    Long getMinConsumeAmount();

    /**
     * 根据是否更新时间，是否显示后缀，返回UI显示文字
     *
     * @param simple 是否只需要简单形式，即无更新文字可能有后缀两部分组成
     * @return 文字
     */
    CharSequence getCurrentText(boolean simple);

    /**
     * 获取UI显示文字前缀，通常是优惠金额，书券列表会显示有加号箭头
     *
     * @return 头部文字
     */
    CharSequence getTitleText();

    /**
     * 获取轻度障碍朗读文字
     *
     * @return 文字
     */
    String getVisuallyImpairedText();

    /**
     * 获取是否显示箭头
     *
     * @return 是否显示箭头
     */
    int getIconVisibility();
}
