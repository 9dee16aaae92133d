package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torbedor.iReader.exception.JSONCodeException;
import java.util.List;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre's list as MessageListRequest reads the server's page (MessageParser.parseMsgList):
 * the messages in order with their fields, the kinds the app doesn't show left out, the paging, and a refused or
 * broken answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesRulesTest {
    @Test
    public void aPageListsTheShownMessagesAndHowToGoOn() throws Exception {
        String page = "{\"code\":0,\"body\":{\"list\":["
                + "{\"id\":\"m1\",\"title\":\"New chapter\",\"content\":\"Chapter 12 is out\",\"type\":\"book_update\","
                + "\"is_read\":1,\"publish_time\":\"2026-12-01\",\"ext\":{\"desc\":\"Read now\",\"avatar\":\"a.png\"}},"
                + "{\"id\":\"m2\",\"title\":\"Weekly\",\"type\":\"weekly_report\"},"
                + "{\"id\":\"m3\",\"title\":\"Reply\",\"type\":\"reply\"}],"
                + "\"page\":{\"has_next\":1,\"end_id\":\"m3\",\"page_size\":3,\"total_record\":9}}}";
        MessagePageResult shown = MessageParser.parseMsgList(true, page).value;
        List<NewsItem> messages = shown.getMsgList();
        assertEquals(2, messages.size());
        assertEquals("m1", messages.get(0).getId());
        assertEquals("Chapter 12 is out", messages.get(0).getContent());
        assertEquals(1, messages.get(0).getIsRead());
        assertEquals("Read now", messages.get(0).getExt());
        assertEquals("a.png", messages.get(0).getAvatar());
        assertEquals("m3", messages.get(1).getId());
        assertEquals(1, shown.getMsgPageData().getHasNext());
        assertEquals("m3", shown.getMsgPageData().getEndId());
        assertEquals(9, shown.getMsgPageData().getTotalRecord());
        assertEquals("unfiltered", 3, MessageParser.parseMsgList(false, page).value.getMsgList().size());
    }

    @Test
    public void aRefusedOrBrokenAnswerIsAnError() throws Exception {
        try {
            MessageParser.parseMsgList(true, "{\"code\":50001,\"msg\":\"sign in first\"}");
            fail("a refused answer was read");
        } catch (JSONCodeException refused) {
            assertEquals(50001, refused.mCode);
            assertEquals("code:50001 msg:sign in first", refused.getMessage());
        }
        try {
            MessageParser.parseMsgList(true, "Bad Gateway");
            fail("an answer that is no JSON was read");
        } catch (JSONException expected) {
            // the message page shows its error view
        }
        assertEquals(0, MessageParser.parseResult("{\"code\":0}").index);
        assertEquals("no code", -1, MessageParser.parseResultNoSign("{}").index);
    }
}
