package unnamed;

/**
 * 基本值常量定义
 *
 */
public interface DimensionConstants {
    /**维度常量: 倍数值常量: -1 。*/
    int MINUS_ONE = -1;

    /**维度常量: 倍数值常量: -2 。*/
    int MINUS_TWO  = -2;

    /**维度常量: 大小值常量: 24dp 。*/
    int DP_24 = ResUtils.dp2Px(24.0f);

    /**维度常量: 大小值常量: 8dp 。*/
    int DP_8 = ResUtils.dp2Px(8.0f);

    /**维度常量: 0.7的倍数值常量 。*/
    float SCALE_0_70 = 0.7f;

    /**维度常量: 1.0的倍数值常量 。*/
    float SCALE_1_00 = 1f;

    /**维度常量: 1.3的倍数值常量 。*/
    float SCALE_1_30 = 1.3f;

    /**维度常量: 1.7的倍数值常量 。*/
    float SCALE_1_70 = 1.7f;

    /**维度常量: 1.96的倍数值常量 。*/
    float SCALE_1_96 = 1.96f;

    /**维度常量: 2.33的倍数值常量 。*/
    float SCALE_2_33 = 2.33f;

    /**维度常量: 2.38的倍数值常量 。*/
    float SCALE_2_38 = 2.38f;

    /**维度常量: 2.47的倍数值常量 。*/
    float SCALE_2_47 = 2.47f;

    /**维度常量: 4.7的倍数值常量 。*/
    float SCALE_4_70 = 4.7f;

    /**维度常量: 1.82的倍数值常量 。*/
    float SCALE_1_82 = 1.82f;

    /**维度常量: 0.37的倍数值常量 。*/
    float SCALE_0_37 = 0.37f;

    /**维度常量: 0.16的倍数值常量 。*/
    float SCALE_0_16 = 0.16f;

    /**几折的倍数值常量 。*/
    float SCALE_0_75 = 0.75f;//75折


    /**几折的倍数值常量 。*/
    float SCALE_0_78 = 0.78f;//78折
}
