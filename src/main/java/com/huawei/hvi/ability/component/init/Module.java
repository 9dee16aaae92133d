package com.huawei.hvi.ability.component.init;

/**
 * All HVI Module<br>
 */
public enum Module {
    /**
     * Base core
     */
    Base_Core("hviBaseCoreVersion"),

    /**
     * Base stats
     */
    Base_Stats("hviBaseStatsVersion"),

    /**
     * Logic account
     */
    Logic_Account("hviLogicAccountVersion"),

    /**
     * Logic behavior
     */
    Logic_Behavior("hviLogicBehaviorVersion"),

    /**
     * Logic player
     */
    Logic_Player("hviLogicPlayerVersion"),

    /**
     * Logic content
     */
    Logic_Content("hviLogicContentVersion"),

    /**
     * Logic framework
     */
    Logic_Framework("hviLogicFrameworkVersion"),

    /**
     * Logic payment
     */
    Logic_Payment("hviLogicPaymentVersion"),

    /**
     * Logic stats
     */
    Logic_Stats("hviLogicStatsVersion"),

    /**
     * Request core
     */
    Request_CORE("hviRequestCoreVersion"),

    /**
     * Request extend
     */
    Request_Extend("hviRequestExtendVersion"),

    /**
     * Base sdk load
     */
    Base_SdkLoad("hviBaseSdkLoadVersion"),

    /**
     * Base sdk down
     */
    Base_SdkDown("hviBaseSdkDownVersion"),

    /**
     * Logic sdk down and load
     */
    Logic_SdkDownAndLoad("hviLogicSdkDownAndLoadVersion");

    /**
     * MetaKey
     */
    public String metaKey;

    /**
     * Each constant carries the package meta key that checkModuleVersions reads. A constant with
     * an empty key is skipped there.
     */
    Module(String metaKey) {
        this.metaKey = metaKey;
    }

    /**
     * Get metakey
     * @return String
     */
    public String getMetaKey() {
        // The returned key is looked up as an int. The lookup treats a missing or zero value as
        // "module not present".
        return metaKey;
    }
}
