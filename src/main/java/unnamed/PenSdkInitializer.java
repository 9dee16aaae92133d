/*
 * Starts the pen SDK's shared ability layer in a fixed order: context, logger, crypto utility, AES
 * encrypter, network, then database. The logger, encrypter, network and database steps first ask
 * HviAbilitySdk whether they are already set up and skip if so. Otherwise they configure the step,
 * recheck it and throw PenSdkException with code 90020101 if the check still fails. The context
 * step skips when already set but never rechecks, and CryptoUtil2.init runs on every call. An
 * exception from one step leaves all later steps unrun.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pensdk.R;

public final  class PenSdkInitializer {
    private static final String TAG = "PenSdk_HviAbility";

    /**
     * SDK初始化
     *
     * @param appContext 应用上下文信息
     * @param logPath 日志目录路径
     * @param logTag  调试日志的TAG标签
     * @param isRelease  是否是正式包
     * @throws PenSdkException 初始化失败抛出异常
     */
    public static void init(Context appContext, String logPath, String logTag, boolean isRelease)
        throws PenSdkException {
        initContext(appContext);
        initLogger(logPath, logTag, isRelease);
        CryptoUtil2.init();
        initEncrypter();
        initNetwork();
        initDatabase();
    }

    /**
     * 获取PenSdk筛选的变量名称
     *
     * @return result 筛选的变量名称
     */
    public static String getSdkName() {
        return "hwread";
    }

    public static void initContext(Context appContext) {

        // Unlike the other guarded steps, no recheck or exception follows this one.
        if (!HviAbilitySdk.isContextInit()) {
            HviAbilitySdk.initContext(appContext);
        }
    }

    public static void initLogger(String logPath, String logTag, boolean isRelease) throws PenSdkException {

        if (!HviAbilitySdk.isLoggerInit()) {
            AppLog2.info3(TAG, "initLogger");
            LogConfig config = LogConfig.build();
            config.setLogTag(logTag);
            // Release builds get log level 0 and all others get 1.
            config.setlogLevel(isRelease ? 0 : 1);
            config.setLogPath(logPath);
            FileLogConfig runtimeLogSize = FileLogConfig.build();
            // Runtime logs keep up to five backups and crash logs two, both with the same per-file
            // size cap.
            runtimeLogSize.setMaxFileSize(4718592);
            runtimeLogSize.setMaxBackupIndex(5);
            config.setRuntimeLogSize(runtimeLogSize);
            FileLogConfig crashLogSize = FileLogConfig.build();
            crashLogSize.setMaxFileSize(4718592);
            crashLogSize.setMaxBackupIndex(2);
            config.setCrashLogSize(crashLogSize);
            HviAbilitySdk.initLogger(config);
            // The recheck catches an init call that returned without taking effect.
            if (!HviAbilitySdk.isLoggerInit()) {
                throw new PenSdkException("90020101", "Logger init failed");
            }
        }
        AppLog2.info3(TAG, "isLoggerInit:" + HviAbilitySdk.isLoggerInit());
    }

    public static void initDatabase() throws PenSdkException {

        if (!HviAbilitySdk.isDBConfigInit()) {
            AppLog2.info3(TAG, "initDataBaseAbility");
            // initDBConfig is called with a null config.
            HviAbilitySdk.initDBConfig(null);
            if (!HviAbilitySdk.isDBConfigInit()) {
                throw new PenSdkException("90020101", "Database init failed");
            }
        }
        AppLog2.info3(TAG, "initDataBaseAbility:" + HviAbilitySdk.isDBConfigInit());
    }

    public static void initEncrypter() throws PenSdkException {

        if (!HviAbilitySdk.isAESEncrypterInit()) {
            AppLog2.info3(TAG, "initEncryptAbility");
            AesInitIvConfig config = AesInitIvConfig.build();
            // The buffer is fixed at 512 bytes: if the resource array is shorter, the remaining
            // bytes stay zero, and entries past 512 are ignored.
            byte[] aesIV = new byte[512];
            int[] arrIV = ResUtils.getIntegerArray(AppContext2.getContext(), R.array.random_hex);
            for (int i = 0, size = Math.min(512, arrIV.length); i < size; i++) {
                // The narrowing cast keeps only the low 8 bits of each int; for example, 0x1FF
                // becomes 0xFF.
                aesIV[i] = (byte) arrIV[i];
            }
            config.setAesInitIV(aesIV);
            HviAbilitySdk.initAESEncrypter(config);
            if (!HviAbilitySdk.isAESEncrypterInit()) {
                throw new PenSdkException("90020101", "HviEncrypter init failed");
            }
        }
        AppLog2.info3(TAG, "isHVIEncrypterInit:" + HviAbilitySdk.isAESEncrypterInit());
    }

    public static void initNetwork() throws PenSdkException {

        if (!HviAbilitySdk.isNetworkInit()) {
            AppLog2.info3(TAG, "initNetwork");
            HviAbilitySdk.initNetwork();
            if (!HviAbilitySdk.isNetworkInit()) {
                throw new PenSdkException("90020101", "NetworkStartup init failed");
            }
        }
        AppLog2.info3(TAG, "isNetworkInit:" + HviAbilitySdk.isNetworkInit());
    }
 }
