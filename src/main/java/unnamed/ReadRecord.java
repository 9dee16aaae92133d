/*
 * Keeps a singleton list of integer ids and persists it in SPHelper under "ReadRecord". save joins
 * the ids with "|", passes the UTF-8 bytes through Common.DataEncode keyed by the account's
 * user-name key and stores them Base64-encoded; init reverses these steps. init must run before
 * the other methods, since it is what creates the list.
 */
package unnamed;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.Common;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.BASE64;
import com.torbedor.iReader.tools.LOG;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ReadRecord {
    public ArrayList<Integer> rmb;
    /**
     * save keeps only the newest entries: with 13 ids it starts at index 3 and writes 10.
     */
    public static final int MAX_RECORDS=10;
    public static final ReadRecord INSTANCE=new ReadRecord();

    public static ReadRecord getInstance(){
        return INSTANCE;
    }

    /**
     * Duplicates are ignored; the in-memory list itself has no size limit.
     */
    public void addRecord(int userId){
        if (!isHaveRecord(userId)){
            rmb.add(Integer.valueOf(userId));
        }
    }

    public void deleteRecord(int userId){
        // Stops after the first match, which is enough because addRecord never adds an id twice.
        for (int i = 0; i < rmb.size(); i++) {
            if (rmb.get(i).intValue()==userId){
                rmb.remove(i);
                break;
            }
        }
    }

    public void init(){
        // Replaces the list, so any ids added but not saved are lost.
        rmb=new ArrayList<>();
        String str = SPHelper.getInstance().getString("ReadRecord", "");
        if (str.length()<=0){
            return;
        }
        byte[] byteData= BASE64.decode(str);
        if (byteData!=null){
            // Decodes the bytes in place with the same key save uses.
            Common.DataDecode(byteData,byteData.length, Account.getInstance().getUserNameKey());
        }
        try {
            str=new String(byteData,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOG.E("ireader2","LocalOrderRecord init error:1");
            str="";
        }
        // save leaves a trailing "|", which split ignores because trailing empty strings are
        // dropped; "4|7|" gives ["4","7"].
        String[] split = str.split("\\|");
        int i=0;
        try {
            while (i<split.length){
                rmb.add(Integer.valueOf(Integer.parseInt(split[i])));
                i++;
            }
        }catch (NumberFormatException e2){
            // Any non-numeric part discards the whole list and clears the stored value.
            rmb.clear();
            SPHelper.getInstance().setString("ReadRecord", "");
        }
    }

    public boolean isHaveRecord(int userId){
        for (int i = 0; i < rmb.size(); i++) {
            if (rmb.get(i).intValue()==userId){
                return true;
            }
        }
        return false;
    }

    public void save(){
        // A null or empty list is stored as an empty string, which init treats as no records.
        if (rmb==null||(rmb!=null&&rmb.size()==0)){
            SPHelper.getInstance().setString("ReadRecord", "");
            return;
        }
        StringBuffer sb=new StringBuffer();
        int i=0;
        if (rmb.size()> MAX_RECORDS){
            i=rmb.size()-MAX_RECORDS;
        }
        while (i<rmb.size()){
            LOG.I("ireader2",""+rmb.get(i));
            sb.append(rmb.get(i)).append("|");
            i++;
        }
        byte[] byteData;

        try {
            byteData=sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOG.E("ireader2","LocalOrderRecord save error:1");
            return;
        }
        if (byteData!=null){
            Common.DataEncode(byteData,byteData.length, Account.getInstance().getUserNameKey());
            String str = BASE64.encode(byteData);
            SPHelper.getInstance().setString("ReadRecord", str);
        }
    }
}
