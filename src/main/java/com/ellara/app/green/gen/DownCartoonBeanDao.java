/*
 * Maps DownloadBookBean objects to rows of the DOWN_CARTOON_BEAN table. Scalar fields map one to
 * one onto columns: int and boolean fields go into NOT NULL integer columns, nullable strings into
 * TEXT. The five List<String> fields (urls, net_urls, indexs, w, h) are written as JSON text
 * through Gson and parsed back through readList. greenDAO calls bindValues when inserting or
 * updating, the readEntity pair when loading rows, and updateKeyAfterInsert to hand the new row id
 * back to the object. Property ordinals, bind positions and cursor offsets share one column order
 * and must all change together when a column is added or moved.
 */
package com.ellara.app.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bytedance.bdtracker.DaoSession;
import com.bytedance.bdtracker.DownloadBookBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/** DAO for table "DOWN_CARTOON_BEAN".*/
public class DownCartoonBeanDao extends AbstractDao<DownloadBookBean, Long> {

    public static final String TABLENAME = "DOWN_CARTOON_BEAN";

    /**
     * Properties of entity DownCartoonBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and bind position n + 1; for example SEQUENCE is ordinal
         * 27, read at offset + 27 and bound at position 28.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadState = new Property(1, int.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property DownloadBookState = new Property(2, int.class, "downloadBookState", false, "DOWNLOAD_BOOK_STATE");
        /**
         * Nullable strings map to TEXT columns without NOT NULL, and only non-null values are
         * bound.
         */
        public final static Property Apk_down = new Property(3, String.class, "apk_down", false, "APK_DOWN");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        /**
         * int and boolean properties are primitives, so their columns are NOT NULL and are always
         * bound.
         */
        public final static Property Bookid = new Property(5, int.class, "bookid", false, "BOOKID");
        public final static Property Down_ime = new Property(6, String.class, "down_ime", false, "DOWN_IME");
        public final static Property Chapter_id = new Property(7, int.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_name = new Property(8, String.class, "chapter_name", false, "CHAPTER_NAME");
        /**
         * Typed String because the column holds JSON text: a query on this property compares
         * against the whole serialized array, such as ["a","b"], not against a single element.
         */
        public final static Property Urls = new Property(9, String.class, "urls", false, "URLS");
        public final static Property Net_urls = new Property(10, String.class, "net_urls", false, "NET_URLS");
        /**
         * Booleans are stored as INTEGER 1 or 0.
         */
        public final static Property Is_long = new Property(11, boolean.class, "is_long", false, "IS_LONG");
        public final static Property Indexs = new Property(12, String.class, "indexs", false, "INDEXS");
        /**
         * W and H hold lists in the entity, like Urls, and are stored here as JSON text.
         */
        public final static Property W = new Property(13, String.class, "w", false, "W");
        public final static Property H = new Property(14, String.class, "h", false, "H");
        public final static Property Book_name = new Property(15, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Down_page = new Property(16, int.class, "down_page", false, "DOWN_PAGE");
        public final static Property All_down_page = new Property(17, int.class, "all_down_page", false, "ALL_DOWN_PAGE");
        public final static Property Book_down_number = new Property(18, int.class, "book_down_number", false, "BOOK_DOWN_NUMBER");
        public final static Property All_book_down_number = new Property(19, int.class, "all_book_down_number", false, "ALL_BOOK_DOWN_NUMBER");
        public final static Property Book_size = new Property(20, int.class, "book_size", false, "BOOK_SIZE");
        public final static Property Uid = new Property(21, String.class, "uid", false, "UID");
        public final static Property Token = new Property(22, String.class, "token", false, "TOKEN");
        public final static Property Book_img = new Property(23, String.class, "book_img", false, "BOOK_IMG");
        public final static Property Size = new Property(24, int.class, "size", false, "SIZE");
        public final static Property Prev_chapterid = new Property(25, int.class, "prev_chapterid", false, "PREV_CHAPTERID");
        public final static Property Next_chapterid = new Property(26, int.class, "next_chapterid", false, "NEXT_CHAPTERID");
        public final static Property Sequence = new Property(27, int.class, "sequence", false, "SEQUENCE");
        /**
         * Last of the 29 properties; a new column would take ordinal 29.
         */
        public final static Property Is_licked = new Property(28, boolean.class, "is_licked", false, "IS_LICKED");
    }

    // List<String> columns are stored as JSON arrays.
    private final Gson gson = new Gson();

    public DownCartoonBeanDao(DaoConfig config) {
        super(config);
    }

    public DownCartoonBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, with whatever columns it
        // already has.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The only key is _id; no index or unique constraint covers BOOKID or CHAPTER_ID, so
        // lookups by those columns scan the table.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_CARTOON_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," + // 1: downloadState
                "\"DOWNLOAD_BOOK_STATE\" INTEGER NOT NULL ," + // 2: downloadBookState
                "\"APK_DOWN\" TEXT ," + // 3: apk_down
                "\"PATH\" TEXT ," + // 4: path
                "\"BOOKID\" INTEGER NOT NULL ," + // 5: bookid
                "\"DOWN_IME\" TEXT ," + // 6: down_ime
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 7: chapter_id
                "\"CHAPTER_NAME\" TEXT ," + // 8: chapter_name
                "\"URLS\" TEXT ," + // 9: urls
                "\"NET_URLS\" TEXT ," + // 10: net_urls
                "\"IS_LONG\" INTEGER NOT NULL ," + // 11: is_long
                "\"INDEXS\" TEXT ," + // 12: indexs
                "\"W\" TEXT ," + // 13: w
                "\"H\" TEXT ," + // 14: h
                "\"BOOK_NAME\" TEXT ," + // 15: book_name
                "\"DOWN_PAGE\" INTEGER NOT NULL ," + // 16: down_page
                "\"ALL_DOWN_PAGE\" INTEGER NOT NULL ," + // 17: all_down_page
                "\"BOOK_DOWN_NUMBER\" INTEGER NOT NULL ," + // 18: book_down_number
                "\"ALL_BOOK_DOWN_NUMBER\" INTEGER NOT NULL ," + // 19: all_book_down_number
                "\"BOOK_SIZE\" INTEGER NOT NULL ," + // 20: book_size
                "\"UID\" TEXT ," + // 21: uid
                "\"TOKEN\" TEXT ," + // 22: token
                "\"BOOK_IMG\" TEXT ," + // 23: book_img
                "\"SIZE\" INTEGER NOT NULL ," + // 24: size
                "\"PREV_CHAPTERID\" INTEGER NOT NULL ," + // 25: prev_chapterid
                "\"NEXT_CHAPTERID\" INTEGER NOT NULL ," + // 26: next_chapterid
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 27: sequence
                "\"IS_LICKED\" INTEGER NOT NULL);"); // 28: is_licked
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_CARTOON_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadBookBean entity) {
        // Cleared first since null strings and lists are skipped below; a reused statement would
        // otherwise keep the previous entity's values at those positions, while skipped positions
        // are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, letting SQLite pick the next AUTOINCREMENT id.
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound on every call, which keeps the NOT NULL columns filled;
        // downloadState and downloadBookState take positions 2 and 3.
        stmt.bindLong(2, entity.getDownloadState());
        stmt.bindLong(3, entity.getDownloadBookState());
 
        String apk_down = entity.getApk_down();
        if (apk_down != null) {
            stmt.bindString(4, apk_down);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        // bookid and chapter_id are always bound as numbers, so these columns never hold NULL.
        stmt.bindLong(6, entity.getBookid());
 
        String down_ime = entity.getDown_ime();
        if (down_ime != null) {
            stmt.bindString(7, down_ime);
        }
        stmt.bindLong(8, entity.getChapter_id());
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(9, chapter_name);
        }
 
        List<String> urls = entity.getUrls();
        if (urls != null) {
            // Serialized as a JSON array: a list of "1.jpeg" and "2.jpeg" becomes
            // ["1.jpeg","2.jpeg"]; an empty list becomes [] and reads back empty, so empty and
            // null stay distinct.
            stmt.bindString(10, gson.toJson(urls));
        }
 
        List<String> net_urls = entity.getNet_urls();
        if (net_urls != null) {
            stmt.bindString(11, gson.toJson(net_urls));
        }
        // true binds 1 and false binds 0, matching the != 0 test on read.
        stmt.bindLong(12, entity.getIs_long() ? 1L: 0L);
 
        // indexs uses the same JSON array form as urls.
        List<String> indexs = entity.getIndexs();
        if (indexs != null) {
            stmt.bindString(13, gson.toJson(indexs));
        }
 
        List<String> w = entity.getW();
        if (w != null) {
            // w and h go through the same JSON path as urls.
            stmt.bindString(14, gson.toJson(w));
        }
 
        List<String> h = entity.getH();
        if (h != null) {
            stmt.bindString(15, gson.toJson(h));
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(16, book_name);
        }
        // The five counters from down_page to book_size are bound as they are, with no range
        // check.
        stmt.bindLong(17, entity.getDown_page());
        stmt.bindLong(18, entity.getAll_down_page());
        stmt.bindLong(19, entity.getBook_down_number());
        stmt.bindLong(20, entity.getAll_book_down_number());
        stmt.bindLong(21, entity.getBook_size());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(22, uid);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(23, token);
        }
 
        String book_img = entity.getBook_img();
        if (book_img != null) {
            stmt.bindString(24, book_img);
        }
        // size, prev_chapterid, next_chapterid and sequence are plain ints at positions 25 to 28.
        stmt.bindLong(25, entity.getSize());
        stmt.bindLong(26, entity.getPrev_chapterid());
        stmt.bindLong(27, entity.getNext_chapterid());
        stmt.bindLong(28, entity.getSequence());
        // The last bind position is 29 for the 29 columns from _id to IS_LICKED; a new column
        // would take 30 here and offset + 29 in both readers.
        stmt.bindLong(29, entity.getIs_licked() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadBookBean entity) {
        // Mirror of the overload above for the platform SQLiteStatement; a column change has to be
        // made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDownloadState());
        stmt.bindLong(3, entity.getDownloadBookState());
 
        String apk_down = entity.getApk_down();
        if (apk_down != null) {
            stmt.bindString(4, apk_down);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        stmt.bindLong(6, entity.getBookid());
 
        String down_ime = entity.getDown_ime();
        if (down_ime != null) {
            stmt.bindString(7, down_ime);
        }
        stmt.bindLong(8, entity.getChapter_id());
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(9, chapter_name);
        }
 
        List<String> urls = entity.getUrls();
        if (urls != null) {
            stmt.bindString(10, gson.toJson(urls));
        }
 
        List<String> net_urls = entity.getNet_urls();
        if (net_urls != null) {
            stmt.bindString(11, gson.toJson(net_urls));
        }
        stmt.bindLong(12, entity.getIs_long() ? 1L: 0L);
 
        List<String> indexs = entity.getIndexs();
        if (indexs != null) {
            stmt.bindString(13, gson.toJson(indexs));
        }
 
        List<String> w = entity.getW();
        if (w != null) {
            stmt.bindString(14, gson.toJson(w));
        }
 
        List<String> h = entity.getH();
        if (h != null) {
            stmt.bindString(15, gson.toJson(h));
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(16, book_name);
        }
        stmt.bindLong(17, entity.getDown_page());
        stmt.bindLong(18, entity.getAll_down_page());
        stmt.bindLong(19, entity.getBook_down_number());
        stmt.bindLong(20, entity.getAll_book_down_number());
        stmt.bindLong(21, entity.getBook_size());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(22, uid);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(23, token);
        }
 
        String book_img = entity.getBook_img();
        if (book_img != null) {
            stmt.bindString(24, book_img);
        }
        stmt.bindLong(25, entity.getSize());
        stmt.bindLong(26, entity.getPrev_chapterid());
        stmt.bindLong(27, entity.getNext_chapterid());
        stmt.bindLong(28, entity.getSequence());
        stmt.bindLong(29, entity.getIs_licked() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the same reader works
        // inside joined rows.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DownloadBookBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order, which must match the column
        // order; a NULL _id becomes null, and list columns are parsed only when they are not NULL.
        DownloadBookBean entity = new DownloadBookBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // downloadState
            cursor.getInt(offset + 2), // downloadBookState
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // apk_down
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.getInt(offset + 5), // bookid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // down_ime
            cursor.getInt(offset + 7), // chapter_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chapter_name
            cursor.isNull(offset + 9) ? null : readList(cursor.getString(offset + 9)), // urls
            cursor.isNull(offset + 10) ? null : readList(cursor.getString(offset + 10)), // net_urls
            cursor.getShort(offset + 11) != 0, // is_long
            cursor.isNull(offset + 12) ? null : readList(cursor.getString(offset + 12)), // indexs
            cursor.isNull(offset + 13) ? null : readList(cursor.getString(offset + 13)), // w
            cursor.isNull(offset + 14) ? null : readList(cursor.getString(offset + 14)), // h
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // book_name
            cursor.getInt(offset + 16), // down_page
            cursor.getInt(offset + 17), // all_down_page
            cursor.getInt(offset + 18), // book_down_number
            cursor.getInt(offset + 19), // all_book_down_number
            cursor.getInt(offset + 20), // book_size
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // uid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // token
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // book_img
            cursor.getInt(offset + 24), // size
            cursor.getInt(offset + 25), // prev_chapterid
            cursor.getInt(offset + 26), // next_chapterid
            cursor.getInt(offset + 27), // sequence
            cursor.getShort(offset + 28) != 0 // is_licked
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadBookBean entity, int offset) {
        // Same column layout as the constructor read, but writes into an existing object, as a
        // refresh from the database does.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive columns are read with getInt directly; being NOT NULL, they cannot come back
        // missing.
        entity.setDownloadState(cursor.getInt(offset + 1));
        entity.setDownloadBookState(cursor.getInt(offset + 2));
        entity.setApk_down(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBookid(cursor.getInt(offset + 5));
        entity.setDown_ime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapter_id(cursor.getInt(offset + 7));
        entity.setChapter_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // A NULL URLS column gives a null list, while the text [] gives an empty one.
        entity.setUrls(cursor.isNull(offset + 9) ? null : readList(cursor.getString(offset + 9)));
        entity.setNet_urls(cursor.isNull(offset + 10) ? null : readList(cursor.getString(offset + 10)));
        // Any nonzero stored value reads as true.
        entity.setIs_long(cursor.getShort(offset + 11) != 0);
        entity.setIndexs(cursor.isNull(offset + 12) ? null : readList(cursor.getString(offset + 12)));
        entity.setW(cursor.isNull(offset + 13) ? null : readList(cursor.getString(offset + 13)));
        entity.setH(cursor.isNull(offset + 14) ? null : readList(cursor.getString(offset + 14)));
        entity.setBook_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDown_page(cursor.getInt(offset + 16));
        entity.setAll_down_page(cursor.getInt(offset + 17));
        entity.setBook_down_number(cursor.getInt(offset + 18));
        entity.setAll_book_down_number(cursor.getInt(offset + 19));
        entity.setBook_size(cursor.getInt(offset + 20));
        entity.setUid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setToken(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBook_img(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSize(cursor.getInt(offset + 24));
        entity.setPrev_chapterid(cursor.getInt(offset + 25));
        entity.setNext_chapterid(cursor.getInt(offset + 26));
        entity.setSequence(cursor.getInt(offset + 27));
        entity.setIs_licked(cursor.getShort(offset + 28) != 0);
     }

    /**
     * Shared by both readEntity methods for the five list columns, and called only with non-null
     * text.
     */
    private List<String> readList(String json) {
        // The anonymous TypeToken subclass keeps the List<String> element type that erasure would
        // drop; malformed JSON makes Gson throw out of the read, and the text null gives a null
        // list.
        return gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownloadBookBean entity, long rowId) {
        // The insert's row id is the _id column; storing it back lets a later update or delete
        // find this row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DownloadBookBean entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DownloadBookBean entity) {
        // A null id means the entity was never inserted; a null entity is not checked here, unlike
        // getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
