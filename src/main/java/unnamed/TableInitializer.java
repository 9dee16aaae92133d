/*
 * Creates local database tables on demand, one table per init method, and keeps a boolean per
 * table in SPHelperTemp to skip the existence check once a table is known. Each init method
 * follows the same steps: if the flag is unset, it asks DBAdapter whether the table exists. If it
 * does, the flag is set; otherwise the table is created through its DAO or DBAdapter and the flag
 * stays unset. So the flag turns true only on a later call that finds the table. reset clears five
 * of these flags, so the next init calls for those tables check the database again.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;

public class TableInitializer {
    /**
     * Keys in SPHelperTemp; each holds true once its table has been found in the database.
     */
    public static final String FLAG_SIGN_CREATED = "is_create_sign";
    public static final String FLAG_IDEA_CREATED = "is_create_idea";
    public static final String FLAG_SERVER_IDEA_CREATED = "is_create_serverIdea";
    public static final String FLAG_SERVER_IDEA_NUM_CREATED = "is_create_serverIdeaNum";
    public static final String FLAG_PERCENT_IDEA_CREATED = "is_create_percentIdea";
    public static final String FLAG_IDEA_SWITCH_CREATED = "is_create_IdeaSwitch";
    public static final String FLAG_RELATION_CREATED = "is_create_relation";
    public static final String FLAG_CHANNEL_CREATED = "is_create_channel";
    public static final String FLAG_BATCH_DOWNLOAD_CREATED = "is_create_batch_download";
    public static final String FLAG_EDITOR_PACK_CREATED = "is_create_editor_pack";
    public static final String FLAG_EDITOR_EMOT_CREATED = "is_create_editor_emot";
    public static final String FLAG_READ_TIME_CREATED = "is_create_read_time";

    public static void initSignTB() {
        if (!SPHelperTemp.getInstance().getBoolean(FLAG_SIGN_CREATED, false)) {
            // The sign table is checked by a literal name and created from SQL supplied by
            // DBAdapter, unlike the DAO-based tables below.
            if (DBAdapter.getInstance().isTBExist("sign_data")) {
                SPHelperTemp.getInstance().setBoolean(FLAG_SIGN_CREATED, true);
            } else {
                DBAdapter.getInstance().createTB(DBAdapter.getInstance().getSQLCreateSign());
            }
        }
    }

    public static void initIdeaTB() {
        if (!SPHelperTemp.getInstance().getBoolean(FLAG_IDEA_CREATED, false)) {
            // This literal name must match the table that ParagraphIdeaDao.createTable makes;
            // otherwise the check never passes and every call tries to create the table again.
            if (DBAdapter.getInstance().isTBExist("paragrahIdea")) {
                SPHelperTemp.getInstance().setBoolean(FLAG_IDEA_CREATED, true);
            } else {
                ParagraphIdeaDao.getInstance().createTable();
            }
        }
    }


    public static void initPercentIdeaTB() {
        if (!SPHelperTemp.getInstance().getBoolean(FLAG_PERCENT_IDEA_CREATED, false)) {
            // The name comes from the same DAO that creates the table, so the check and the
            // creation share one source.
            if (DBAdapter.getInstance().isTBExist(PercentIdeaDao.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(FLAG_PERCENT_IDEA_CREATED, true);
            } else {
                PercentIdeaDao.getInstance().createTable();
            }
        }
    }

    public static void initReadTimeTB() {
        if (!SPHelperTemp.getInstance().getBoolean(FLAG_READ_TIME_CREATED, false)) {
            if (DBAdapter.getInstance().isTBExist(ReadTimeInfoDAO.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(FLAG_READ_TIME_CREATED, true);
            } else {
                ReadTimeInfoDAO.getInstance().createTable();
            }
        }
    }

    public static void initRelationTB() {
        if (!SPHelperTemp.getInstance().getBoolean(FLAG_RELATION_CREATED, false)) {
            if (DBAdapter.getInstance().isTBExist(RelationDao.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(FLAG_RELATION_CREATED, true);
            } else {
                RelationDao.getInstance().createTable();
            }
        }
    }

    public static void initChannelTB() {
        if (!SPHelperTemp.getInstance().getBoolean(FLAG_CHANNEL_CREATED, false)) {
            if (DBAdapter.getInstance().isTBExist(ChannelDbHelper.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(FLAG_CHANNEL_CREATED, true);
            } else {
                // ChannelDbHelper takes the place of a DAO here but follows the same
                // check-then-create steps.
                ChannelDbHelper.getInstance().createTable();
            }
        }
    }

    public static void initBatchDownloadTB() {
        if (!SPHelperTemp.getInstance().getBoolean(FLAG_BATCH_DOWNLOAD_CREATED, false)) {
            if (DBAdapter.getInstance().isTBExist(BatchDownloadDao.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(FLAG_BATCH_DOWNLOAD_CREATED, true);
            } else {
                BatchDownloadDao.getInstance().createTable();
            }
        }
    }

    public static void initEditorPackTB() {
        if (!SPHelperTemp.getInstance().getBoolean(FLAG_EDITOR_PACK_CREATED, false)) {
            if (DBAdapter.getInstance().isTBExist(EmotPackDao.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(FLAG_EDITOR_PACK_CREATED, true);
            } else {
                EmotPackDao.getInstance().createTable();
            }
        }
    }

    public static void initEditorEmotTB() {
        if (!SPHelperTemp.getInstance().getBoolean(FLAG_EDITOR_EMOT_CREATED, false)) {
            if (DBAdapter.getInstance().isTBExist(EmotInfoDao.getInstance().getTableName())) {
                SPHelperTemp.getInstance().setBoolean(FLAG_EDITOR_EMOT_CREATED, true);
            } else {
                EmotInfoDao.getInstance().createTable();
            }
        }
    }

    /**
     * Only the sign, percent idea, idea, editor pack and editor emot flags are cleared. The read
     * time, relation, channel and batch download flags stay true, so their init methods keep
     * skipping the existence check.
     */
    public static void reset() {
        SPHelperTemp.getInstance().setBoolean(FLAG_SIGN_CREATED, false);
        SPHelperTemp.getInstance().setBoolean(FLAG_PERCENT_IDEA_CREATED, false);
        SPHelperTemp.getInstance().setBoolean(FLAG_IDEA_CREATED, false);
        SPHelperTemp.getInstance().setBoolean(FLAG_EDITOR_PACK_CREATED, false);
        SPHelperTemp.getInstance().setBoolean(FLAG_EDITOR_EMOT_CREATED, false);
    }

}
