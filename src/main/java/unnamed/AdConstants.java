/*
 * Holds shared ad constants: an update interval, the action name of the update event, scene
 * numbers, type codes kept as strings, and arrays that group those values.
 */
package unnamed;

/**
 * 广告常量
 * 
 */
public class AdConstants {

    /** 广告更新间隔 */
    public static final int updateInterval = 60;

    /** 广告信息更新接收事件 */
    public static final String updateAction = "com.torbedor.ad.schedule.update";
    
    public static final int sceneNone = 0;
    
    public static final int sceneOne = 1;
    
    public static final int firstScene = 6;
    
    public static final int secondScene = 29;
    
    /** 主要广告类型 */
    public static final String primaryType = "4";
    
    /** 次要广告类型 */
    public static final String secondaryType = "6";
    
    /**
     * Pairs firstScene and secondScene, so it holds 6 and then 29.
     */
    public static final int[] scenesA = {firstScene, secondScene};
    
    /**
     * Pairs sceneNone and sceneOne, so it holds 0 and then 1.
     */
    public static final int[] scenesB = {sceneNone, sceneOne};
    
    /**
     * Holds only secondaryType; primaryType is not in this array.
     */
    public static final String[] types = {secondaryType};
}
