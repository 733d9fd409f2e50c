/*
 * Maps JurisdictionEntity objects to rows of the JURISDICTION_ENTITY table and back. Properties
 * fixes each field's ordinal. That ordinal is the column's position in createTable and its offset
 * when reading a cursor; plus one, it is the field's index when binding an insert or update.
 * bindValues writes an entity into a statement, the two readEntity methods build or refill an
 * entity from a cursor row, and updateKeyAfterInsert and getKey handle the Long primary key.
 * Adding or moving a column means changing Properties, createTable, bindValues and both readEntity
 * methods together.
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
 * DAO for table "JURISDICTION_ENTITY".
 */
public class JurisdictionEntityDao extends AbstractDao<JurisdictionEntity, Long> {

    public static final String TABLENAME = "JURISDICTION_ENTITY";

    /**
     * Properties of entity JurisdictionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key, stored in the _id column; the other nine ordinals run in the same
         * order as the table's columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Zdid = new Property(1, Integer.class, "zdid", false, "ZDID");
        public final static Property Gnid = new Property(2, Integer.class, "gnid", false, "GNID");
        public final static Property PintType = new Property(3, Integer.class, "pintType", false, "PINT_TYPE");
        public final static Property Parentid = new Property(4, Integer.class, "parentid", false, "PARENTID");
        public final static Property BusiSign = new Property(5, String.class, "busiSign", false, "BUSI_SIGN");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property ParentName = new Property(7, String.class, "ParentName", false, "PARENT_NAME");
        public final static Property Orderid = new Property(8, Integer.class, "orderid", false, "ORDERID");
        public final static Property IsDefault = new Property(9, Boolean.class, "isDefault", false, "IS_DEFAULT");
    };


    public JurisdictionEntityDao(DaoConfig config) {
        super(config);
    }

    public JurisdictionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True leaves an existing table in place instead of making the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JURISDICTION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ZDID\" INTEGER," + // 1: zdid
                "\"GNID\" INTEGER," + // 2: gnid
                "\"PINT_TYPE\" INTEGER," + // 3: pintType
                "\"PARENTID\" INTEGER," + // 4: parentid
                "\"BUSI_SIGN\" TEXT," + // 5: busiSign
                "\"NAME\" TEXT," + // 6: name
                "\"PARENT_NAME\" TEXT," + // 7: ParentName
                "\"ORDERID\" INTEGER," + // 8: orderid
                "\"IS_DEFAULT\" INTEGER);"); // 9: isDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JURISDICTION_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, JurisdictionEntity entity) {
        // The statement is reused across entities, so clearing it first makes every null field
        // below go in as NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so ordinal 0 binds at 1. When the key is left
            // unbound, its NULL lets SQLite pick a new rowid for the _id INTEGER PRIMARY KEY
            // column on insert.
            stmt.bindLong(1, id);
        }

        Integer zdid = entity.getZdid();
        if (zdid != null) {
            // The Integer is widened to long for binding, so 12 binds as 12L and is read back with
            // getInt.
            stmt.bindLong(2, zdid);
        }

        Integer gnid = entity.getGnid();
        if (gnid != null) {
            stmt.bindLong(3, gnid);
        }

        Integer pintType = entity.getPintType();
        if (pintType != null) {
            stmt.bindLong(4, pintType);
        }

        Integer parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindLong(5, parentid);
        }

        String busiSign = entity.getBusiSign();
        if (busiSign != null) {
            stmt.bindString(6, busiSign);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String ParentName = entity.getParentName();
        if (ParentName != null) {
            stmt.bindString(8, ParentName);
        }

        Integer orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindLong(9, orderid);
        }

        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            // True is stored as 1 and false as 0; null leaves the column NULL.
            stmt.bindLong(10, isDefault ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this table's first column sits in the cursor row; with offset 0, _id is
        // read from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public JurisdictionEntity readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the ordinals, so the entity's constructor must take its
        // ten fields in this order.
        JurisdictionEntity entity = new JurisdictionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // zdid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // gnid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // pintType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // parentid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // busiSign
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ParentName
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // orderid
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // isDefault
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JurisdictionEntity entity, int offset) {
        // Refills an existing entity in place; a NULL column sets its field to null rather than
        // leaving the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZdid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGnid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPintType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setParentid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBusiSign(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParentName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOrderid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // Any nonzero stored value reads back as true, for example 1 or 2; only 0 gives false.
        entity.setIsDefault(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(JurisdictionEntity entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so an entity inserted with a null id
        // carries its new key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(JurisdictionEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True since the entity has setters, which updateKeyAfterInsert and the in-place
        // readEntity use.
        return true;
    }

    /**
     * greenDAO 2.1 answers an empty query with an immutable empty list; the app's callers cast query
     * results to ArrayList, so every result is one.
     */
    @Override
    protected List<JurisdictionEntity> loadAllFromCursor(Cursor cursor) {
        return new ArrayList<JurisdictionEntity>(super.loadAllFromCursor(cursor));
    }

}
