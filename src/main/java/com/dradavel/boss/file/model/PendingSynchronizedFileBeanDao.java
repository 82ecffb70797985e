/*
 * greenDAO data access object that maps PendingSynchronizedFileBean to the
 * PENDING_SYNCHRONIZED_FILE_BEAN table. Properties gives each field a column index, Java type and
 * column name, and createTable declares the columns in that same order. bindValues writes an
 * entity into a statement at position index plus one, and the readEntity variants read cursor
 * columns at offset plus index. These four must agree, together with the entity's full
 * constructor, so adding or reordering a field means changing all of them. The Long id is the key:
 * it is null before insert and filled from the row id afterwards.
 */
package com.dradavel.boss.file.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradavel.boss.activities.model.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PendingSynchronizedFileBeanDao extends AbstractDao<PendingSynchronizedFileBean, Long> {

    public static final String TABLENAME = "PENDING_SYNCHRONIZED_FILE_BEAN";

    /**
     * Properties of entity PendingSynchronizedFileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key, and its column _id is the table's AUTOINCREMENT
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MaxTryTimes = new Property(1, int.class, "maxTryTimes", false, "MAX_TRY_TIMES");
        public final static Property CurrentTryTimes = new Property(2, int.class, "currentTryTimes", false, "CURRENT_TRY_TIMES");
        public final static Property ParamsJson = new Property(3, String.class, "paramsJson", false, "PARAMS_JSON");
        public final static Property CustomValue = new Property(4, String.class, "customValue", false, "CUSTOM_VALUE");
        public final static Property OrderId = new Property(5, long.class, "orderId", false, "ORDER_ID");
        public final static Property PersionId = new Property(6, long.class, "persionId", false, "PERSION_ID");
        public final static Property SyncType = new Property(7, int.class, "syncType", false, "SYNC_TYPE");
        public final static Property IsSuccess = new Property(8, boolean.class, "isSuccess", false, "IS_SUCCESS");
        public final static Property AddTimestamp = new Property(9, long.class, "addTimestamp", false, "ADD_TIMESTAMP");
        public final static Property IsRequesting = new Property(10, boolean.class, "isRequesting", false, "IS_REQUESTING");
    }


    public PendingSynchronizedFileBeanDao(DaoConfig config) {
        super(config);
    }

    public PendingSynchronizedFileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is added to both the table and the index
        // statements, so they can run on a database that already has them.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields become NOT NULL INTEGER columns, and booleans are stored as 0 or 1. The
        // two String fields are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"PENDING_SYNCHRONIZED_FILE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAX_TRY_TIMES\" INTEGER NOT NULL ," + // 1: maxTryTimes
                "\"CURRENT_TRY_TIMES\" INTEGER NOT NULL ," + // 2: currentTryTimes
                "\"PARAMS_JSON\" TEXT," + // 3: paramsJson
                "\"CUSTOM_VALUE\" TEXT," + // 4: customValue
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 5: orderId
                "\"PERSION_ID\" INTEGER NOT NULL ," + // 6: persionId
                "\"SYNC_TYPE\" INTEGER NOT NULL ," + // 7: syncType
                "\"IS_SUCCESS\" INTEGER NOT NULL ," + // 8: isSuccess
                "\"ADD_TIMESTAMP\" INTEGER NOT NULL ," + // 9: addTimestamp
                "\"IS_REQUESTING\" INTEGER NOT NULL );"); // 10: isRequesting

        // Unique ascending index on _id, the same column that is already the primary key.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PENDING_SYNCHRONIZED_FILE_BEAN__id ON \"PENDING_SYNCHRONIZED_FILE_BEAN\"" +
                " (\"_id\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PENDING_SYNCHRONIZED_FILE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PendingSynchronizedFileBean entity) {
        // Bindings are cleared first so that a null id or string leaves its slot NULL, instead of
        // a value left from the previous entity bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 NULL, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMaxTryTimes());
        stmt.bindLong(3, entity.getCurrentTryTimes());

        String paramsJson = entity.getParamsJson();
        if (paramsJson != null) {
            stmt.bindString(4, paramsJson);
        }

        String customValue = entity.getCustomValue();
        if (customValue != null) {
            stmt.bindString(5, customValue);
        }
        stmt.bindLong(6, entity.getOrderId());
        stmt.bindLong(7, entity.getPersionId());
        stmt.bindLong(8, entity.getSyncType());
        // true binds 1 and false binds 0, matching the check for non-zero on read.
        stmt.bindLong(9, entity.getIsSuccess() ? 1L : 0L);
        stmt.bindLong(10, entity.getAddTimestamp());
        stmt.bindLong(11, entity.getIsRequesting() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, done on a raw SQLiteStatement; the two must
     * stay identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PendingSynchronizedFileBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMaxTryTimes());
        stmt.bindLong(3, entity.getCurrentTryTimes());

        String paramsJson = entity.getParamsJson();
        if (paramsJson != null) {
            stmt.bindString(4, paramsJson);
        }

        String customValue = entity.getCustomValue();
        if (customValue != null) {
            stmt.bindString(5, customValue);
        }
        stmt.bindLong(6, entity.getOrderId());
        stmt.bindLong(7, entity.getPersionId());
        stmt.bindLong(8, entity.getSyncType());
        stmt.bindLong(9, entity.getIsSuccess() ? 1L : 0L);
        stmt.bindLong(10, entity.getAddTimestamp());
        stmt.bindLong(11, entity.getIsRequesting() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset plus 0; a NULL column gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PendingSynchronizedFileBean readEntity(Cursor cursor, int offset) {
        // Reads columns in Properties order. With offset 0, a value of 1 in column 8 gives
        // isSuccess true, and any non-zero value counts as true.
        PendingSynchronizedFileBean entity = new PendingSynchronizedFileBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // maxTryTimes
                cursor.getInt(offset + 2), // currentTryTimes
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // paramsJson
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // customValue
                cursor.getLong(offset + 5), // orderId
                cursor.getLong(offset + 6), // persionId
                cursor.getInt(offset + 7), // syncType
                cursor.getShort(offset + 8) != 0, // isSuccess
                cursor.getLong(offset + 9), // addTimestamp
                cursor.getShort(offset + 10) != 0 // isRequesting
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PendingSynchronizedFileBean entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMaxTryTimes(cursor.getInt(offset + 1));
        entity.setCurrentTryTimes(cursor.getInt(offset + 2));
        entity.setParamsJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderId(cursor.getLong(offset + 5));
        entity.setPersionId(cursor.getLong(offset + 6));
        entity.setSyncType(cursor.getInt(offset + 7));
        entity.setIsSuccess(cursor.getShort(offset + 8) != 0);
        entity.setAddTimestamp(cursor.getLong(offset + 9));
        entity.setIsRequesting(cursor.getShort(offset + 10) != 0);
    }

    @Override
    public final Long updateKeyAfterInsert(PendingSynchronizedFileBean entity, long rowId) {
        // Writes the generated row id back into the entity, so later updates and deletes find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PendingSynchronizedFileBean entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PendingSynchronizedFileBean entity) {
        // An entity counts as stored only when its id is set.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
