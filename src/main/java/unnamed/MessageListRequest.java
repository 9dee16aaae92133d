package unnamed;

import com.torbedor.iReader.tools.LOG;

/**
 * Loads one page of the message list: sends the list query (MessageRequest) and hands the parsed page
 * (MessageParser.parseMsgList, message types the app does not show left out) to the callback.
 */
public class MessageListRequest {
    public void fetch(String query, String type, String turnType, String lastId, int pageSize,
        final ResultCallback<ValueHolder2<MessagePageResult>> callback) {
        new MessageRequest(query, type, turnType, lastId, pageSize).fetchOnline(new ResultCallback<String>() {
            @Override
            public void onComplete(String json) {
                ValueHolder2<MessagePageResult> page;
                try {
                    page = MessageParser.parseMsgList(true, json);
                } catch (Exception e) {
                    LOG.e(e);
                    callback.onFail(e);
                    return;
                }
                callback.onComplete(page);
            }

            @Override
            public void onFail(Exception exception) {
                callback.onFail(exception);
            }
        });
    }
}
