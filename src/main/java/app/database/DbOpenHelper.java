package app.database;

import android.content.Context;

import com.dradavel.boss.activities.model.DaoMaster;

import app.util2.LogUtils2;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库版本升级
 */

public class DbOpenHelper extends DaoMaster.DevOpenHelper {
    public DbOpenHelper(Context context, String userId) {
        // userId is used as the database name.
        super(context, userId);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
    }

    /**
     * Overrides the parent upgrade, which in greenDAO's DevOpenHelper drops and recreates all
     * tables, so existing data is kept.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtils2.error("DBOpenHelper", "oldVersion:" + oldVersion + ",newVersion:" + newVersion);
        // A downgrade or same version changes nothing.
        if (oldVersion >= newVersion) return;
        // Each step bumps oldVersion so the next one runs too. Upgrading from 3 creates both
        // tables, the chat table already with its status column, all in one transaction.
        db.beginTransaction();
        if (oldVersion == 1) { //alter table为sql语句 将map对象所对应的数据库表名 USER_BEAN添加两个字段 ROLE_NAME PERMISSIONS
            DbMigrations.addUserRoleColumns(db);
            oldVersion++;
        }
        if (oldVersion == 2) { //alter table为sql语句 将map对象所对应的数据库表名 USER_BEAN添加两个字段 EXIST_FEEDBACK_ORDER EXIST_FEEDBACK_PAYABLES
            DbMigrations.addFeedbackColumns(db);
            oldVersion++;
        }
        if (oldVersion == 3) {//添加活动自动弹出功能的弹出记录表
            DbMigrations.createAutoShowRecordTable(db);
            oldVersion++;
        }
        if (oldVersion == 4) {//添加对应订单聊天信息表
            DbMigrations.createChatMessageTable(db);
            // The table is created with the current schema, CHAT_STATUS included, so step 5 is skipped.
            oldVersion += 2;
        }
        // Latest step, with no increment. A new step needs oldVersion++ here and a block after
        // this one.
        if (oldVersion == 5) {// 给对应订单的聊天信息表添加聊天发送状态
            DbMigrations.addChatStatusColumn(db);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
