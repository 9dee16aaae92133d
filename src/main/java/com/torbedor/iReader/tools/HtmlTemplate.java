package com.torbedor.iReader.tools;

import java.util.Map;

/**
 * Fills the HTML templates of res/raw (e.g. bbs_gateway.html), whose placeholders are written
 * $$name$$. Each placeholder whose name is a key of the map is replaced by the value, without
 * escaping (values are trusted, app-made strings); unknown placeholders are left as they are.
 */
public final class HtmlTemplate {

    public static final String MARK = "$$";

    private HtmlTemplate() {
    }

    public static String render(String template, Map<String, String> values) {
        if (template == null) {
            return "";
        }
        if (values == null || values.isEmpty()) {
            return template;
        }
        StringBuilder out = new StringBuilder(template.length() + 64);
        int pos = 0;
        while (pos < template.length()) {
            int start = template.indexOf(MARK, pos);
            if (start < 0) {
                break;
            }
            int end = template.indexOf(MARK, start + MARK.length());
            if (end < 0) {
                break;
            }
            String name = template.substring(start + MARK.length(), end);
            out.append(template, pos, start);
            if (values.containsKey(name)) {
                String value = values.get(name);
                out.append(value == null ? "" : value);
            } else {
                out.append(template, start, end + MARK.length());
            }
            pos = end + MARK.length();
        }
        out.append(template, pos, template.length());
        return out.toString();
    }
}
