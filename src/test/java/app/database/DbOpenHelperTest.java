package app.database;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradavel.boss.activities.model.DaoMaster;
import com.dradavel.boss.file.model.PendingSynchronizedFileBeanDao;
import com.dradavel.boss.message.model.ChatMessageBean;
import com.dradavel.boss.profile.model.UserBean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening a database file of an older schema upgrades it in place: new columns and tables appear
 * and the stored rows survive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbOpenHelperTest {

    @After
    public void tearDown() {
        DatabaseManager.getInstance().release();
    }

    @Test
    public void upgradeFromVersion1KeepsTheLoggedInUser() {
        Context context = RuntimeEnvironment.getApplication();
        // Version 1: the user table without role, permissions and feedback flags; no activity or chat tables.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("local"), null);
        old.execSQL("CREATE TABLE USER_BEAN (LOCAL_ID INTEGER PRIMARY KEY AUTOINCREMENT, TOKEN TEXT,"
                + " PERSON_ID INTEGER NOT NULL, USER_ID INTEGER NOT NULL, USER_NAME TEXT, SEX TEXT, STATUS TEXT,"
                + " IS_ONLINE INTEGER NOT NULL, CELLPHONE TEXT, AVATAR_URL TEXT, IS_ADMIN INTEGER NOT NULL,"
                + " LOCATION TEXT, SERVICE_REQUEST_COUNT INTEGER NOT NULL, IS_ALIVE INTEGER NOT NULL,"
                + " LAST_SYNC_DT INTEGER NOT NULL, AGENCY TEXT, LOCAL_IS_LOGINED INTEGER NOT NULL)");
        old.execSQL("INSERT INTO USER_BEAN (TOKEN, PERSON_ID, USER_ID, USER_NAME, IS_ONLINE, CELLPHONE, IS_ADMIN,"
                        + " SERVICE_REQUEST_COUNT, IS_ALIVE, LAST_SYNC_DT, AGENCY, LOCAL_IS_LOGINED)"
                        + " VALUES (?, 7, 70, ?, 1, ?, 0, 2, 1, 0, ?, 1)",
                new Object[]{"token-1", "张三", "13800000000", "{\"id\":3,\"name\":\"测试救援\"}"});
        PendingSynchronizedFileBeanDao.createTable(new StandardDatabase(old), false);
        old.setVersion(1);
        old.close();

        DatabaseManager manager = DatabaseManager.getInstance();
        manager.init(context);

        UserBean user = manager.getLoginUser();
        assertNotNull(user);
        assertEquals("token-1", user.getToken());
        assertEquals("测试救援", user.getAgency().getName());
        Database db = DatabaseManager.getDaoSession().getDatabase();
        assertTrue(columns(db, "USER_BEAN").containsAll(Arrays.asList(
                "ROLE_NAME", "PERMISSIONS", "EXIST_FEEDBACK_ORDER", "EXIST_FEEDBACK_PAYABLES")));
        assertTrue(columns(db, "CHAT_MESSAGE_BEAN").contains("CHAT_STATUS"));

        // The new tables take records.
        ChatMessageBean message = new ChatMessageBean();
        message.setId("A2024001");
        message.setOrderNumber("A2024001");
        message.setChatStatus(2);
        manager.saveChatMessage(message);
        DatabaseManager.getDaoSession().clear();
        assertEquals(2, manager.getChatMessageByOrderNumber("A2024001").getChatStatus());
    }

    @Test
    public void upgradeFromVersion5AddsChatStatus() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("local"), null);
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        // Version 5: the chat table without its status column, holding one chat.
        old.execSQL("DROP TABLE CHAT_MESSAGE_BEAN");
        old.execSQL("CREATE TABLE CHAT_MESSAGE_BEAN (ID TEXT PRIMARY KEY NOT NULL, MESSAGE TEXT,"
                + " CREATE_TIME INTEGER NOT NULL, ORDER_NUMBER TEXT, PLATE_NUMBER TEXT, LAST_TIME INTEGER NOT NULL,"
                + " USER_NAME TEXT, UN_READ_NUM INTEGER NOT NULL, AGENT_ID TEXT, TECH_GROUP_ID TEXT, ORDER_ID TEXT)");
        old.execSQL("INSERT INTO CHAT_MESSAGE_BEAN (ID, MESSAGE, CREATE_TIME, ORDER_NUMBER, LAST_TIME, UN_READ_NUM)"
                + " VALUES (?, ?, 0, ?, 0, 4)", new Object[]{"A2024001", "你好", "A2024001"});
        old.setVersion(5);
        old.close();

        DatabaseManager manager = DatabaseManager.getInstance();
        manager.init(context);

        ChatMessageBean message = manager.getChatMessageByOrderNumber("A2024001");
        assertEquals("你好", message.getMessage());
        assertEquals(4, message.getUnReadNum());
        message.setChatStatus(1);
        manager.updateChatMessage(message);
        DatabaseManager.getDaoSession().clear();
        assertEquals(1, manager.getChatMessageByOrderNumber("A2024001").getChatStatus());
    }

    private static Set<String> columns(Database db, String table) {
        Set<String> names = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
