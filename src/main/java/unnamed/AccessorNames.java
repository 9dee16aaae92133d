package unnamed;

import com.huawei.secure.android.common.util.SafeString;

import java.util.Locale;

/** 
 * Builds accessor names from attribute names.
 */
public class AccessorNames {
    /** 
     * Builds an accessor name.
     * 
     * @param argument attribute name
     * @param isBoolean true for the "is" prefix, false for the "get" prefix
     */
    public static String getAccessorName(CharSequence argument, boolean isBoolean) {
        return buildAccessorName(argument, isBoolean, "is", "get");
    }

    /** 
     * Builds an accessor name with the given prefixes.
     * 
     * @param argument attribute name
     * @param useFirst true to use firstPrefix, false to use secondPrefix
     * @param firstPrefix prefix used when useFirst is true
     * @param secondPrefix prefix used when useFirst is false
     */
    public static String buildAccessorName(CharSequence argument, boolean useFirst, String firstPrefix, String secondPrefix) {
        // A null or empty name yields null rather than a bare prefix.
        if (argument == null || argument.length() == 0) {
            return null;
        }

        String name = argument.toString();
        // An "is" name whose third char is not lowercase keeps its stem and swaps the prefix:
        // "isOpen" becomes firstPrefix + "Open". "isopen" falls through instead.
        if (useFirst && name.startsWith("is") && (argument.length() > 2) && !Character.isLowerCase(argument.charAt(2))) {
            return firstPrefix + SafeString.substring(name, 2);
        }

        return joinWithPrefix(useFirst ? firstPrefix : secondPrefix, name);
    }

    /** 
     * Joins the prefix and the name, capitalizing the first letter of the name where needed.
     * 
     * @param prefix: prefix
     * @param name: attribute Name
     */
    public static String joinWithPrefix(String prefix, String name) {
        // An empty name gives just the prefix; an empty prefix gives the name as is.
        if (name.length() == 0) {
            return prefix;
        }

        if (prefix.length() == 0) {
            return name;
        }

        char prevChar = name.charAt(0);
        // A name starting with a non-lowercase char is appended unchanged: "get" + "URL" =
        // "getURL".
        if (!Character.isLowerCase(prevChar)) {
            return String.format(Locale.ENGLISH, "%s%s", prefix, name);
        }

        // An uppercase second char keeps the first char lowercase: "xValue" becomes "getxValue".
        if ((name.length() > 1) && Character.isUpperCase(name.charAt(1))) {
            return String.format(Locale.ENGLISH, "%s%s", prefix, name);
        }

        // The second char can no longer be uppercase here, so modFirst holds only for a titlecase
        // one. "name" takes toTitleCase and gives "getName".
        boolean modFirst = ((name.length() > 2) && (Character.isTitleCase(name.charAt(1)) || Character
            .isUpperCase(name.charAt(1))));
        prevChar = modFirst ? Character.toUpperCase(prevChar) : Character.toTitleCase(prevChar);
        return String.format(Locale.ENGLISH, "%s%s", prefix,
            String.valueOf(prevChar) + name.subSequence(1, name.length()));
    }
}
