/*
 * Holds backup configuration as plain public fields with no behaviour of its own: a name, backup
 * entries keyed by name, per-host maps of rule string lists, and a host policy made of an enabled
 * flag and a host list. The nested maps and lists use concurrent collections, but the policy's
 * host list is a plain ArrayList. UrlTransformer gets an instance from DnsManager and reads its
 * host policy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackupBean {
    /**
     * 备份名字
     */
    public String backupName;
    /**
     * 按名称索引的备份项
     */
    public ConcurrentHashMap<String, BackupEntry> backupsByName;
    /**
     * 按域名索引的规则
     */
    public ConcurrentHashMap<String, ConcurrentHashMap<String, CopyOnWriteArrayList<String>>> rulesByHost;
    /**
     * 域名策略
     */
    public BackupHostPolicy hostPolicy;

    /**
     * 备份服务器
     */
    public static class BackupEntry {
        /**
         * 备份服务器名称
         */
        public String entryName;
        /**
         * 备份服务器优先级
         */
        public int entryPriority;

        /**
         * 备份服务器地址列表
         */
        public CopyOnWriteArrayList<String> entryHosts;
    }

    /**
     * 备份资源
     */
    public static class BackupSource {
        /**
         * 备份资源ID
         */
        public String sourceId;
        /**
         * 备份资源条目
         */
        public CopyOnWriteArrayList<String> sourceItems;
        /**
         * 备份资源请求的URL
         */
        public String sourceUrl;
    }

    /**
     * 备份请求主服务器策略
     */
    public static class BackupHostPolicy {
        /**
         * 是否启用
         */
        public boolean enabled;
        /**
         * 域名列表
         */
        public ArrayList<String> hosts;
    }
}
