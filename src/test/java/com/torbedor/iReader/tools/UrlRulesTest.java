package com.torbedor.iReader.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torbedor.iReader.app.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the reading core builds its server calls: parameters added to a URL (Util.addParamsForUrl,
 * as ReadOrderDispatcher passes a search word on to the book it opens, and read back by BookOpener2), the sorted
 * string that account and tab-config requests sign (getSortedParamStr, AbstractAccountHandler.addSignParam) and the
 * encoded query of the recommendation requests (getUrledParamStr).
 */
@RunWith(RobolectricTestRunner.class)
public class UrlRulesTest {
    @Test
    public void aParameterJoinsTheQueryOrStartsIt() {
        assertEquals("http://h/a.php?k=v", Util.addParamsForUrl("http://h/a.php", "k", "v"));
        assertEquals("http://h/a.php?x=1&k=v", Util.addParamsForUrl("http://h/a .php?x=1", "k", "v"));
        assertEquals(URL.URL_BASE_PHP + "?searchQuery=tea", Util.addParamsForUrl("", "searchQuery", "tea"));

        String url = Util.addParamsForUrl("http://h/a.php?bid=12", "searchQuery", "tea");
        assertEquals("tea", Util.getParameterFromUrl(url, "searchQuery", null));
        assertEquals("12", Util.getParameterFromUrl(url, "bid"));
        assertNull("an absent parameter", Util.getParameterFromUrl(url, "sid"));
        assertEquals("none", Util.getParameterFromUrl("", "bid"));
        assertEquals("def", Util.getParameterFromUrl("http://h/a.php?sid=", "sid", "def"));
    }

    @Test
    public void theSignedStringSortsTheKeysAndDropsEmptyValues() {
        Map<String, String> params = new HashMap<>();
        params.put("usr", "i1");
        params.put("timestamp", "1700000000000");
        params.put("act", "login");
        params.put("empty", "");
        params.put("", "nameless");
        assertEquals("act=login&timestamp=1700000000000&usr=i1", Util.getSortedParamStr(params));
        assertEquals("", Util.getSortedParamStr(new HashMap<>()));
        assertEquals("", Util.getSortedParamStr(null));

        Map<String, String> query = new LinkedHashMap<>();
        query.put("q", "green tea&milk");
        query.put("none", null);
        query.put("page", "2");
        assertEquals("q=green+tea%26milk&page=2", Util.getUrledParamStr(query));
        assertEquals("page=2", Util.getUrledParamStr(query, "q"));
    }
}
