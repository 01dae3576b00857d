/*
 * Maps ReadHistory objects to rows of the READ_HISTORY SQLite table for greenDAO's AbstractDao,
 * which owns the statements and cursors and calls back into this class. Writing goes through
 * bindValues, which copies the fourteen fields into statement parameters 1 to 14. Reading goes
 * through readEntity and readKey, which take columns from a cursor at offset plus the property
 * ordinal. The Properties ordinals, the CREATE TABLE column order, the bind indexes and the cursor
 * offsets must all agree, so adding or moving a column means changing every one of them together.
 * The row id is also the entity key and is written back into the entity after an insert.
 */
package com.ellara.app.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bytedance.bdtracker.DaoSession;
import com.bytedance.bdtracker.ReadHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "READ_HISTORY".*/
public class ReadHistoryDao extends AbstractDao<ReadHistory, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "READ_HISTORY";

    /**
     * Properties of entity ReadHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position in a row, so Id at ordinal 0 is read from cursor
         * offset + 0 and bound as parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive types here (int, long) go with NOT NULL columns and are always bound; object
         * types (Long, String) go with nullable columns and are bound only when non-null.
         */
        public final static Property Bookid = new Property(1, int.class, "bookid", false, "BOOKID");
        public final static Property Read_ime = new Property(2, String.class, "read_ime", false, "READ_IME");
        public final static Property Chapter_id = new Property(3, int.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_name = new Property(4, String.class, "chapter_name", false, "CHAPTER_NAME");
        public final static Property Cover = new Property(5, String.class, "cover", false, "COVER");
        public final static Property Last_update_chapter_name = new Property(6, String.class, "last_update_chapter_name", false, "LAST_UPDATE_CHAPTER_NAME");
        public final static Property Show_time = new Property(7, long.class, "show_time", false, "SHOW_TIME");
        public final static Property Book_name = new Property(8, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Read_page = new Property(9, int.class, "read_page", false, "READ_PAGE");
        public final static Property Sequence = new Property(10, int.class, "sequence", false, "SEQUENCE");
        public final static Property Uid = new Property(11, String.class, "uid", false, "UID");
        public final static Property Token = new Property(12, String.class, "token", false, "TOKEN");
        public final static Property Online = new Property(13, int.class, "online", false, "ONLINE");
    }

    public ReadHistoryDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when the DAO belongs to a DaoSession, which is handed to AbstractDao together with the
     * config.
     */
    public ReadHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and its unique index, so with ifNotExists true an
        // existing schema is left as is, while with false the call fails if either already exists.
        // Because of that index, a plain insert of a second row with an existing BOOKID fails with
        // a constraint error; only an insert-or-replace removes the old row.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // One row per book: BOOKID is unique, so a history item from the server (no id) replaces the
        // stored row of its book.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOKID\" INTEGER NOT NULL ," + // 1: bookid
                "\"READ_IME\" TEXT ," + // 2: read_ime
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 3: chapter_id
                "\"CHAPTER_NAME\" TEXT ," + // 4: chapter_name
                "\"COVER\" TEXT ," + // 5: cover
                "\"LAST_UPDATE_CHAPTER_NAME\" TEXT ," + // 6: last_update_chapter_name
                "\"SHOW_TIME\" INTEGER NOT NULL ," + // 7: show_time
                "\"BOOK_NAME\" TEXT ," + // 8: book_name
                "\"READ_PAGE\" INTEGER NOT NULL ," + // 9: read_page
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 10: sequence
                "\"UID\" TEXT ," + // 11: uid
                "\"TOKEN\" TEXT ," + // 12: token
                "\"ONLINE\" INTEGER NOT NULL);"); // 13: online
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_READ_HISTORY_BOOKID ON \"READ_HISTORY\"" +
                " (\"BOOKID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing; SQLite drops the BOOKID
        // index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_HISTORY\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity for greenDAO's DatabaseStatement wrapper; the SQLiteStatement overload
     * below must bind exactly the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadHistory entity) {
        // Resets every parameter to NULL first, because a statement may be reused across entities:
        // a null field is simply not bound, and without this reset it would keep the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT picks the next row id; e.g. if 41 is
        // the largest id ever used, the new row gets 42, which updateKeyAfterInsert then stores in
        // the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index is property ordinal + 1: Bookid has ordinal 1, so it binds at 2, and Online,
        // ordinal 13, binds at 14.
        stmt.bindLong(2, entity.getBookid());
 
        String read_ime = entity.getRead_ime();
        if (read_ime != null) {
            stmt.bindString(3, read_ime);
        }
        stmt.bindLong(4, entity.getChapter_id());
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(5, chapter_name);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(6, cover);
        }
 
        String last_update_chapter_name = entity.getLast_update_chapter_name();
        if (last_update_chapter_name != null) {
            stmt.bindString(7, last_update_chapter_name);
        }
        stmt.bindLong(8, entity.getShow_time());
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(9, book_name);
        }
        stmt.bindLong(10, entity.getRead_page());
        stmt.bindLong(11, entity.getSequence());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(12, uid);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(13, token);
        }
        stmt.bindLong(14, entity.getOnline());
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; the two
     * have to be changed in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookid());
 
        String read_ime = entity.getRead_ime();
        if (read_ime != null) {
            stmt.bindString(3, read_ime);
        }
        stmt.bindLong(4, entity.getChapter_id());
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(5, chapter_name);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(6, cover);
        }
 
        String last_update_chapter_name = entity.getLast_update_chapter_name();
        if (last_update_chapter_name != null) {
            stmt.bindString(7, last_update_chapter_name);
        }
        stmt.bindLong(8, entity.getShow_time());
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(9, book_name);
        }
        stmt.bindLong(10, entity.getRead_page());
        stmt.bindLong(11, entity.getSequence());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(12, uid);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(13, token);
        }
        stmt.bindLong(14, entity.getOnline());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null here rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ReadHistory readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 14 columns starting at offset. Nullable columns are checked
        // with isNull so they come back as null; NOT NULL columns are read directly, e.g.
        // SHOW_TIME at offset + 7 with getLong.
        ReadHistory entity = new ReadHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // bookid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // read_ime
            cursor.getInt(offset + 3), // chapter_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapter_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cover
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // last_update_chapter_name
            cursor.getLong(offset + 7), // show_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // book_name
            cursor.getInt(offset + 9), // read_page
            cursor.getInt(offset + 10), // sequence
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // uid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // token
            cursor.getInt(offset + 13) // online
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReadHistory entity, int offset) {
        // Overwrites every field of the given object, the id included, from the same column layout
        // as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookid(cursor.getInt(offset + 1));
        entity.setRead_ime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapter_id(cursor.getInt(offset + 3));
        entity.setChapter_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCover(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLast_update_chapter_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShow_time(cursor.getLong(offset + 7));
        entity.setBook_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRead_page(cursor.getInt(offset + 9));
        entity.setSequence(cursor.getInt(offset + 10));
        entity.setUid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setToken(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOnline(cursor.getInt(offset + 13));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ReadHistory entity, long rowId) {
        // Receives the row id SQLite assigned to the insert; storing it makes hasKey true, so
        // update or delete by key can address this row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ReadHistory entity) {
        // Accepts null and returns null; hasKey below has no such check and needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ReadHistory entity) {
        // An entity with no id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that ReadHistory objects may be changed by it, as updateKeyAfterInsert
        // and the in-place readEntity do.
        return true;
    }

}
