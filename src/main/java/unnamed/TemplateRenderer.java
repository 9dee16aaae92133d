/*
 * Fills templates whose placeholders are names wrapped in a delimiter, $$ by default.
 * getParamNames collects the names between delimiter pairs, and each render replaces every literal
 * placeholder whose name is a key of the map.
 */
package unnamed;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class TemplateRenderer {
    public static final String DELIMITER = "$$";

    public static Set<String> getParamNames(String src, String delimiter) {
        Set<String> set = new HashSet<String>();
        int pos = 0;
        // Scans delimiter pairs left to right; the text between a pair is one name, and an
        // unpaired trailing delimiter is ignored. Example: "a $$x$$ b $$y" yields {x}.
        while (pos < src.length()) {
            int pos1 = src.indexOf(delimiter, pos);
            if (pos1 == -1) {
                break;
            }
            pos = pos1 + delimiter.length();
            pos1 = src.indexOf(delimiter, pos);
            if (pos1 == -1) {
                break;
            }
            String paramName = src.substring(pos, pos1);
            if (!set.contains(paramName)) {
                set.add(paramName);
            }
            pos = pos1 + delimiter.length();
        }

        return set;
    }

    //将param map数据信息填充模板
    public static String render(String src, Map<String, String> param) {
        String result = src;
        Set<String> paramNames = getParamNames(src, DELIMITER);

        for (String paramName : paramNames) {
            String value = "";
            // Names missing from the map keep their placeholder, while a key mapped to null is
            // replaced with an empty string.
            if (!param.containsKey(paramName)) {
                continue;
            }
            if (null != param.get(paramName)) {
                value = param.get(paramName);
            }
            // The quoting matches the placeholder literally, and quoteReplacement stops $ and
            // backslashes in the value from being read as group references.
            result = result.replaceAll("\\Q" + DELIMITER + paramName + DELIMITER + "\\E",
                Matcher.quoteReplacement(value));
        }

        return result;
    }

    public static String render(String src, String delimiter, Map<String, String> param) {
        String result = src;
        // Same as the two-argument render but with a delimiter chosen by the caller.
        Set<String> paramNames = getParamNames(src, delimiter);

        for (String paramName : paramNames) {
            String value = "";
            if (!param.containsKey(paramName)) {
                continue;
            }
            if (null != param.get(paramName)) {
                value = param.get(paramName);
            }
            result = result.replaceAll("\\Q" + delimiter + paramName + delimiter + "\\E",
                Matcher.quoteReplacement(value));
        }

        return result;
    }

    public static String render(String src, Map<String, String> param, Set<String> modelNames) {
        String result = src;

        // Replaces only the given names instead of scanning src, using the default delimiter.
        for (String modelName : modelNames) {
            String value = "";
            if (!param.containsKey(modelName)) {
                continue;
            }
            if (null != param.get(modelName)) {
                value = param.get(modelName);
            }
            result = result.replaceAll("\\Q" + DELIMITER + modelName + DELIMITER + "\\E",
                Matcher.quoteReplacement(value));
        }

        return result;
    }
}
