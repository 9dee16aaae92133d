package unnamed;

/**
 * One push topic subscription (key t1..t6 and the topic subscribed under it, "" for none), stored
 * by PushUtils as {"key", "yunvalue"}.
 */
public class YunbaSubscribeItem {
    public String key;
    public String value;
}
