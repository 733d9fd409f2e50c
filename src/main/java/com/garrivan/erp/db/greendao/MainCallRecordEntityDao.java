/*
 * Maps MainCallRecordEntity objects to rows of MAIN_CALL_RECORD_ENTITY and back. Every field has
 * one ordinal in Properties. That ordinal is also the column's place in createTable and its cursor
 * offset when reading; plus one, it is the bind index when writing. bindValues fills an insert or
 * update statement, the two readEntity methods build a new entity or refresh a given one from a
 * cursor row, and updateKeyAfterInsert and getKey handle the Long key held in _id. Eight columns
 * are text; the key and the call time are integers, the time stored as epoch milliseconds.
 */
package com.garrivan.erp.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MAIN_CALL_RECORD_ENTITY".
 */
public class MainCallRecordEntityDao extends AbstractDao<MainCallRecordEntity, Long> {

    public static final String TABLENAME = "MAIN_CALL_RECORD_ENTITY";

    /**
     * Properties of entity MainCallRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key sits at ordinal 0 in column _id; ordinals 1 to 9 follow the field order of
         * MainCallRecordEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdentifyID = new Property(1, String.class, "identifyID", false, "IDENTIFY_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property UserPostName = new Property(3, String.class, "userPostName", false, "USER_POST_NAME");
        public final static Property PhoneNumber = new Property(4, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property OfficePhone = new Property(5, String.class, "officePhone", false, "OFFICE_PHONE");
        public final static Property CompanyEmail = new Property(6, String.class, "companyEmail", false, "COMPANY_EMAIL");
        public final static Property OrgName = new Property(7, String.class, "orgName", false, "ORG_NAME");
        public final static Property DeptName = new Property(8, String.class, "deptName", false, "DEPT_NAME");
        /**
         * Declared with type Date while the column holds a long; see bindValues.
         */
        public final static Property CallTime = new Property(9, java.util.Date.class, "callTime", false, "CALL_TIME");
    };


    public MainCallRecordEntityDao(DaoConfig config) {
        super(config);
    }

    public MainCallRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, an existing table is kept and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here has to match the Properties ordinals, since reading goes by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIN_CALL_RECORD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IDENTIFY_ID\" TEXT," + // 1: identifyID
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"USER_POST_NAME\" TEXT," + // 3: userPostName
                "\"PHONE_NUMBER\" TEXT," + // 4: phoneNumber
                "\"OFFICE_PHONE\" TEXT," + // 5: officePhone
                "\"COMPANY_EMAIL\" TEXT," + // 6: companyEmail
                "\"ORG_NAME\" TEXT," + // 7: orgName
                "\"DEPT_NAME\" TEXT," + // 8: deptName
                "\"CALL_TIME\" INTEGER);"); // 9: callTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIN_CALL_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MainCallRecordEntity entity) {
        // Clearing the reused statement first makes each field skipped below go in as NULL instead
        // of carrying over the previous record's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // The bind index is the ordinal plus one because SQLite counts parameters from 1. A
            // null id stays unbound, so the insert lets SQLite assign the next rowid.
            stmt.bindLong(1, id);
        }

        String identifyID = entity.getIdentifyID();
        if (identifyID != null) {
            stmt.bindString(2, identifyID);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String userPostName = entity.getUserPostName();
        if (userPostName != null) {
            stmt.bindString(4, userPostName);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(5, phoneNumber);
        }

        String officePhone = entity.getOfficePhone();
        if (officePhone != null) {
            stmt.bindString(6, officePhone);
        }

        String companyEmail = entity.getCompanyEmail();
        if (companyEmail != null) {
            stmt.bindString(7, companyEmail);
        }

        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(8, orgName);
        }

        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(9, deptName);
        }

        java.util.Date callTime = entity.getCallTime();
        if (callTime != null) {
            // Stored as Date.getTime(), milliseconds since the epoch; a Date 1,500 ms after the
            // epoch binds the value 1500 at index 10.
            stmt.bindLong(10, callTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the position of _id in the cursor row; the other columns follow at offset + 1
        // to offset + 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MainCallRecordEntity readEntity(Cursor cursor, int offset) {
        // The arguments go in column order, matching the entity's ten-argument constructor.
        MainCallRecordEntity entity = new MainCallRecordEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifyID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userPostName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // officePhone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // companyEmail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // orgName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deptName
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // callTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MainCallRecordEntity entity, int offset) {
        // Refreshes the given entity in place; every field is overwritten, and a NULL column sets
        // its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifyID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserPostName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOfficePhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompanyEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrgName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeptName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Reverses the binding: the stored 1500 becomes a Date 1,500 ms after the epoch again.
        entity.setCallTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MainCallRecordEntity entity, long rowId) {
        // Writes the SQLite-assigned rowid back, so after inserting a record with a null id, getId
        // returns its new key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MainCallRecordEntity entity) {
        // Null in gives null out rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True because the entity has setters, which the in-place readEntity and
        // updateKeyAfterInsert need.
        return true;
    }

    /**
     * greenDAO 2.1 answers an empty query with an immutable empty list; the app's callers cast query
     * results to ArrayList, so every result is one.
     */
    @Override
    protected List<MainCallRecordEntity> loadAllFromCursor(Cursor cursor) {
        return new ArrayList<MainCallRecordEntity>(super.loadAllFromCursor(cursor));
    }

}
