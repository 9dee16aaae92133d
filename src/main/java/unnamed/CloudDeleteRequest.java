/*
 * Sends a gzipped JSON request deleting either one book or a batch of books, and maps the server
 * reply to the listener. execute builds the body, registers an HTTP event listener on the
 * inherited cancelable task and posts the bytes; a response event goes through dispatchResponse to
 * parseResponse. Each item carries the request's type and uniqueChecks list, and the envelope adds
 * the inherited key and name under "usr" and "rgt".
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;

import org.json.JSONObject;

public class CloudDeleteRequest extends AsyncTaskBase {
    public ArrayList<String> uniqueChecks;
    public int type;
    public String bookId;
    public ArrayList<String> bookIds;

    /**
     * Only a status of "0" reports success. Any other status, including a missing one, calls
     * onError(0). An unparseable response also calls onError(0).
     */
    private void parseResponse(byte[] buf) {
        try {
            String content = new String(buf, "UTF-8");
            JSONObject json = new JSONObject(content);
            String status = json.optString("status", "");
            json.optString("msg", "");
            if (status.equals("0")) {
                if (listener != null) {
                    listener.onFinish(null);
                }
            } else {
                if (listener != null) {
                    listener.onError(0);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(0);
            }
        }
    }

    /**
     * Single-book body: one item inside the common envelope.
     */
    private String buildDeleteJson(String id) {
        return wrapDeleteBody(buildItemJson(id));
    }

    private String wrapDeleteBody(String items) {
        return "{\"usr\":\"" + key + "\",\"rgt\":\"" + name + "\",\"delItems\":[" + items + "]}";
    }

    /**
     * Items are joined by commas; ids "a" and "b" give two objects, each repeating the same type
     * and uniquecheks array, and a null list gives an empty array.
     */
    private String buildBatchBody() {
        StringBuilder itemsBuilder = new StringBuilder();
        int size = bookIds == null ? 0 : bookIds.size();
        for (int i = 0; i < size; i++) {
            String item = bookIds.get(i);
            itemsBuilder.append(buildItemJson(item));
            if (i < size - 1) {
                itemsBuilder.append(',');
            }
        }
        return wrapDeleteBody(itemsBuilder.toString());
    }

    /**
     * Example: type 1, id "b7" and checks ["x"] give {"type":1,"bookid":"b7","uniquecheks":["x"]}.
     */
    private String buildItemJson(String id) {
        String uniqueChecksJson = buildUniqueChecksJson();
        return "{\"type\":" +
                type +
                ",\"bookid\":\"" +
                id +
                "\",\"uniquecheks\":" +
                uniqueChecksJson +
                "}";
    }

    /**
     * A null or empty list gives []; each entry is wrapped in double quotes and entries are
     * comma-separated.
     */
    private String buildUniqueChecksJson() {
        StringBuilder builder = new StringBuilder();
        int size = uniqueChecks == null ? 0 : uniqueChecks.size();
        builder.append('[');
        for (int i = 0; i < size; i++) {
            String one = uniqueChecks.get(i);
            builder.append("\"");
            builder.append(one);
            builder.append("\"");
            if (i < size - 1) {
                builder.append(',');
            }
        }
        return builder.append(']').toString();
    }

    /**
     * Static entry the anonymous listener uses to reach the private parser.
     */
    public static void dispatchResponse(CloudDeleteRequest request, byte[] buf) {
        request.parseResponse(buf);
    }

    /**
     * Exactly one of bookId and bookIds must be supplied: a non-empty bookId with no list sends
     * one item, an empty bookId with a non-empty list sends a batch, and any other mix logs an
     * empty body and sends nothing.
     */
    @Override
    public void execute() {
        int size = bookIds == null ? 0 : bookIds.size();
        String content = "";
        if (!StringUtil.isEmpty(bookId) && size == 0) {
            content = buildDeleteJson(bookId);
        } else if (StringUtil.isEmpty(bookId) && size != 0) {
            content = buildBatchBody();
        } else {
            content = "";
        }

        LOG.I("Cloud", "Delete:" + content);

        if (StringUtil.isEmpty(content)) {
            return;
        }
        try {
            byte[] deleteBytes = ZipUtil2.gZip(content.getBytes("UTF-8"));
            cancelableTask.setOnHttpEventListener(new HttpEventListener() {

                @Override
                public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                    // Only events 0 and 6 are acted on; all others are ignored.
                    switch (event) {
                        // error event
                        case 0:
                            if (listener != null) {
                                listener.onError(event);
                            }
                            break;
                        // response bytes received
                        case 6:
                            byte[] buf = (byte[]) obj;
                            CloudDeleteRequest.dispatchResponse(CloudDeleteRequest.this, buf);
                            break;
                        default:
                            break;
                    }
                }
            });
            cancelableTask.getUrlByteArray(tag, deleteBytes);
        } catch (Exception e) {
        }
    }

    /**
     * Single-book form; bookIds stays null so execute takes the one-item branch.
     */
    public CloudDeleteRequest(int bookType, String bookId,
                              ArrayList<String> uniqueChecks, String userid, String ticket,
                              String listener) {
        super(null, userid, ticket, listener);
        this.uniqueChecks = uniqueChecks;
        type = bookType;
        this.bookId = bookId;
        bookIds = null;
    }

    /**
     * Batch form; bookId is empty and uniqueChecks null, so every item gets an empty uniquecheks
     * array.
     */
    public CloudDeleteRequest(int bookType, ArrayList<String> bookIds,
                              String userid, String ticket, String listener) {
        super(null, userid, ticket, listener);
        type = bookType;
        this.bookIds = bookIds;
        bookId = "";
        uniqueChecks = null;
    }

}
