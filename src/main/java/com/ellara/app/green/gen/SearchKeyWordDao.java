/*
 * Stores SearchKeywordBean objects in SEARCH_KEY_WORD through greenDAO's AbstractDao. id, keyword,
 * type and searchTime are bound as parameters 1 to 4 and read back from cursor offset + 0 to
 * offset + 3. The row id is the entity key and is written back after an insert. Because of the
 * unique index on KEYWORD, a plain insert of a keyword already stored fails with a constraint
 * error, while insert-or-replace swaps the old row for the new one.
 */
package com.ellara.app.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bytedance.bdtracker.DaoSession;
import com.bytedance.bdtracker.SearchKeywordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "SEARCH_KEY_WORD".*/
public class SearchKeyWordDao extends AbstractDao<SearchKeywordBean, Long> {

    public static final String TABLENAME = "SEARCH_KEY_WORD";

    /**
     * Properties of entity SearchKeyWord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal equals the cursor offset; the bind index is ordinal + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        /**
         * SEARCH_TIME is a TEXT column, so ordering a query by it compares strings, not time
         * values.
         */
        public final static Property SearchTime = new Property(3, String.class, "searchTime", false, "SEARCH_TIME");
    }

    public SearchKeyWordDao(DaoConfig config) {
        super(config);
    }

    public SearchKeyWordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Null keywords are not merged by the unique index, since SQLite counts NULLs as distinct.
        // The prefix applies to table and index alike.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // One row per keyword: KEYWORD is unique, so searching a keyword again replaces its row.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_KEY_WORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEYWORD\" TEXT ," + // 1: keyword
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"SEARCH_TIME\" TEXT);"); // 3: searchTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SEARCH_KEY_WORD_KEYWORD ON \"SEARCH_KEY_WORD\"" +
                " (\"KEYWORD\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_KEY_WORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchKeywordBean entity) {
        // Clearing first makes every skipped null field NULL instead of a value left from the
        // previous entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
        // type is a primitive int and TYPE is NOT NULL, so it is bound on every call.
        stmt.bindLong(3, entity.getType());
 
        String searchTime = entity.getSearchTime();
        if (searchTime != null) {
            stmt.bindString(4, searchTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchKeywordBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
        stmt.bindLong(3, entity.getType());
 
        String searchTime = entity.getSearchTime();
        if (searchTime != null) {
            stmt.bindString(4, searchTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null rather than the 0 getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SearchKeywordBean readEntity(Cursor cursor, int offset) {
        // Text columns go through isNull so NULL stays null; TYPE is read directly with getInt.
        SearchKeywordBean entity = new SearchKeywordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyword
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // searchTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchKeywordBean entity, int offset) {
        // Overwrites every field, id included, from the row at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setSearchTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchKeywordBean entity, long rowId) {
        // Storing the new row id makes hasKey true for this entity.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SearchKeywordBean entity) {
        // Null-safe; hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SearchKeywordBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
