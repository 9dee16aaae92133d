package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.net.Uri;
import com.huawei.search.HWSearchProvider;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The system search's rules: the server's search answer as SearchUtil2 reads it into suggestions (valid,
 * failed, empty, malformed), and the keyword that HWSearchProvider looks up (lower case, at most 15 characters).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
    @Test
    public void theServersAnswerGivesItsBooksOnly() throws Exception {
        ExpirableList<BookItemInfo> found = SearchUtil2.parseResult("{\"code\":0,\"body\":{\"book\":{\"datas\":["
                + book(7101, "The Lighthouse Keeper") + ","
                + "{\"data_type\":1,\"data_info\":{\"authorName\":\"A. Writer\"}},"
                + book(7102, "Lighthouses") + "]}}}");
        assertEquals(2, found.size());
        assertEquals(7101, found.get(0).id);
        assertEquals("The Lighthouse Keeper", found.get(0).title);
        assertEquals("A. Writer", found.get(0).auther);
        assertEquals("http://127.0.0.1/c/7101.jpg", found.get(0).iconUrl);
        assertEquals(7102, found.get(1).id);

        assertNull("a failed search", SearchUtil2.parseResult("{\"code\":1,\"msg\":\"busy\"}"));
        assertNull("no books", SearchUtil2.parseResult("{\"code\":0,\"body\":{}}"));
        assertEquals("an empty list", 0, SearchUtil2.parseResult("{\"code\":0,\"body\":{\"book\":{\"datas\":[]}}}").size());
        try {
            SearchUtil2.parseResult("<html>502</html>");
            fail("a page that is no JSON was read");
        } catch (JSONException expected) {
            // GlobalSearchManager caches nothing then
        }
    }

    @Test
    public void theProviderLooksUpTheKeywordInLowerCaseCutTo15Characters() throws Exception {
        PrivacyDialogHelper.persistentPrivacyProtocol(true);
        ExpirableList<BookItemInfo> cached = SearchUtil2.parseResult("{\"code\":0,\"body\":{\"book\":{\"datas\":["
                + book(7101, "The Lighthouse Keeper") + "]}}}");
        GlobalSearchManager.getInstance().cache.putCacheItems("the lighthouse ", cached);
        Robolectric.buildContentProvider(HWSearchProvider.class).create();
        Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse(HWSearchProvider.CONTENT_HOST + "/search_suggest_query/The%20Lighthouse%20Keeper?limit=3"),
                null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("The Lighthouse Keeper", rows.getString(rows.getColumnIndex(HWSearchProvider.COLUMN_TITLE)));
        assertEquals("hwireader://com.huawei.hwireader/showdetail?bookid=7101&pver=10000&from=hwsearch"
                + "&traceid=globalsearch&closeback=true", rows.getString(rows.getColumnIndex(HWSearchProvider.COLUMN_INTENT_DATA)));
    }

    private static String book(int id, String name) {
        return "{\"data_type\":0,\"data_info\":{\"bookAuthor\":\"A. Writer\",\"bookId\":" + id
                + ",\"picUrl\":\"http://127.0.0.1/c/" + id + ".jpg\",\"bookDescription\":\"About a light.\","
                + "\"displayBookName\":\"" + name + "\"}}";
    }
}
