/*
 * Holds whether XHR interception is on for a bridge and turns that setting into a JSON config
 * string for the page side. The useJsPrompt key is written as true in both config builders.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BridgeOption
{
    public static final boolean USE_JS_PROMPT = true; //是否使用新的JS通信机制

    /**
     * DISABLED and ENABLED are shared, mutable instances, so calling setXhrIntercept on one of
     * them changes it for every holder.
     */
    public static final BridgeOption DISABLED = new BridgeOption(false);

    public static final BridgeOption ENABLED = new BridgeOption(true);

    public boolean xhrIntercept;


    public BridgeOption()
    {
        this(false);
    }

    public BridgeOption(boolean xhrIntercept)
    {
        this.xhrIntercept = xhrIntercept;
    }

    /**
     * A null argument leaves xhrIntercept at its default of false and does not throw.
     */
    public BridgeOption(BridgeOption other)
    {
        if (other != null)
        {
            xhrIntercept = other.xhrIntercept;
        }
    }

    /**
     * Unlike the copy constructor, this returns null for null input instead of a default instance.
     */
    public static BridgeOption copyFrom(BridgeOption other)
    {

        if (other == null)
        {
            return null;
        }

        return new BridgeOption(other);
    }

    public static String defaultJsConfig()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        
        map.put("useJsPrompt", Boolean.TRUE); //是否使用新的JS通信机制
        String config = JsonUtils2.toJson(map);
        return config;
    }

    /**
     * The map holds both keys; the order they appear in the JSON follows the HashMap.
     */
    public String buildJsConfig()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        
        map.put("xhrIntercept", isXhrIntercept());
        map.put("useJsPrompt", Boolean.TRUE); //是否使用新的JS通信机制
        String config = JsonUtils2.toJson(map);
        return config;
    }

    @Override
    public boolean equals(Object obj)
    {

        if (this == obj)
        {
            return true;
        }

        // Classes are compared exactly, so an instance of a subclass is never equal to a
        // BridgeOption.
        if ((obj == null) || (BridgeOption.class != obj.getClass()))
        {
            return false;
        }

        BridgeOption other = (BridgeOption) obj;

        return (xhrIntercept == other.xhrIntercept);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(xhrIntercept);
    }

    public boolean isXhrIntercept()
    {
        return xhrIntercept;
    }

    public void setXhrIntercept(boolean xhrIntercept)
    {
        this.xhrIntercept = xhrIntercept;
    }

    @Override
    public String toString()
    {
        return "HyBridgeOption{" + "xhrIntercept=" + xhrIntercept + ", useJsPrompt=" + USE_JS_PROMPT + '}';
    }


}
