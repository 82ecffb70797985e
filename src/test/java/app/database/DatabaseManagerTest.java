package app.database;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradavel.boss.activities.model.SysActivityAutoShowRecord;
import com.dradavel.boss.file.model.PendingSynchronizedFileBean;
import com.dradavel.boss.message.model.ChatMessageBean;
import com.dradavel.boss.order.model.AddressCoordinateBean;
import com.dradavel.boss.order.model.AgencyBean;
import com.dradavel.boss.profile.model.UserBean;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The local records DatabaseManager keeps, on the database the app opens ("local", encrypted).
 * Each check reads back after clearing the session cache, so values come from the table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    private DatabaseManager db;

    @Before
    public void setUp() {
        db = DatabaseManager.getInstance();
        db.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.release();
    }

    @Test
    public void loginUserIsSavedAndReloginKeepsTheSameRow() {
        UserBean user = new UserBean();
        user.setToken("token-1");
        user.setPersonId(7);
        user.setCellphone("13800000000");
        user.setRoleName("ADMIN");
        user.setPermissions(Arrays.asList("ORDER_DISPATCH", "BALANCE"));
        AddressCoordinateBean location = new AddressCoordinateBean();
        location.latitude = 31.23;
        location.longitude = 121.47;
        location.setAddress("上海市黄浦区");
        user.setLocation(location);
        AgencyBean agency = new AgencyBean();
        agency.id = 3;
        agency.name = "测试救援";
        user.setAgency(agency);
        db.saveLoginUser(user);

        // Login again: the stored token and row are kept, the new details replace the old.
        UserBean again = new UserBean();
        again.setPersonId(7);
        again.setUserName("张三");
        again.setCellphone("13800000000");
        again.setAgency(agency);
        again.setLocation(location);
        again.setPermissions(Arrays.asList("PAYMENT"));
        db.saveLoginUser(again);
        DatabaseManager.getDaoSession().clear();

        UserBean loaded = db.getLoginUser();
        assertNotNull(loaded);
        assertEquals("token-1", loaded.getToken());
        assertEquals("张三", loaded.getUserName());
        assertEquals("测试救援", loaded.getAgency().getName());
        assertEquals(3, loaded.getAgency().getId());
        assertEquals(Arrays.asList("PAYMENT"), loaded.getPermissions());
        assertEquals(121.47, loaded.getLocation().getLongitude(), 1e-9);
        assertEquals("上海市黄浦区", loaded.getLocation().getAddress());
        assertEquals(1, DatabaseManager.getDaoSession().getUserBeanDao().count());

        db.deleteLoginUser();
        assertNull(db.getLoginUser());
    }

    @Test
    public void chatMessageIsKeptPerOrder() {
        ChatMessageBean message = new ChatMessageBean();
        message.setId("A2024001");
        message.setOrderNumber("A2024001");
        message.setAgentId("8001");
        message.setUserName("13800000000");
        message.setPlateNumber("沪A12345");
        message.setChatStatus(1);
        db.saveChatMessage(message);

        // A second save for the same order and agent adds no row; an update changes the stored one.
        ChatMessageBean duplicate = new ChatMessageBean();
        duplicate.setId("A2024001");
        duplicate.setOrderNumber("A2024001");
        duplicate.setAgentId("8001");
        db.saveChatMessage(duplicate);
        message.setUnReadNum(3);
        message.setMessage("【图片】");
        db.updateChatMessage(message);
        DatabaseManager.getDaoSession().clear();

        ChatMessageBean loaded = db.getChatMessageByOrderNumber("A2024001");
        assertEquals(3, loaded.getUnReadNum());
        assertEquals("【图片】", loaded.getMessage());
        assertEquals(1, loaded.getChatStatus());
        assertEquals(1, db.getChatMessagesByUserName("13800000000").size());

        db.deleteChatMessagesByOrderNumber("A2024001");
        assertNull(db.getChatMessageByOrderNumber("A2024001"));
    }

    @Test
    public void pendingFileIsListedUntilSynced() {
        PendingSynchronizedFileBean file = new PendingSynchronizedFileBean();
        file.setPersionId(7);
        file.setOrderId(100);
        file.setSyncType(1);
        file.setMaxTryTimes(3);
        file.setAddTimestamp(1700000000000L);
        file.setParamsJson("{\"path\":\"/sdcard/1.jpg\"}");
        db.savePendingFile(file);
        assertNotNull(file.getId());
        assertEquals(1, db.getPendingFiles(7, 1, 100L).size());
        assertEquals(0, db.getPendingFiles(7, 1, 200L).size());

        // Saving the same file (same add time) updates it; once synced it is no longer pending.
        file.setIsSuccess(true);
        db.savePendingFile(file);
        assertEquals(0, db.getPendingFiles(7, 1, null).size());
        db.deleteSyncedFiles();
        assertEquals(0, DatabaseManager.getDaoSession().getPendingSynchronizedFileBeanDao().count());
    }

    @Test
    public void autoShowRecordIsStoredOncePerActivityAndExpires() {
        SysActivityAutoShowRecord record = new SysActivityAutoShowRecord();
        record.setPhone("13800000000");
        record.setActivityId(42);
        record.setActivityEndTime(2000);
        db.saveAutoShowRecord(record);
        SysActivityAutoShowRecord again = new SysActivityAutoShowRecord();
        again.setPhone("13800000000");
        again.setActivityId(42);
        again.setActivityEndTime(2000);
        db.saveAutoShowRecord(again);

        assertTrue(db.hasAutoShowRecord("13800000000", 42));
        assertEquals(1, DatabaseManager.getDaoSession().getSysActivityAutoShowRecordDao().count());

        db.deleteExpiredAutoShowRecords(3000);
        assertTrue(!db.hasAutoShowRecord("13800000000", 42));
    }
}
