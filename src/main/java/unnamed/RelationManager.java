/*
 * Finds and opens the counterpart of a book, either a linked e-book or an in-app audio album.
 * loadRelation reuses the Relation cached in RelationDao unless it is absent or expired; in that
 * case it fetches one, replaces the cached row, and notifies the listener only for valid results.
 * jumpRelation then chooses openBook or openPlayer, and openBook falls back from a local file to
 * an online detail page and then to loadEbk3Book. loadReadSecretKey chains two requests, the
 * second running the returned text through JavascriptAction. Screens open only when
 * APP.getCurrActivity() is non-null.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import com.torbedor.iReader.voice.entity.ReadSecretKey;
import com.torbedor.iReader.voice.entity.Relation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区播书关联管理器（无声书、有声书）
 */
public class RelationManager {
    /**
     * Used as sendType values in sourceFromType and as the case labels jumpRelation matches.
     */
    public static final int TYPE_BOOK = 1;
    public static final int TYPE_PLAYER = 2;

    /**
     * Two hours in milliseconds: 2*60*60*1000 = 7,200,000, which fits in an int.
     */
    public static final int TIMEOUT_MS = 2 * 60 * 60 * 1000;
    public static RelationManager instance;

    /**
     * 关联加载完成的回调接口
     */
    public interface RelationListener {
        /**
         * Both callers in loadRelation pass only a Relation whose isValid() is true.
         */
        void onLoadRelation(Relation relation);
    }

    /**
     * 根据关联结果，可以打开指定书籍
     */
    public boolean jumpRelation(Relation relation, int bookId, int startChapter) {
        // A null or invalid relation returns false and opens nothing.
        if (relation == null || !relation.isValid()) {
            return false;
        }

        // The case comes from bookId XOR relationType. For example, bookId 0 with relationType 2
        // gives 2 and opens the player, and any result other than 1 or 2 returns false.
        switch (bookId ^ relation.relationType) {
            case TYPE_BOOK:
                openBook(relation, startChapter);
                return true;
            case TYPE_PLAYER:
                openPlayer(relation, startChapter);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 请求参数from的取值：read或ting
     */
    private String sourceFromType(int from) {
        // Any other value returns null, and loadRelation then appends it to the URL as the text
        // "null".
        switch (from) {
            case TYPE_BOOK:
                return "read";
            case TYPE_PLAYER:
                return "ting";
            default:
                return null;
        }
    }

    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    private void openBook(Relation relation, int startChapter) {
        // An id of 0 means no linked book, so the database is not queried for it.
        BookItem bookItem1 = relation.relationBookId == 0 ? null : DBAdapter.getInstance().queryBookID(
                relation.relationBookId);
        BookItem bookItem2 = relation.relationFineBookId == 0 ? null : DBAdapter.getInstance().queryBookID(
                relation.relationFineBookId);

        String filePath = null;
        // The relationFineBookId item wins when both exist locally, and an item whose mType is 26
        // is passed over.
        if (bookItem2 != null && bookItem2.mType != 26) {
            filePath = bookItem2.mFile;
        } else if (bookItem1 != null && bookItem1.mType != 26) {
            filePath = bookItem1.mFile;
        }
        if (filePath != null) {
            Activity activity = APP.getCurrActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, Activity_BookBrowser_TXT.class);
                intent.putExtra("FilePath", filePath);
                // gotoChapter is added only for chapter-level relations; otherwise startChapter is
                // ignored.
                if (relation.isRelationByChapter()) {
                    intent.putExtra("gotoChapter", startChapter);
                }
                activity.startActivity(intent);
            }
        } else if (relation.relationFineBookId != 0) {
            SchemeUtil2.startURL(URL.URL_BOOK_ONLINE_DETAIL + relation.relationFineBookId, "");
        } else {
            loadEbk3Book(relation.relationBookId);
        }
    }

    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;

    /**
     * 打开普通的应用内听书
     */
    private void openPlayer(Relation relation, int startChapter) {
        Activity activity = APP.getCurrActivity();
        if (activity != null) {
            // The album id comes from relationBookId, the same field openBook uses as its second
            // choice.
            Intent playIntent = new Intent(activity, ClubPlayerActivity.class);
            playIntent.putExtra("reqType", 26);
            playIntent.putExtra("albumId", relation.relationBookId);
            playIntent.putExtra("isPlay", true);
            activity.startActivityForResult(playIntent, 8452);
        }
    }

    /**
     * Shows a cancellable progress dialog while a CachedHttpRequest fetches a command for bid.
     * Cancelling the dialog cancels the request through the captured cache.
     */
    public void loadEbk3Book(int bid) {
        String channel_url = URL.URL_VOICE_READ_EBK3;

        channel_url += "&bid=" + bid;
        String url = URL.appendURLParam(channel_url);

        final CachedHttpRequest cache = new CachedHttpRequest();
        cache.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int msgType, Object msgObj) {
                // msgType 0 hides the dialog and shows a failure toast. msgType 5 parses msgObj as
                // JSON and runs its command only when status is 0. A missing "command" throws
                // before the status test, and errors are logged.
                switch (msgType) {
                    case 0:
                        APP.hideProgressDialog();
                        APP.showToast(R.string.reminder_update_fail);
                        break;
                    case 5:
                        try {
                            JSONObject obj = new JSONObject((String) msgObj);
                            int status = obj.getInt("status");
                            obj.optString("msg");
                            String command = obj.getString("command");
                            if (status == 0) {
                                JavascriptAction javaAction = new JavascriptAction();
                                javaAction.do_command(command);
                            }
                        } catch (Exception e) {
                            LOG.e(e);
                        }
                        break;
                }
            }
        });
        APP.showProgressDialog(APP.getString(R.string.opening_tip), new APP.MessageCallback() {

            @Override
            public void onCancel(Object msg) {
                cache.cancel();
            }

        }, null);
        cache.getUrlString(URL.appendURLParam(url));
    }

    /**
     * Fetches a ReadSecretKey for bid and, on success, passes it through applySecretKey to
     * openSecretReader. Failures are dropped.
     */
    public void loadReadSecretKey(int bid) {
        String channel_url = URL.URL_READ_SECRET;

        channel_url += "&bid=" + bid;
        String url = URL.appendURLParam(channel_url);

        JsonHttpChannel<ReadSecretKey> channel = new JsonHttpChannel<ReadSecretKey>() {
            @Override
            public ReadSecretKey parseBody(String body) throws JSONException {
                JSONObject json = new JSONObject(body);
                ReadSecretKey key = new ReadSecretKey();
                key.btnText = json.optString("btnText");
                // encStr is required, since getString throws JSONException when it is absent;
                // btnText and type default to empty strings.
                key.encStr = json.getString("encStr");
                key.type = json.optString("type");
                return key;
            }
        };
        channel.setOnHttpJsonEventListener(new AbstractHttpCallback<ReadSecretKey>() {
            @Override
            public void onSuccess(ApiResult<ReadSecretKey> result) {
                applySecretKey(RelationManager.this, result.data);
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
        channel.getUrlString(url);
    }

    public static void applySecretKey(RelationManager manager, ReadSecretKey key) {

        manager.openSecretReader(key);
    }

    private void openSecretReader(ReadSecretKey key) {
        String url = URL.URL_READ_BOOK;
        // encStr is appended as is as the dk query value.
        url += "?dk=" + key.encStr;
        url = URL.appendURLParam(url);

        // The raw body is kept as text, and on success JavascriptAction runs it as a command.
        JsonHttpChannel<String> channel = new JsonHttpChannel<String>() {
            @Override
            public String parseBody(String body) throws JSONException {
                return body;
            }
        };
        channel.setOnHttpJsonEventListener(new AbstractHttpCallback<String>() {
            @Override
            public void onSuccess(ApiResult<String> result) {
                new JavascriptAction().do_command(result.data);
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
        channel.getUrlString(url);
    }

    /**
     * 加载关联结果。如果缓存中有数据且有效，则不加载。否则加载后缓存。
     */
    public void loadRelation(final int bookId, final int relationType, int sendType, RelationListener listener) {
        // The parser below captures existing, so a refreshed Relation keeps the cached row's id,
        // or -1 when nothing was cached.
        final Relation existing = RelationDao.getInstance().query(bookId, relationType);
        if (existing == null || existing.isExpired()) {
            // 加载。
            String url = URL.URL_RELATION;
            url += "&bid=" + bookId + "&from=" + sourceFromType(sendType);
            url = URL.appendURLParam(url);
            final RelationListener listener1 = listener;
            JsonHttpChannel<Relation> channel = new JsonHttpChannel<Relation>() {
                @Override
                public Relation parseBody(String body) throws JSONException {
                    JSONObject json = new JSONObject(body);
                    Relation relation = new Relation();
                    relation.id = existing != null ? existing.id : -1;
                    relation.time = System.currentTimeMillis();
                    relation.bookId = bookId;
                    // Absent fields default to 0 or "", so a response without ids gives a relation
                    // whose linked ids are both 0.
                    relation.relationBookId = json.optInt("relationPzBookId", 0);
                    relation.relationFineBookId = json.optInt("relationJzBookId", 0);
                    relation.relationBookType = json.optInt("relationType", 0);
                    relation.relationListener = json.optString("relationListener", "");
                    // relationType comes from the caller, not the response; sendType only picks
                    // the from parameter.
                    relation.relationType = relationType;
                    return relation;
                }
            };
            channel.setOnHttpJsonEventListener(new AbstractHttpCallback<Relation>() {
                @Override
                public void onSuccess(ApiResult<Relation> result) {
                    if (result.data == null) {
                        return;
                    }
                    // Deleting and then inserting replaces the cached row even for an invalid
                    // answer, and later calls reuse that row until isExpired reports true.
                    RelationDao.getInstance().delete(result.data);
                    RelationDao.getInstance().insert(result.data);
                    if (listener1 != null && result.data.isValid()) {
                        listener1.onLoadRelation(result.data);
                    }
                }

                @Override
                public void onFail(int errorCode, String msg) {
                }
            });
            channel.getUrlString(url);
        } else {
            // 不加载，并使用缓存中的数据。
            if (listener != null && existing.isValid()) {
                listener.onLoadRelation(existing);
            }
        }
    }

    public static RelationManager getInstance() {
        // Creates the instance on the first call, checking again under the class lock.
        if (instance == null) {
            synchronized (RelationManager.class) {
                if (instance == null) {
                    instance = new RelationManager();
                }
            }
        }
        return instance;
    }
}
