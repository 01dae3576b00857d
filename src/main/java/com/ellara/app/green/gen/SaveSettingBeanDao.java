/*
 * Maps Announcement objects to rows of the four-column SAVE_SETTING_BEAN table for greenDAO's
 * AbstractDao. bindValues writes id, title, content and isOpen as parameters 1 to 4, and
 * readEntity and readKey read them back from cursor offset + 0 to offset + 3. The row id is the
 * entity key and is written back after an insert. The entity class does not match the table's
 * name, so loads from this table yield Announcement objects.
 */
package com.ellara.app.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "SAVE_SETTING_BEAN".*/
public class SaveSettingBeanDao extends AbstractDao<Announcement, Long> {

    public static final String TABLENAME = "SAVE_SETTING_BEAN";

    /**
     * Properties of entity SaveSettingBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give the cursor offsets and, plus one, the bind indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property IsOpen = new Property(3, boolean.class, "isOpen", false, "IS_OPEN");
    }

    public SaveSettingBeanDao(DaoConfig config) {
        super(config);
    }

    public SaveSettingBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // SQLite counts NULL values as distinct in a unique index, so rows whose TITLE is null are
        // never merged: two beans without a title both stay. The prefix guards the table and the
        // index alike.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // One row per setting: TITLE is unique, so storing a fresh bean (no id) under an existing title
        // replaces that setting.
        db.execSQL("CREATE TABLE " + constraint + "\"SAVE_SETTING_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"CONTENT\" TEXT ," + // 2: content
                "\"IS_OPEN\" INTEGER NOT NULL);"); // 3: isOpen
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SAVE_SETTING_BEAN_TITLE ON \"SAVE_SETTING_BEAN\"" +
                " (\"TITLE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAVE_SETTING_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds an entity for greenDAO's statement wrapper; the SQLiteStatement overload below must
     * bind the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Announcement entity) {
        // A null id, title or content stays NULL only because this reset drops the bindings left
        // from a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // The boolean is stored as 1 or 0 because IS_OPEN is INTEGER NOT NULL.
        stmt.bindLong(4, entity.getIsOpen() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Announcement entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getIsOpen() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null instead of the 0 getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Announcement readEntity(Cursor cursor, int offset) {
        // isOpen is read as getShort != 0, so any non-zero value, not only 1, reads as true.
        Announcement entity = new Announcement( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.getShort(offset + 3) != 0 // isOpen
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Announcement entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsOpen(cursor.getShort(offset + 3) != 0);
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Announcement entity, long rowId) {
        // Stores the new row id so hasKey becomes true for this entity.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Announcement entity) {
        // Null-safe, unlike hasKey below, which needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Announcement entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
