package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.Util;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 红点消息ID的存储与持久化
 */
public class RedMessageStore {

    public static RedMessageStore instance;
    public LinkedList<String> redMessages;

    public static final String PRED_SUFFIX = ".pred";


    public static final String getPackageHash() {
        return Sha256Util.getSha256(ApkUtils.getPackageName(APP.getAppContext()));
    }

    public static final String getUserKey() {
        String account = Account.getInstance().getUserName();
        if (StringUtil.isEmpty(account)) {
            account = "";
        }
        return account + "&" + Device.deviceId;
    }

    /**
     * Joins the IDs with commas, e.g. ["a","b","c"] gives "a,b,c". A null list returns null. An
     * empty list deletes the stored file and returns "".
     */
    private synchronized String serialize(LinkedList<String> red) {
        if (red == null) {
            return null;
        }
        // Deleting here means that clearing every ID and then calling save removes the persisted
        // file. save itself writes nothing for an empty result.
        if (red.size() == 0) {
            FILE.delete(getPath());
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = red.iterator();
        while (it.hasNext()) {
            sb.append(it.next() + ",");
        }
        // Drops the comma left after the last ID, e.g. "a,b," becomes "a,b".
        sb.deleteCharAt(sb.lastIndexOf(","));
        return sb.toString();
    }

    public RedMessageStore() {
        redMessages = new LinkedList<>();
    }

    public static RedMessageStore getInstance() {
        if (instance == null) {
            synchronized (RedMessageStore.class) {
                if (instance == null) {
                    instance = new RedMessageStore();
                    return instance;
                }
            }
        }
        return instance;
    }


    /**
     * A repeated ID is ignored, so each ID is kept once, in the order first added.
     */
    public synchronized void addRedMessage(String msgId) {
        if (!redMessages.contains(msgId)) {
            redMessages.add(msgId);
        }
    }


    public String getPath() {
        // The file name combines the package hash, the current user name and the device id, so
        // each account on each device has its own file. When no user is logged in, the account
        // part is empty.
        String path = PATH.getBackupDir() + RedMessageStore.getPackageHash() + RedMessageStore.getUserKey() + PRED_SUFFIX;
        return path;
    }


    public synchronized String getPushRedData() {
        return Util.readGzipData(getPath());
    }

    /**
     * 初始化数据
     */
    public void init() {
        // Restores the comma-separated IDs written by save. A value without a comma is a single
        // ID.
        String pushRedData = getPushRedData();
        if (!TextUtils.isEmpty(pushRedData)) {
            if (pushRedData.contains(",")) {
                String[] strs = pushRedData.split(",");
                for (int i = 0; i < strs.length; i++) {
                    addRedMessage(strs[i]);
                }
            } else {
                addRedMessage(pushRedData);
            }
        }
    }


    public synchronized boolean isContainRedSlide(String pushIds) {
        if (TextUtils.isEmpty(pushIds)) {
            return false;
        }
        // Returns true as soon as any one of the comma-separated IDs is stored.
        if (pushIds.contains(",")) {
            String[] strs = pushIds.split(",");
            for (int i = 0; i < strs.length; i++) {
                if (redMessages.contains(strs[i])) {
                    return true;
                }
            }
        } else {
            if (redMessages.contains(pushIds)) {
                return true;
            }
        }
        return false;
    }


    public synchronized void remove(String pushIds) {
        if (TextUtils.isEmpty(pushIds)) {
            return;
        }
        if (pushIds.contains(",")) {
            String[] strs = pushIds.split(",");
            for (int i = 0; i < strs.length; i++) {
                if (redMessages.contains(strs[i])) {
                    redMessages.remove(strs[i]);
                }
            }
        } else {
            redMessages.remove(pushIds);
        }
    }


    public synchronized void save() {
        String red = serialize(redMessages);
        if (StringUtil.isEmpty(red)) {
            return;
        }
        Util.saveGzipData(getPath(), red);
    }

    /**
     * Returns the live list, not a copy, so changes made through it change the store.
     */
    public synchronized LinkedList<String> synchronizedgetRedList() {
        return redMessages;
    }

}
