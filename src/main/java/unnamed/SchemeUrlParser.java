/*
 * Recognises links with an all-lowercase or all-uppercase "urlto:" prefix and splits the rest at
 * the next colon into an optional scheme and a URL.
 */
package unnamed;

/**
 * 普通自定义链接解析 "urlto:"
 */
public final class SchemeUrlParser extends AbstractUrlParser {


    @Override
    public ParsedLink parse(Result2 result) {
        String resultStr = extractText(result);
        if (!resultStr.startsWith("urlto:") && !resultStr.startsWith("URLTO:")) {
            return null;
        }
        // 前缀之后到下一个':'之间为scheme
        int index = resultStr.indexOf(':', 6);
        if (index < 0) {
            return null;
        }
        // "urlto:app:page/1" gives scheme "app" and URL "page/1"; "urlto::abc" gives a null scheme
        // and URL "abc".
        String scheme = index > 6 ? resultStr.substring(6, index) : null;
        String url = resultStr.substring(index + 1);
        return new ParsedLink(url, scheme);
    }
}
