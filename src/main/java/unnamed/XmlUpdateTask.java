/*
 * Runs one throttled version check using state kept in DictUpdateManager: a fresh parser reads a
 * version number from a remote XML, and a version newer than the local one triggers a broadcast
 * when updates are allowed.
 */
package unnamed;

import android.content.Intent;

public final class XmlUpdateTask implements Runnable
{
    public DictUpdateManager mDUMgr;
    
    public XmlUpdateTask(final DictUpdateManager manager) {
        super();
        this.mDUMgr = manager;
    }
    
    @Override
    public final void run() {
        final Long current = System.currentTimeMillis();
        // 0 means no check time has been stored, so the interval test is skipped.
        final Long n = DictUpdateManager.getLong(this.mDUMgr, "check_time", 0L);
        // Skip the check while the update interval since the last check has not passed
        if (n != 0L && current - n < DictUpdateManager.getUpdateInterval()) {
            return;
        }
        DictUpdateManager.setParser(this.mDUMgr, new UpdateXmlParser());
        final int parseByUrl = DictUpdateManager.getParser(this.mDUMgr).parseByUrl("http://download.iciba.com/dict_file/android/sdk/xml/dmdata-iciba.xml");
        // A -1 result returns without storing check_time, so the next run checks again.
        if (parseByUrl == -1) {
            return;
        }
        if (parseByUrl > DictUpdateManager.getLocalVersion(this.mDUMgr)) {
            // When updates are not allowed, check_time stays unchanged, so later runs keep
            // checking.
            if (DictUpdateManager.isUpdateAllowed(this.mDUMgr)) {
                DictUpdateManager.putLong(this.mDUMgr, "check_time", current);
                DictUpdateManager.getContext(this.mDUMgr).sendBroadcast(new Intent("ICIBA.XML.FILE.UPDATE"));
            }
        }
        else {
            DictUpdateManager.putLong(this.mDUMgr, "check_time", current);
        }
    }
}
