/*
 * A greenDAO open helper for the "ellara.db" database with a lazily created DaoMaster and
 * DaoSession held in static fields and shared across the process. getDaoSession builds the master
 * first when needed, and every caller then gets the same session. On a version upgrade, the tables
 * behind the listed DAOs are migrated through MigrationHelper after the base upgrade runs.
 */
package com.ellara.app.publicdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.bdtracker.DaoSession;
import com.ellara.app.green.gen.CacheBeanDao;
import com.ellara.app.green.gen.DaoMaster;
import com.ellara.app.green.gen.DownCartoonBeanDao;
import com.ellara.app.green.gen.LikeBeanDao;
import com.ellara.app.green.gen.LoginUserBeanDao;
import com.ellara.app.green.gen.ReadHistoryDao;
import com.ellara.app.green.gen.SaveSettingBeanDao;
import com.ellara.app.green.gen.SearchKeyWordDao;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {
    public static final String DBNAME = "ellara.db";
    /**
     * Built from whichever context reaches the getters first; contexts passed in later are ignored
     * once these are set.
     */
    private static DaoSession daoSession;
    private static DaoMaster daoMaster;
    public MyOpenHelper(Context context) {
        super(context, DBNAME, null);
    }


    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Migration runs only when the version number goes up.
        if(oldVersion < newVersion) {
            MigrationHelper.getInstance().migrate(db,
                    SearchKeyWordDao.class,
                    SaveSettingBeanDao.class,
                    ReadHistoryDao.class,
                    LoginUserBeanDao.class,
                    LikeBeanDao.class,
                    DownCartoonBeanDao.class,
                    CacheBeanDao.class);
        }
    }
    public static  DaoMaster getDaoMaster(Context context){
        if(daoMaster ==null){
            DaoMaster.OpenHelper helper = new  MyOpenHelper(context);
            // The writable database opened here stays open for as long as the cached DaoMaster
            // holds it.
            SQLiteDatabase db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
        }
        return daoMaster;
    }
    public static  DaoSession getDaoSession(Context context){
        if(daoSession ==null){
            if(daoMaster ==null){
                daoMaster = getDaoMaster( context);
            }
            // Created once and then reused, so its identity cache is shared by every caller.
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }



}
