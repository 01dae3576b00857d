/*
 * Preserves the data of selected greenDAO tables through a schema change. migrate first copies
 * every listed table that exists into a temporary snapshot. It then drops and recreates all tables
 * through DaoMaster. Finally restore copies each snapshot back, column by column, and drops it.
 * The order matters: snapshots must be taken before dropAllTables runs, and recreation must finish
 * before any insert.
 */
package com.ellara.app.publicdb;

import android.database.Cursor;
import android.text.TextUtils;

import com.ellara.app.green.gen.DaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of the given DAO tables across a schema upgrade: copies each table into a
 * temporary one, recreates the whole schema through DaoMaster and copies back the columns both
 * versions have. Tables not listed come back empty.
 */
public class MigrationHelper {
    private static final String TEMP_SUFFIX = "_TEMP";
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // A DaoConfig built from the DAO class supplies the current schema's table name and
            // property list.
            DaoConfig config = new DaoConfig(db, daoClass);
            // Tables missing from the old database are skipped entirely, so after recreation they
            // are simply empty.
            if (tableExists(db, config.tablename)) {
                String temp = quote(config.tablename + TEMP_SUFFIX);
                // Removes a leftover copy, such as one from an interrupted run, because CREATE
                // TABLE fails if the name already exists.
                db.execSQL("DROP TABLE IF EXISTS " + temp);
                // A temporary copy has no indexes, so the unique indexes can be created again below.
                db.execSQL("CREATE TEMPORARY TABLE " + temp + " AS SELECT * FROM " + quote(config.tablename));
                saved.add(config);
            }
        }
        // true lets the drop skip missing tables. false creates tables without IF NOT EXISTS,
        // which works because every table was just dropped.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        for (DaoConfig config : saved) {
            restore(db, config);
        }
    }

    private void restore(Database db, DaoConfig config) {
        String temp = quote(config.tablename + TEMP_SUFFIX);
        // Column names are read from the snapshot, so they describe the old schema.
        List<String> oldColumns = columnsOf(db, temp);
        List<String> into = new ArrayList<>();
        List<String> select = new ArrayList<>();
        for (Property property : config.properties) {
            // Shared columns copy across by name. For example, old (_id, NAME, AGE) and new (_id,
            // NAME, SCORE int) gives INSERT (_id, NAME, SCORE) SELECT _id, NAME, 0; AGE is
            // dropped.
            if (oldColumns.contains(property.columnName)) {
                into.add(quote(property.columnName));
                select.add(quote(property.columnName));
            } else if (property.type.isPrimitive()) {
                // A new NOT NULL column: old rows get 0 (false).
                into.add(quote(property.columnName));
                select.add("0");
            }
        }
        // If no column qualifies, nothing is inserted, but the snapshot is still dropped.
        if (!into.isEmpty()) {
            // OR REPLACE makes a row whose unique key collides with one already copied overwrite
            // it instead of aborting the statement.
            db.execSQL("INSERT OR REPLACE INTO " + quote(config.tablename) + " (" + TextUtils.join(",", into)
                    + ") SELECT " + TextUtils.join(",", select) + " FROM " + temp);
        }
        db.execSQL("DROP TABLE " + temp);
    }

    private boolean tableExists(Database db, String table) {
        Cursor cursor = null;
        try {
            // The name is passed as a bound argument, and only real tables in sqlite_master are
            // counted.
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private List<String> columnsOf(Database db, String table) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names.
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String quote(String name) {
        // Double quotes make SQLite read the name as an identifier, so names that clash with SQL
        // keywords still work.
        return "\"" + name + "\"";
    }
}
