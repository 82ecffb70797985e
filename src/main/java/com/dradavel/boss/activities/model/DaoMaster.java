/*
 * Entry point of a greenDAO schema at version 6 that covers four tables. It creates or drops the
 * tables together, registers their DAO classes, and opens sessions that share its database and DAO
 * configs. OpenHelper creates every table when the database is first made; DevOpenHelper's upgrade
 * drops and recreates them, losing the stored rows. The usual path is: a helper opens a writable
 * database, a DaoMaster wraps it, and newSession hands out the DAOs.
 */
package com.dradavel.boss.activities.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dradavel.boss.file.model.PendingSynchronizedFileBeanDao;
import com.dradavel.boss.message.model.ChatMessageBeanDao;
import com.dradavel.boss.profile.model.UserBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 6): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes an existing database go through onUpgrade on its next open; with
     * DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The create, drop and registration lists name the same four DAOs. A new entity needs an
        // entry in each one, or its table or DAO will be missing.
        SysActivityAutoShowRecordDao.createTable(db, ifNotExists);
        PendingSynchronizedFileBeanDao.createTable(db, ifNotExists);
        ChatMessageBeanDao.createTable(db, ifNotExists);
        UserBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Passing true skips tables that were never created instead of raising an error.
        SysActivityAutoShowRecordDao.dropTable(db, ifExists);
        PendingSynchronizedFileBeanDao.dropTable(db, ifExists);
        ChatMessageBeanDao.dropTable(db, ifExists);
        UserBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening the writable database is the point where onCreate or onUpgrade runs.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw SQLite handle in greenDAO's Database abstraction.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registration adds a config to daoConfigMap, which sessions later clone.
        super(db, SCHEMA_VERSION);
        registerDaoClass(SysActivityAutoShowRecordDao.class);
        registerDaoClass(PendingSynchronizedFileBeanDao.class);
        registerDaoClass(ChatMessageBeanDao.class);
        registerDaoClass(UserBeanDao.class);
    }
    
    public DaoSession newSession() {
        // Uses session scope, so within one session the same row loaded twice gives the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passes the schema version so the platform helper can compare it with the stored one.
            super(context, name, SCHEMA_VERSION);
        }
    
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
    
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means an existing table raises an error rather than being skipped; on a fresh
            // database none exist.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
    
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
    
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops before recreating, because onCreate uses no IF NOT EXISTS. All old rows are
            // lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
