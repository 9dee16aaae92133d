/*
 * Declares two shared string constants: a message-entity key and a key prefix.
 */
package unnamed;

public interface RemoteKeys {
    public static final String messageEntityKey = "messageEntity";
    public static final String remoteKeyPrefix = "com.huawei.xcom.remote.key.prefix";
}
