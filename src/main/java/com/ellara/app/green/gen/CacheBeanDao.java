/*
 * Maps CacheEntry objects to rows of a key/value table that also holds time and past_time strings
 * beside an auto-increment _id. greenDAO calls createTable when the schema is built, bindValues to
 * fill insert and update statements, the readEntity pair to turn cursor rows back into objects,
 * and updateKeyAfterInsert to copy the new row id onto the entity. Property ordinals, bind
 * positions and cursor offsets all follow one column order, so adding or moving a column means
 * changing each of them together.
 */
package com.ellara.app.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bytedance.bdtracker.CacheEntry;
import com.bytedance.bdtracker.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CACHE_BEAN".*/
public class CacheBeanDao extends AbstractDao<CacheEntry, Long> {

    public static final String TABLENAME = "CACHE_BEAN";

    /**
     * Properties of entity CacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 to 4 is the column's position in a row; its bind position is the ordinal plus
         * one, so KEY at ordinal 1 binds at 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Past_time = new Property(4, String.class, "past_time", false, "PAST_TIME");
    }

    public CacheBeanDao(DaoConfig config) {
        super(config);
    }

    public CacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and its unique index are skipped when they already
        // exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // One row per key: KEY is unique, so insertOrReplace with a fresh entry (no id) replaces the
        // row stored under that key.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT ," + // 1: key
                "\"VALUE\" TEXT ," + // 2: value
                "\"TIME\" TEXT ," + // 3: time
                "\"PAST_TIME\" TEXT);"); // 4: past_time
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CACHE_BEAN_KEY ON \"CACHE_BEAN\"" +
                " (\"KEY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheEntry entity) {
        // Cleared first because null fields are skipped below: a reused statement would otherwise
        // keep the previous entity's value at that position, while an unbound position is written
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 unbound, so SQLite assigns the next AUTOINCREMENT value.
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String past_time = entity.getPast_time();
        if (past_time != null) {
            stmt.bindString(5, past_time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheEntry entity) {
        // Same binding for the platform SQLiteStatement path; the two overloads have to change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String past_time = entity.getPast_time();
        if (past_time != null) {
            stmt.bindString(5, past_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same code can read
        // rows out of a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CacheEntry readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL _id stays null instead of reading as
        // 0 from getLong.
        CacheEntry entity = new CacheEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // past_time
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CacheEntry entity, int offset) {
        // Refreshes an existing object in place, field by field, from the same column layout.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPast_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CacheEntry entity, long rowId) {
        // The insert's row id is the AUTOINCREMENT _id, so after insert the entity carries its own
        // key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CacheEntry entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CacheEntry entity) {
        // A null id marks an entity that was never inserted; unlike getKey, a null entity is not
        // checked here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
