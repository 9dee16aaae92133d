/*
 * A process-wide singleton that holds player constants, the player cache path, the current book
 * file header and the last content key acknowledged on mobile data. playerCheck uses the network
 * state, the user's mobile-data setting and that key to choose between continuing, warning or
 * reporting no network. The notification channel and service IDs are picked from the same ordered
 * app-signature checks, with the default IDs as the fallback.
 */
package unnamed;

import android.content.Context;

/**
 * PlayerConfig 播放器的一些配置信息
 * 
 */
public final class PlayerConfig {
    public static final String COMMON_PLAYER_PREFIX = "Common_Player_";

    public static final String AUDIO_PLAYER_PREFIX = "Audio_Player_";

    public static final String SPEECH_PLAYER_PREFIX = "Speech_Player_";

    public static final String COMMON_PLAY_PREFIX = "Common_Play_";

    public static final String AUDIO_PLAY_PREFIX = "Audio_Play_";

    public static final String SPEECH_PLAY_PREFIX = "Speech_Play_";

    public static final int MAX_CONNECTIONS = 16;

    public static final int RETRY_COUNT = 10;

    /* 单次下载数据大小 */
    public static final int CHUNK_SIZE = 160 * 1024;

    public static final int BUFFER_COUNT = 24;

    /* 最大缓存大小 */
    public static final long MAX_CACHE_SIZE = 300 * 1024 * 1024;

    /**
     * Both cache limits are int products widened to long. For example, 300 * 1024 * 1024 =
     * 314,572,800 bytes, which still fits in an int.
     */
    public static final long MIN_CACHE_SIZE = 50 * 1024 * 1024;

    public static final int BUFFER_SIZE = 8 * 1024;

    public static final Integer DEFAULT_PRIORITY = 1;


    /**
     * Empty means nothing has been acknowledged yet. playerCheck stores the text it warned about
     * here, and setSetting overwrites it directly.
     */
    public String lastPlayerCheckKey = "";


    /**
     * 数据缓存路径。
     */
    public String cachePath = "";

    /**
     * 书籍文件头。
     */
    public FileHeader fileHeader;


    /**
     * 内部类持有实例。
     */
    public static class InstanceHolder {
        /**
         * The holder class creates the instance lazily on the first getInstance call, and class
         * initialisation makes that creation thread-safe. Instances made with the public
         * constructor do not share its state.
         */
        public static final PlayerConfig INSTANCE = new PlayerConfig();
    }

    /**
     * 获取实例。
     * 
     * @return PlayerConfig实例
     */
    public static PlayerConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取存储的用户网络设置
     */
    public static boolean getUserSetting() {
        // Defaults to true when nothing is stored, so the mobile-data reminder is on by default.
        return SpUtils.getBoolean("user_sp", "key_mobile_data_usage_setting",true);
    }

    /**
     * 获取应用的上下文。
     * 
     * @return Context
     */
    public Context getApplicationContext() {
        return AppContext2.getContext();
    }

    /**
     * 获取缓存路径
     * 
     * @return String
     */
    public String getCachePath() {
        // Filled lazily. If the application context is null, the path stays empty and a later call
        // tries again. The context is only checked for null and is not used to build the path.
        if (StringUtils4.isEmpty(cachePath)) {
            if (getApplicationContext() != null) {
                cachePath =
                        HrFileUtils.EXTERNAL_FILES_DIR + "playerCache";
            }
        }
        return cachePath;
    }

    /**
     * 获取文件头。
     * 
     * @return FileHeader
     */
    public FileHeader getFileHeader() {
        return fileHeader;
    }

    /**
     * 获取通知ChannelId。
     * 
     * @return 通知ChannelId
     */
    public String getNoticeChannelId() {
        // The first matching check wins. HD and HA readers share the default ID, and any unmatched
        // app also gets the default.
        if (AppSignatureChecker.isHdReaderApp() || AppSignatureChecker.isHaReaderApp()) {
            return NoticeConstants.DEFAULT_CHANNEL_ID;
        } else if (AppSignatureChecker.isHimovieApp()) {
            return NoticeConstants.HIMOVIE_CHANNEL_ID;
        } else if (AppSignatureChecker.isHwIReaderApp()) {
            return NoticeConstants.HWREADER_CHANNEL_ID;
        } else if (AppSignatureChecker.isWearGuardApp()) {
            return NoticeConstants.WEAR_GUARD_CHANNEL_ID;
        }
        return NoticeConstants.DEFAULT_CHANNEL_ID;
    }

    /**
     * 获取通知ServiceId。
     * 
     * @return 通知ServiceId
     */
    public int getNoticeServiceId() {
        // Uses the same check order as getNoticeChannelId, so the service ID and the channel ID
        // always come from the same branch.
        if (AppSignatureChecker.isHdReaderApp() || AppSignatureChecker.isHaReaderApp()) {
            return NoticeConstants.DEFAULT_SERVICE_ID;
        } else if (AppSignatureChecker.isHimovieApp()) {
            return NoticeConstants.HIMOVIE_SERVICE_ID;
        } else if (AppSignatureChecker.isHwIReaderApp()) {
            return NoticeConstants.HWREADER_SERVICE_ID;
        } else if (AppSignatureChecker.isWearGuardApp()) {
            return NoticeConstants.WEAR_GUARD_SERVICE_ID;
        }
        return NoticeConstants.DEFAULT_SERVICE_ID;
    }

    /**
     * 构造函数。
     */
    public PlayerConfig() {
    }

    /**
     * 4G网络流量提醒
     */
    public enum PlayerCheckResult {
        PLAYER_CONTINUE, //继续播放
        PLAYER_NOTE, //提示
        PLAYER_NET_ERROR; //无网
    }

    /**
     * Example: on Wi-Fi the result is CONTINUE. On mobile data with the reminder on, the first
     * check for "A" returns NOTE and remembers "A", a repeat check for "A" returns CONTINUE, and a
     * check for "B" returns NOTE again. A blank remembered key never matches. With the reminder
     * off the result is CONTINUE, and with neither connection it is NET_ERROR.
     */
    public PlayerCheckResult playerCheck(String text){
        PlayerCheckResult playerCheckResult;
        if (NetworkChangeMonitor.isWifiConn()) {
            //wifi环境，一切正常
            playerCheckResult = PlayerCheckResult.PLAYER_CONTINUE;
        } else if (NetworkChangeMonitor.isMobileConn()) {
            //流量环境，判断流量提示设置
            if (getUserSetting()){
                //判断是否是同一本书
                if (StringUtils4.isNotBlank(this.lastPlayerCheckKey)
                        && (StringUtils4.isEqual(this.lastPlayerCheckKey,text))){
                    playerCheckResult = PlayerCheckResult.PLAYER_CONTINUE;
                }else {
                    playerCheckResult =PlayerCheckResult.PLAYER_NOTE;
                    this.lastPlayerCheckKey = text;
                }
            }else {
                playerCheckResult = PlayerCheckResult.PLAYER_CONTINUE;
            }
        } else {
            playerCheckResult = PlayerCheckResult.PLAYER_NET_ERROR;
        }
        return playerCheckResult;
    }

    /**
     * 设置文件头。
     *
     * @param fileHeader 文件头对象
     */
    public void setFileHeader(FileHeader fileHeader) {
        this.fileHeader = fileHeader;
    }

    /**
     * Setting the key to the upcoming text lets the next playerCheck with that text on mobile data
     * continue without a note.
     */
    public void setSetting(String text){
        this.lastPlayerCheckKey = text;
    }

    /**
     * 通知常量接口。
     * 
     */
    public interface NoticeConstants {
        int DEFAULT_SERVICE_ID = 6432;

        String DEFAULT_CHANNEL_ID = "com.example.read.al.player";

        int HIMOVIE_SERVICE_ID = 20190706;

        String HIMOVIE_CHANNEL_ID = "com.example.reader.listensdk.player";

        int HWREADER_SERVICE_ID = 7001001;

        String HWREADER_CHANNEL_ID = "2";

        int WEAR_GUARD_SERVICE_ID = 20210108;

        String WEAR_GUARD_CHANNEL_ID = "com.example.wear.guard.listen.player";
    }
}
