package com.dradavel.boss.message.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradavel.boss.activities.model.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHAT_MESSAGE_BEAN". The key is the String id (the order number), so inserts do
 * not assign it.
*/
public class ChatMessageBeanDao extends AbstractDao<ChatMessageBean, String> {

    public static final String TABLENAME = "CHAT_MESSAGE_BEAN";

    /**
     * Properties of entity ChatMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Message = new Property(1, String.class, "message", false, "MESSAGE");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property OrderNumber = new Property(3, String.class, "orderNumber", false, "ORDER_NUMBER");
        public final static Property PlateNumber = new Property(4, String.class, "plateNumber", false, "PLATE_NUMBER");
        public final static Property LastTime = new Property(5, long.class, "lastTime", false, "LAST_TIME");
        public final static Property UserName = new Property(6, String.class, "userName", false, "USER_NAME");
        public final static Property UnReadNum = new Property(7, int.class, "unReadNum", false, "UN_READ_NUM");
        public final static Property AgentId = new Property(8, String.class, "agentId", false, "AGENT_ID");
        public final static Property TechGroupId = new Property(9, String.class, "techGroupId", false, "TECH_GROUP_ID");
        public final static Property OrderId = new Property(10, String.class, "orderId", false, "ORDER_ID");
        public final static Property ChatStatus = new Property(11, int.class, "chatStatus", false, "CHAT_STATUS");
    }


    public ChatMessageBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MESSAGE\" TEXT," + // 1: message
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"ORDER_NUMBER\" TEXT," + // 3: orderNumber
                "\"PLATE_NUMBER\" TEXT," + // 4: plateNumber
                "\"LAST_TIME\" INTEGER NOT NULL ," + // 5: lastTime
                "\"USER_NAME\" TEXT," + // 6: userName
                "\"UN_READ_NUM\" INTEGER NOT NULL ," + // 7: unReadNum
                "\"AGENT_ID\" TEXT," + // 8: agentId
                "\"TECH_GROUP_ID\" TEXT," + // 9: techGroupId
                "\"ORDER_ID\" TEXT," + // 10: orderId
                "\"CHAT_STATUS\" INTEGER NOT NULL );"); // 11: chatStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ChatMessageBean entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }
        stmt.bindLong(3, entity.getCreateTime());

        String orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindString(4, orderNumber);
        }

        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(5, plateNumber);
        }
        stmt.bindLong(6, entity.getLastTime());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
        stmt.bindLong(8, entity.getUnReadNum());

        String agentId = entity.getAgentId();
        if (agentId != null) {
            stmt.bindString(9, agentId);
        }

        String techGroupId = entity.getTechGroupId();
        if (techGroupId != null) {
            stmt.bindString(10, techGroupId);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(11, orderId);
        }
        stmt.bindLong(12, entity.getChatStatus());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ChatMessageBean entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }
        stmt.bindLong(3, entity.getCreateTime());

        String orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindString(4, orderNumber);
        }

        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(5, plateNumber);
        }
        stmt.bindLong(6, entity.getLastTime());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
        stmt.bindLong(8, entity.getUnReadNum());

        String agentId = entity.getAgentId();
        if (agentId != null) {
            stmt.bindString(9, agentId);
        }

        String techGroupId = entity.getTechGroupId();
        if (techGroupId != null) {
            stmt.bindString(10, techGroupId);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(11, orderId);
        }
        stmt.bindLong(12, entity.getChatStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ChatMessageBean readEntity(Cursor cursor, int offset) {
        ChatMessageBean entity = new ChatMessageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // message
            cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // plateNumber
            cursor.getLong(offset + 5), // lastTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userName
            cursor.getInt(offset + 7), // unReadNum
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // agentId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // techGroupId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // orderId
            cursor.getInt(offset + 11) // chatStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatMessageBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setOrderNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlateNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastTime(cursor.getLong(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnReadNum(cursor.getInt(offset + 7));
        entity.setAgentId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTechGroupId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrderId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setChatStatus(cursor.getInt(offset + 11));
     }
    
    @Override
    public final String updateKeyAfterInsert(ChatMessageBean entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(ChatMessageBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessageBean entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
