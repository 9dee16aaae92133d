/*
 * Holds one global static flag, false until some code sets it.
 */
package unnamed;

public class PluginSwitch2 {
    public static boolean enabled = false;

}
