/*
 * Holds the SQL steps that DbOpenHelper.onUpgrade runs in version order. Each step either adds
 * columns to an existing table or creates a table through its DAO.
 */
package app.database;

import com.dradavel.boss.activities.model.SysActivityAutoShowRecordDao;
import com.dradavel.boss.message.model.ChatMessageBeanDao;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库版本升级脚本
 */

public final class DbMigrations {

    /**
     * SQLite rejects ADD COLUMN when the column already exists, so each column step may run only
     * once per database.
     */
    public static void addUserRoleColumns(Database db) {
        db.execSQL("alter table USER_BEAN add column ROLE_NAME TEXT;");
        db.execSQL("alter table USER_BEAN add column PERMISSIONS TEXT;");
    }

    public static void addFeedbackColumns(Database db) {
        db.execSQL("alter table USER_BEAN add column EXIST_FEEDBACK_ORDER BOOLEAN;");
        db.execSQL("alter table USER_BEAN add column EXIST_FEEDBACK_PAYABLES BOOLEAN;");
    }

    public static void createAutoShowRecordTable(Database db) {
        // The true argument creates the table only if it does not already exist.
        SysActivityAutoShowRecordDao.createTable(db, true);
    }

    public static void createChatMessageTable(Database db) {
        ChatMessageBeanDao.createTable(db, true);
    }

    public static void addChatStatusColumn(Database db) {
        db.execSQL("alter table CHAT_MESSAGE_BEAN add column CHAT_STATUS TEXT;");
    }
}
