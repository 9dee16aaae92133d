/*
 * Runnable that clears the stored sign-date records through the database adapter.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;

public class CleanupTask implements Runnable {

    @Override
    public void run() {
        //清除SignDate数据
        DBAdapter.getInstance().clearSignData();
    }

}
