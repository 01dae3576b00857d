/*
 * Maps BannerItem objects to rows of the WELCOME_BEAN SQLite table through greenDAO's AbstractDao,
 * with a Long key stored in the _id column. createTable and dropTable manage the schema.
 * bindValues writes an entity's four fields into statement parameters 1 to 4, and readKey and
 * readEntity read them back from a cursor starting at a given column offset. After an insert,
 * updateKeyAfterInsert copies the generated row id into the entity, and getKey and hasKey then see
 * it. Four places must stay in the same column order: the Properties ordinals, the CREATE TABLE
 * column order, the bind indexes and the cursor offsets.
 */
package com.ellara.app.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bytedance.bdtracker.BannerItem;
import com.bytedance.bdtracker.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "WELCOME_BEAN".*/
public class WelcomeBeanDao extends AbstractDao<BannerItem, Long> {

    /**
     * The same table name is also written directly into the SQL strings below, so renaming the
     * table means changing those strings as well.
     */
    public static final String TABLENAME = "WELCOME_BEAN";

    /**
     * Properties of entity WelcomeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match cursor offset+N and bind index N+1. Ids is the only property
         * flagged as primary key and maps to "_id". Id is a separate TEXT column, not the key.
         */
        public final static Property Ids = new Property(0, Long.class, "ids", true, "_id");
        public final static Property Img_url = new Property(1, String.class, "img_url", false, "IMG_URL");
        public final static Property Id = new Property(2, String.class, "id", false, "ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
    }

    public WelcomeBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but also hands the session to AbstractDao.
     */
    public WelcomeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statements become no-ops when they
        // already exist, so calling createTable twice does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on IMG_URL makes a second row with the same non-null img_url fail with
        // a constraint error. SQLite still allows several rows whose IMG_URL is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WELCOME_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ids
                "\"IMG_URL\" TEXT," + // 1: img_url
                "\"ID\" TEXT," + // 2: id
                "\"TYPE\" TEXT);"); // 3: type
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WELCOME_BEAN_IMG_URL ON \"WELCOME_BEAN\"" +
                " (\"IMG_URL\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its IMG_URL index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WELCOME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BannerItem entity) {
        // The statement may be reused, so bindings are cleared first. A null field then stays NULL
        // instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        Long ids = entity.getIds();
        // When ids is null, _id is left unbound, so on insert SQLite assigns the AUTOINCREMENT
        // key.
        if (ids != null) {
            stmt.bindLong(1, ids);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(2, img_url);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BannerItem entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Both must bind the
        // same indexes in the same order.
        stmt.clearBindings();
 
        Long ids = entity.getIds();
        if (ids != null) {
            stmt.bindLong(1, ids);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(2, img_url);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BannerItem readEntity(Cursor cursor, int offset) {
        // The offset allows reading entity columns that follow other columns in a joined cursor.
        // For example, offset 5 reads _id from column 5 and type from column 8.
        BannerItem entity = new BannerItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ids
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img_url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BannerItem entity, int offset) {
        // Overwrites every field of an existing instance, including setting fields to null when
        // their columns are NULL.
        entity.setIds(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImg_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BannerItem entity, long rowId) {
        // For example, inserting an entity whose ids is null and getting row 7 sets ids to 7 and
        // returns 7.
        entity.setIds(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BannerItem entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getIds();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BannerItem entity) {
        // Becomes true once ids is set, either by the caller or by updateKeyAfterInsert.
        return entity.getIds() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for entities of this table.
        return true;
    }
    
}
