/*
 * Generated-style greenDAO mapping between UserProfileEntity and the USER_PROFILE_ENTITY table,
 * which is keyed by the text column USER_ID. The Properties ordinals, the cursor offsets in
 * readEntity and the 1-based statement indices in bindValues all follow one column order, so a
 * column's bind index is its ordinal plus one. Writes clear old bindings and then bind each
 * non-null field, so null fields become SQL NULL. Reads turn NULL columns back into null fields,
 * and the key is always taken from userId rather than from the SQLite rowid.
 */
package com.huawei.reader.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.hvi.ability.component.db.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * UserProfile Database table
 *
 */
public class UserProfileEntityDao extends AbstractDao<UserProfileEntity, String> {

    /**
     * Table name shared by createTable, dropTable and the statements greenDAO builds from this
     * DAO.
     */
    public static final String TABLENAME = "USER_PROFILE_ENTITY";

    /**
     * Properties of entity UserProfileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property marked as primary key (the true flag), backing the
         * USER_ID TEXT PRIMARY KEY column.
         */
        public final static Property userId = new Property(0, String.class, "userId", true, "USER_ID");

        public final static Property accessToken = new Property(1, String.class, "accessToken", false, "ACCESS_TOKEN");

        public final static Property atExpireTime = new Property(2, String.class, "atExpireTime", false, "AT_EXPIRE_TIME");

        public final static Property userToken = new Property(3, String.class, "userToken", false, "USER_TOKEN");

        public final static Property utExpireTime = new Property(4, String.class, "utExpireTime", false, "UT_EXPIRE_TIME");

        public final static Property openId = new Property(5, String.class, "openId", false, "OPEN_ID");

        /**
         * The only Integer property; it is written with bindLong and read with getInt.
         */
        public final static Property ageGroupFlag = new Property(6, Integer.class, "ageGroupFlag", false, "AGE_GROUP_FLAG");

        public final static Property nickName = new Property(7, String.class, "nickName", false, "NICK_NAME");

        public final static Property loginUserName = new Property(8, String.class, "loginUserName", false, "LOGIN_USER_NAME");

        public final static Property picture = new Property(9, String.class, "picture", false, "PICTURE");

        public final static Property nationalCode = new Property(10, String.class, "nationalCode", false, "NATIONAL_CODE");

        public final static Property srvNationalCode = new Property(11, String.class, "srvNationalCode", false, "SRV_NATIONAL_CODE");

        public final static Property hostAT = new Property(12, String.class, "hostAT", false, "HOST_AT");

        /**
         * Ordinal 13 is the last column, so a row spans cursor offsets offset+0 through offset+13.
         */
        public final static Property uuid = new Property(13, String.class, "uuid", false, "UUID");
    }

    public UserProfileEntityDao(DaoConfig config) {
        super(config);
    }

    public UserProfileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     *
     * @param db database
     */
    public static void createTable(Database db) {
        // Plain CREATE TABLE without IF NOT EXISTS, so execSQL throws if the table already exists;
        // call it only when the table is absent.
        String sql = "CREATE TABLE \"" + TABLENAME + "\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"ACCESS_TOKEN\" TEXT," + // 1: accessToken
                "\"AT_EXPIRE_TIME\" TEXT," + // 2: atExpireTime
                "\"USER_TOKEN\" TEXT," + // 3: userToken
                "\"UT_EXPIRE_TIME\" TEXT," + // 4: utExpireTime
                "\"OPEN_ID\" TEXT," + // 5: openId
                "\"AGE_GROUP_FLAG\" INTEGER," + // 6: ageGroupFlag
                "\"NICK_NAME\" TEXT," + // 7: nickName
                "\"LOGIN_USER_NAME\" TEXT," + // 8: loginUserName
                "\"PICTURE\" TEXT," + // 9: picture
                "\"NATIONAL_CODE\" TEXT," + // 10: nationalCode
                "\"SRV_NATIONAL_CODE\" TEXT," + // 11: srvNationalCode
                "\"HOST_AT\" TEXT," + // 12: hostAT
                "\"UUID\" TEXT);"; // 13: uuid
        db.execSQL(sql);
    }

    /**
     * Drops the underlying database table.
     *
     * @param db database
     */
    public static void dropTable(Database db) {
        // IF EXISTS makes this a no-op when the table is missing, so it can be called before
        // createTable when rebuilding.
        String sql = "DROP TABLE IF EXISTS \"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserProfileEntity entity) {
        // Clearing first matters because null fields are skipped rather than bound; without it a
        // reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();

        // The three helpers together bind indices 1 to 14, the same set the SQLiteStatement
        // overload binds inline.
        bindValues1(stmt, entity);
        bindValues2(stmt, entity);
        bindValues3(stmt, entity);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UserProfileEntity entity) {
        stmt.clearBindings();
        // userId is bound without a null check because USER_ID is NOT NULL; every other column is
        // bound only when its field is non-null.
        stmt.bindString(1, entity.getUserId());

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }

        String atExpireTime = entity.getAtExpireTime();
        if (atExpireTime != null) {
            stmt.bindString(3, atExpireTime);
        }

        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(4, userToken);
        }

        String utExpireTime = entity.getUtExpireTime();
        if (utExpireTime != null) {
            stmt.bindString(5, utExpireTime);
        }

        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(6, openId);
        }

        Integer ageGroupFlag = entity.getAgeGroupFlag();
        if (ageGroupFlag != null) {
            // The Integer is unboxed and widened to long; for example a flag of 1 is stored as
            // INTEGER 1.
            stmt.bindLong(7, ageGroupFlag);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }

        String loginUserName = entity.getLoginUserName();
        if (loginUserName != null) {
            stmt.bindString(9, loginUserName);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(10, picture);
        }

        String nationalCode = entity.getNationalCode();
        if (nationalCode != null) {
            stmt.bindString(11, nationalCode);
        }

        String srvNationalCode = entity.getSrvNationalCode();
        if (srvNationalCode != null) {
            stmt.bindString(12, srvNationalCode);
        }

        String hostAT = entity.getHostAT();
        if (hostAT != null) {
            stmt.bindString(13, hostAT);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(14, uuid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset, which is the same value
        // updateKeyAfterInsert and getKey return.
        return cursor.getString(offset + 0);
    }

    @Override
    public UserProfileEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order to match the 14-argument constructor; for example nickName
        // is read from offset+7, which is ordinal 7 and bind index 8.
        UserProfileEntity entity = new UserProfileEntity(cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accessToken
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // atExpireTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userToken
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // utExpireTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // openId
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // ageGroupFlag
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // loginUserName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // picture
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // nationalCode
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // srvNationalCode
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // hostAT
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13)); // uuid
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserProfileEntity entity, int offset) {
        // Used to refresh an existing instance in place; every field is overwritten, and NULL
        // columns reset their fields to null.
        entity.setUserId(cursor.getString(offset + 0));
        entity.setAccessToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAtExpireTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUtExpireTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOpenId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAgeGroupFlag(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLoginUserName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPicture(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNationalCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSrvNationalCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHostAT(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUuid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * Binds indices 1 to 5: the key plus the access and user token fields and their expiry
     * strings.
     */
    private void bindValues1(DatabaseStatement stmt, UserProfileEntity entity) {
        stmt.bindString(1, entity.getUserId());

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }

        String atExpireTime = entity.getAtExpireTime();
        if (atExpireTime != null) {
            stmt.bindString(3, atExpireTime);
        }

        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(4, userToken);
        }

        String utExpireTime = entity.getUtExpireTime();
        if (utExpireTime != null) {
            stmt.bindString(5, utExpireTime);
        }

    }

    /**
     * Binds indices 6 to 10, from openId through picture.
     */
    private void bindValues2(DatabaseStatement stmt, UserProfileEntity entity) {
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(6, openId);
        }

        Integer ageGroupFlag = entity.getAgeGroupFlag();
        if (ageGroupFlag != null) {
            stmt.bindLong(7, ageGroupFlag);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }

        String loginUserName = entity.getLoginUserName();
        if (loginUserName != null) {
            stmt.bindString(9, loginUserName);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(10, picture);
        }
    }

    /**
     * Binds indices 11 to 14, from nationalCode through uuid, finishing the row.
     */
    private void bindValues3(DatabaseStatement stmt, UserProfileEntity entity) {
        String nationalCode = entity.getNationalCode();
        if (nationalCode != null) {
            stmt.bindString(11, nationalCode);
        }

        String srvNationalCode = entity.getSrvNationalCode();
        if (srvNationalCode != null) {
            stmt.bindString(12, srvNationalCode);
        }

        String hostAT = entity.getHostAT();
        if (hostAT != null) {
            stmt.bindString(13, hostAT);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(14, uuid);
        }
    }

    @Override
    public final String updateKeyAfterInsert(UserProfileEntity entity, long rowId) {
        // The rowId from SQLite is ignored because the key is the text userId, which the entity
        // already holds before the insert.
        return entity.getUserId();
    }

    @Override
    public String getKey(UserProfileEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserProfileEntity entity) {
        // Always throws UnsupportedOperationException, so any greenDAO path that calls hasKey
        // fails for this entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update or refresh existing entity instances, which relies
        // on the readEntity overload that fills an instance in place.
        return true;
    }

}
