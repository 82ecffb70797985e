/*
 * Maps SysActivityAutoShowRecord to its table for greenDAO. Static methods create or drop the
 * table, bindValues writes an entity into statement parameters 1 to 5, and readEntity reads the
 * cursor columns from an offset in the same order. The Properties ordinals, the CREATE columns,
 * the bind indexes and the read offsets must stay aligned, because moving one shifts the others.
 * id is the autoincrement key; it is written back after insert, and whether it is null decides if
 * the entity counts as stored.
 */
package com.dradavel.boss.activities.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SYS_ACTIVITY_AUTO_SHOW_RECORD".
*/
public class SysActivityAutoShowRecordDao extends AbstractDao<SysActivityAutoShowRecord, Long> {

    public static final String TABLENAME = "SYS_ACTIVITY_AUTO_SHOW_RECORD";

    /**
     * Properties of entity SysActivityAutoShowRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are column positions, matching the offsets readEntity adds. Id is the primary
         * key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property ActivityId = new Property(3, long.class, "activityId", false, "ACTIVITY_ID");
        public final static Property ActivityEndTime = new Property(4, long.class, "activityEndTime", false, "ACTIVITY_END_TIME");
    }


    public SysActivityAutoShowRecordDao(DaoConfig config) {
        super(config);
    }
    
    public SysActivityAutoShowRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primitive fields are NOT NULL. Only _id and PHONE may hold null, matching the boxed
        // id and the String phone.
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_ACTIVITY_AUTO_SHOW_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"PHONE\" TEXT," + // 2: phone
                "\"ACTIVITY_ID\" INTEGER NOT NULL ," + // 3: activityId
                "\"ACTIVITY_END_TIME\" INTEGER NOT NULL );"); // 4: activityEndTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SYS_ACTIVITY_AUTO_SHOW_RECORD__id ON \"SYS_ACTIVITY_AUTO_SHOW_RECORD\"" +
                " (\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing true makes the drop succeed even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_ACTIVITY_AUTO_SHOW_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SysActivityAutoShowRecord entity) {
        // Bindings are cleared first so that a null id or phone leaves that parameter NULL instead
        // of keeping the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id, parameter 1 stays NULL and SQLite assigns the next autoincrement
            // key.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }
        stmt.bindLong(4, entity.getActivityId());
        stmt.bindLong(5, entity.getActivityEndTime());
    }

    /**
     * Same binding for the Android statement type; the two overloads must change together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SysActivityAutoShowRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }
        stmt.bindLong(4, entity.getActivityId());
        stmt.bindLong(5, entity.getActivityEndTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset+0. The offset lets an entity start partway through a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SysActivityAutoShowRecord readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+4; for example, offset 5 reads _id from column 5 and
        // the end time from column 9.
        SysActivityAutoShowRecord entity = new SysActivityAutoShowRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
            cursor.getLong(offset + 3), // activityId
            cursor.getLong(offset + 4) // activityEndTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SysActivityAutoShowRecord entity, int offset) {
        // Refreshes an existing object in place, using the same column order as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActivityId(cursor.getLong(offset + 3));
        entity.setActivityEndTime(cursor.getLong(offset + 4));
     }
    
    @Override
    public final Long updateKeyAfterInsert(SysActivityAutoShowRecord entity, long rowId) {
        // Stores the new row id in the entity, so later updates and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SysActivityAutoShowRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SysActivityAutoShowRecord entity) {
        // An entity without an id is treated as never inserted.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // true allows rows to be updated in place through the DAO's update calls.
        return true;
    }
    
}
