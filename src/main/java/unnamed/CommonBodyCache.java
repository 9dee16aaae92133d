/*
 * Process-wide cache of DataMap bodies. Keys are built from two caller values plus the current
 * locale and the request config's BeId, so a change of locale or BeId produces different keys.
 */
package unnamed;

public class CommonBodyCache
{
    public static final String SEPARATOR = "_";
    public static final CommonBodyCache sInstance = new CommonBodyCache();
    public MemoryCache<String,DataMap> commonBodies;

    public CommonBodyCache()
    {
        this.commonBodies = new MemoryCache<>(1);
    }

    public static CommonBodyCache getInstance()
    {
        return sInstance;
    }

    public void clear()
    {
        this.commonBodies.clear();
    }

    /**
     * The parts are joined with "_". For first "a" and second "b", the key is "key_a_b_", then the
     * i18n value, then "_", then the BeId.
     */
    public String commonBodyKey(String first, String second)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("key");
        builder.append("_");
        builder.append(first);
        builder.append("_");
        builder.append(second);
        builder.append("_");
        builder.append(LocaleUtils.getI18N());
        builder.append("_");
        builder.append(HrRequestSdk.getCommonRequestConfig().getBeId());
        return builder.toString();
    }

    public DataMap getCommonBody(String key)
    {
        return this.commonBodies.get(key);
    }

    public void putCommonBody(String key, DataMap body)
    {
        this.commonBodies.put(key, body);
    }
}
