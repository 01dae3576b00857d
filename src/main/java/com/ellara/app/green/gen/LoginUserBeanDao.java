/*
 * Persists LoginUserBean objects in the SQLite table LOGIN_USER_BEAN through greenDAO's
 * AbstractDao, using the bean's String id as primary key instead of a database row id. createTable
 * and dropTable manage the schema. The two bindValues overloads copy thirty fields into statement
 * parameters, and readEntity fills a bean from a cursor row. Each field has one fixed position
 * shared by Properties, the CREATE TABLE column list, the bind indices and the cursor offsets, so
 * adding, removing or reordering a column means changing all four together. Because the key comes
 * from the bean itself, the id must be set before any insert.
 */
package com.ellara.app.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bytedance.bdtracker.DaoSession;
import com.ellara.app.loginpage.bean.LoginUserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "LOGIN_USER_BEAN".*/
public class LoginUserBeanDao extends AbstractDao<LoginUserBean, String> {

    /**
     * greenDAO's DaoConfig reads this static field by name, so it must keep this name and equal
     * the table name written literally in the SQL below.
     */
    public static final String TABLENAME = "LOGIN_USER_BEAN";

    /**
     * Properties of entity LoginUserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this String as the primary key in column "ID", which is why the
         * DAO's key type is String and no row key is generated.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Ordinals run from 0 to 29 and must match the column's position in CREATE TABLE: ordinal
         * n is bound as parameter n+1 and read at cursor offset+n.
         */
        public final static Property Api_token = new Property(1, String.class, "api_token", false, "API_TOKEN");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        /**
         * The six int properties (gender, age, coin, diamond, exp, lvl) map to NOT NULL INTEGER
         * columns, so whatever int the getter returns is stored and NULL never reaches them.
         */
        public final static Property Gender = new Property(4, int.class, "gender", false, "GENDER");
        public final static Property Age = new Property(5, int.class, "age", false, "AGE");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        public final static Property Signature = new Property(7, String.class, "signature", false, "SIGNATURE");
        public final static Property Coin = new Property(8, int.class, "coin", false, "COIN");
        public final static Property Diamond = new Property(9, int.class, "diamond", false, "DIAMOND");
        public final static Property Exp = new Property(10, int.class, "exp", false, "EXP");
        public final static Property Lvl = new Property(11, int.class, "lvl", false, "LVL");
        /**
         * The flag-like fields from here on are Strings in TEXT columns, so queries on them must
         * compare against text values, not numbers or booleans.
         */
        public final static Property Is_guest = new Property(12, String.class, "is_guest", false, "IS_GUEST");
        public final static Property Is_vip = new Property(13, String.class, "is_vip", false, "IS_VIP");
        public final static Property Vip_expired_at = new Property(14, String.class, "vip_expired_at", false, "VIP_EXPIRED_AT");
        public final static Property Vip_widget = new Property(15, String.class, "vip_widget", false, "VIP_WIDGET");
        public final static Property Vip_widgeturl = new Property(16, String.class, "vip_widgeturl", false, "VIP_WIDGETURL");
        public final static Property Wechat = new Property(17, String.class, "wechat", false, "WECHAT");
        public final static Property Qq = new Property(18, String.class, "qq", false, "QQ");
        public final static Property Weibo = new Property(19, String.class, "weibo", false, "WEIBO");
        public final static Property Created_at = new Property(20, String.class, "created_at", false, "CREATED_AT");
        public final static Property Bg_image = new Property(21, String.class, "bg_image", false, "BG_IMAGE");
        public final static Property Hide_recent = new Property(22, String.class, "hide_recent", false, "HIDE_RECENT");
        public final static Property Note_cnt = new Property(23, String.class, "note_cnt", false, "NOTE_CNT");
        public final static Property Focus_cnt = new Property(24, String.class, "focus_cnt", false, "FOCUS_CNT");
        public final static Property Fans_cnt = new Property(25, String.class, "fans_cnt", false, "FANS_CNT");
        public final static Property Is_focus = new Property(26, String.class, "is_focus", false, "IS_FOCUS");
        public final static Property Is_both_focus = new Property(27, String.class, "is_both_focus", false, "IS_BOTH_FOCUS");
        public final static Property Is_guanfang = new Property(28, String.class, "is_guanfang", false, "IS_GUANFANG");
        /**
         * Status is the last property: ordinal 29, bind parameter 30, cursor offset+29.
         */
        public final static Property Status = new Property(29, String.class, "status", false, "STATUS");
    }

    public LoginUserBeanDao(DaoConfig config) {
        super(config);
    }

    public LoginUserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // NOT NULL on the TEXT primary key matters because SQLite otherwise accepts NULL in a
        // non-integer primary key, so several rows could share a missing id; with ifNotExists
        // false a second call throws because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key is the server's user id, so storing a user again replaces its row.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_USER_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"API_TOKEN\" TEXT ," + // 1: api_token
                "\"NICKNAME\" TEXT ," + // 2: nickname
                "\"AVATAR\" TEXT ," + // 3: avatar
                "\"GENDER\" INTEGER NOT NULL ," + // 4: gender
                "\"AGE\" INTEGER NOT NULL ," + // 5: age
                "\"PHONE\" TEXT ," + // 6: phone
                "\"SIGNATURE\" TEXT ," + // 7: signature
                "\"COIN\" INTEGER NOT NULL ," + // 8: coin
                "\"DIAMOND\" INTEGER NOT NULL ," + // 9: diamond
                "\"EXP\" INTEGER NOT NULL ," + // 10: exp
                "\"LVL\" INTEGER NOT NULL ," + // 11: lvl
                "\"IS_GUEST\" TEXT ," + // 12: is_guest
                "\"IS_VIP\" TEXT ," + // 13: is_vip
                "\"VIP_EXPIRED_AT\" TEXT ," + // 14: vip_expired_at
                "\"VIP_WIDGET\" TEXT ," + // 15: vip_widget
                "\"VIP_WIDGETURL\" TEXT ," + // 16: vip_widgeturl
                "\"WECHAT\" TEXT ," + // 17: wechat
                "\"QQ\" TEXT ," + // 18: qq
                "\"WEIBO\" TEXT ," + // 19: weibo
                "\"CREATED_AT\" TEXT ," + // 20: created_at
                "\"BG_IMAGE\" TEXT ," + // 21: bg_image
                "\"HIDE_RECENT\" TEXT ," + // 22: hide_recent
                "\"NOTE_CNT\" TEXT ," + // 23: note_cnt
                "\"FOCUS_CNT\" TEXT ," + // 24: focus_cnt
                "\"FANS_CNT\" TEXT ," + // 25: fans_cnt
                "\"IS_FOCUS\" TEXT ," + // 26: is_focus
                "\"IS_BOTH_FOCUS\" TEXT ," + // 27: is_both_focus
                "\"IS_GUANFANG\" TEXT ," + // 28: is_guanfang
                "\"STATUS\" TEXT);"); // 29: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table does nothing; with false it throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginUserBean entity) {
        // Clearing first resets all thirty parameters to NULL, so each null String field below is
        // skipped and stored as NULL rather than as the previous bean's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id stays unbound as NULL, which the NOT NULL primary key rejects, so inserting a
        // bean without an id fails with a constraint error.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String api_token = entity.getApi_token();
        if (api_token != null) {
            stmt.bindString(2, api_token);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        // Int fields are bound without a null check since their columns are NOT NULL; gender and
        // age fill parameters 5 and 6.
        stmt.bindLong(5, entity.getGender());
        stmt.bindLong(6, entity.getAge());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(8, signature);
        }
        // Parameters 9 to 12 carry coin, diamond, exp and lvl in that order, matching ordinals 8
        // to 11.
        stmt.bindLong(9, entity.getCoin());
        stmt.bindLong(10, entity.getDiamond());
        stmt.bindLong(11, entity.getExp());
        stmt.bindLong(12, entity.getLvl());
 
        // Parameters 13 to 30 are all nullable Strings using the same skip-if-null pattern, in the
        // column order from IS_GUEST through STATUS.
        String is_guest = entity.getIs_guest();
        if (is_guest != null) {
            stmt.bindString(13, is_guest);
        }
 
        String is_vip = entity.getIs_vip();
        if (is_vip != null) {
            stmt.bindString(14, is_vip);
        }
 
        String vip_expired_at = entity.getVip_expired_at();
        if (vip_expired_at != null) {
            stmt.bindString(15, vip_expired_at);
        }
 
        String vip_widget = entity.getVip_widget();
        if (vip_widget != null) {
            stmt.bindString(16, vip_widget);
        }
 
        String vip_widgeturl = entity.getVip_widgeturl();
        if (vip_widgeturl != null) {
            stmt.bindString(17, vip_widgeturl);
        }
 
        String wechat = entity.getWechat();
        if (wechat != null) {
            stmt.bindString(18, wechat);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(19, qq);
        }
 
        String weibo = entity.getWeibo();
        if (weibo != null) {
            stmt.bindString(20, weibo);
        }
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(21, created_at);
        }
 
        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(22, bg_image);
        }
 
        String hide_recent = entity.getHide_recent();
        if (hide_recent != null) {
            stmt.bindString(23, hide_recent);
        }
 
        // The count fields are Strings, so they are stored as text exactly as the bean holds them,
        // with no numeric conversion on the way in or out.
        String note_cnt = entity.getNote_cnt();
        if (note_cnt != null) {
            stmt.bindString(24, note_cnt);
        }
 
        String focus_cnt = entity.getFocus_cnt();
        if (focus_cnt != null) {
            stmt.bindString(25, focus_cnt);
        }
 
        String fans_cnt = entity.getFans_cnt();
        if (fans_cnt != null) {
            stmt.bindString(26, fans_cnt);
        }
 
        String is_focus = entity.getIs_focus();
        if (is_focus != null) {
            stmt.bindString(27, is_focus);
        }
 
        String is_both_focus = entity.getIs_both_focus();
        if (is_both_focus != null) {
            stmt.bindString(28, is_both_focus);
        }
 
        String is_guanfang = entity.getIs_guanfang();
        if (is_guanfang != null) {
            stmt.bindString(29, is_guanfang);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(30, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginUserBean entity) {
        // Same mapping as the DatabaseStatement overload above, but for a plain Android
        // SQLiteStatement; the two must stay identical or rows written through either path would
        // differ.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String api_token = entity.getApi_token();
        if (api_token != null) {
            stmt.bindString(2, api_token);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        stmt.bindLong(5, entity.getGender());
        stmt.bindLong(6, entity.getAge());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(8, signature);
        }
        // As above, coin, diamond, exp and lvl go to parameters 9 to 12.
        stmt.bindLong(9, entity.getCoin());
        stmt.bindLong(10, entity.getDiamond());
        stmt.bindLong(11, entity.getExp());
        stmt.bindLong(12, entity.getLvl());
 
        String is_guest = entity.getIs_guest();
        if (is_guest != null) {
            stmt.bindString(13, is_guest);
        }
 
        String is_vip = entity.getIs_vip();
        if (is_vip != null) {
            stmt.bindString(14, is_vip);
        }
 
        String vip_expired_at = entity.getVip_expired_at();
        if (vip_expired_at != null) {
            stmt.bindString(15, vip_expired_at);
        }
 
        String vip_widget = entity.getVip_widget();
        if (vip_widget != null) {
            stmt.bindString(16, vip_widget);
        }
 
        String vip_widgeturl = entity.getVip_widgeturl();
        if (vip_widgeturl != null) {
            stmt.bindString(17, vip_widgeturl);
        }
 
        String wechat = entity.getWechat();
        if (wechat != null) {
            stmt.bindString(18, wechat);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(19, qq);
        }
 
        String weibo = entity.getWeibo();
        if (weibo != null) {
            stmt.bindString(20, weibo);
        }
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(21, created_at);
        }
 
        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(22, bg_image);
        }
 
        String hide_recent = entity.getHide_recent();
        if (hide_recent != null) {
            stmt.bindString(23, hide_recent);
        }
 
        String note_cnt = entity.getNote_cnt();
        if (note_cnt != null) {
            stmt.bindString(24, note_cnt);
        }
 
        String focus_cnt = entity.getFocus_cnt();
        if (focus_cnt != null) {
            stmt.bindString(25, focus_cnt);
        }
 
        String fans_cnt = entity.getFans_cnt();
        if (fans_cnt != null) {
            stmt.bindString(26, fans_cnt);
        }
 
        String is_focus = entity.getIs_focus();
        if (is_focus != null) {
            stmt.bindString(27, is_focus);
        }
 
        String is_both_focus = entity.getIs_both_focus();
        if (is_both_focus != null) {
            stmt.bindString(28, is_both_focus);
        }
 
        String is_guanfang = entity.getIs_guanfang();
        if (is_guanfang != null) {
            stmt.bindString(29, is_guanfang);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(30, status);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in column 0; offset shifts every read when the cursor row begins with
        // columns of another table.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public LoginUserBean readEntity(Cursor cursor, int offset) {
        // Builds an empty bean and delegates to the filling overload, so the column-to-field
        // mapping for reads lives in one place; LoginUserBean needs a no-argument constructor for
        // this.
        LoginUserBean entity = new LoginUserBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LoginUserBean entity, int offset) {
        // Each String column is checked with isNull first, so SQL NULL comes back as Java null and
        // not as a value from getString.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApi_token(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Integer columns are read with no isNull check because the table declares them NOT NULL.
        entity.setGender(cursor.getInt(offset + 4));
        entity.setAge(cursor.getInt(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSignature(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Offsets 8 to 11 must stay in step with bind parameters 9 to 12.
        entity.setCoin(cursor.getInt(offset + 8));
        entity.setDiamond(cursor.getInt(offset + 9));
        entity.setExp(cursor.getInt(offset + 10));
        entity.setLvl(cursor.getInt(offset + 11));
        entity.setIs_guest(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIs_vip(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVip_expired_at(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVip_widget(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVip_widgeturl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWechat(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setQq(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setWeibo(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreated_at(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBg_image(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHide_recent(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Counts come back as Strings: a stored "12" is set as the String "12", not parsed.
        entity.setNote_cnt(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFocus_cnt(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFans_cnt(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIs_focus(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIs_both_focus(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setIs_guanfang(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // Reading ends at offset+29, so the cursor row must hold at least thirty columns starting
        // at offset.
        entity.setStatus(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(LoginUserBean entity, long rowId) {
        // The key is the entity's own id, not the row id.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LoginUserBean entity) {
        // A null entity yields a null key rather than an exception, unlike hasKey below.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LoginUserBean entity) {
        // greenDAO's save calls update when this is true and insert otherwise, so for a bean with
        // its id already set, save only updates an existing row; insert or insertOrReplace adds a
        // new one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
