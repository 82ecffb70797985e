/*
 * Stores and queries the app's local greenDAO records: chat messages, activity auto-show records,
 * pending file-sync entries and user rows. A single instance hands out a static DaoSession that
 * init builds once, so init must run before any other method, or getDaoSession returns null and
 * every query fails. Most methods are synchronized on the instance, so reads and writes through it
 * run one at a time. Save methods that must not duplicate a row query for a match first and insert
 * only when none exists. release drops the session and instance, so init is needed again
 * afterwards.
 */
package app.database;

import android.content.Context;
import android.text.TextUtils;

import com.dradavel.boss.activities.model.DaoMaster;
import com.dradavel.boss.activities.model.DaoSession;
import com.dradavel.boss.activities.model.SysActivityAutoShowRecord;
import com.dradavel.boss.activities.model.SysActivityAutoShowRecordDao;
import com.dradavel.boss.file.model.PendingSynchronizedFileBean;
import com.dradavel.boss.file.model.PendingSynchronizedFileBeanDao;
import com.dradavel.boss.file.model.SychronizedType;
import com.dradavel.boss.message.model.ChatMessageBean;
import com.dradavel.boss.message.model.ChatMessageBeanDao;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.profile.model.UserBeanDao;

import app.config.UrlConfig;
import app.util.JsonUtils;
import app.util2.LogUtils2;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public final class DatabaseManager {
    /**
     * Static and shared by the whole process; release resets it to null, so the next getInstance
     * builds a new object.
     */
    public static DatabaseManager mInstance;
    public static WeakReference<Context> mContextRef;
    /**
     * Null until init runs and again after release; every data method reads it through
     * getDaoSession.
     */
    public static DaoSession daoSession;

    public static synchronized DatabaseManager getInstance() {
        if (mInstance == null) {
            mInstance = new DatabaseManager();
        }
        return mInstance;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 保存聊天信息
     */
    public synchronized void saveChatMessage(ChatMessageBean chatMessageBean) {
        if (chatMessageBean == null) {
            return;
        }
        AbstractDao<ChatMessageBean, String> dao = getDaoSession().getChatMessageBeanDao();
        QueryBuilder<ChatMessageBean> qb = dao.queryBuilder();
        // Order number plus agent id is the duplicate key; the agent id is compared as its String
        // form, so 42 matches "42". When a match exists, nothing is stored and the stored row is
        // not updated.
        qb.where(ChatMessageBeanDao.Properties.OrderNumber.eq(chatMessageBean.getOrderNumber()))
                .where(ChatMessageBeanDao.Properties.AgentId.eq(String.valueOf(chatMessageBean.getAgentId())));
        List<ChatMessageBean> beans = qb.build().list();
        if (beans == null || beans.isEmpty()) {
            dao.insert(chatMessageBean);
        }
    }

    /**
     * 存储活动自动弹出功能的弹出记录表
     */
    public synchronized void saveAutoShowRecord(SysActivityAutoShowRecord activityAutoShowRecord) {
        if (activityAutoShowRecord == null) {
            return;
        }
        final AbstractDao<SysActivityAutoShowRecord, Long> autoShowRecordDao = getDaoSession().getSysActivityAutoShowRecordDao();
        QueryBuilder<SysActivityAutoShowRecord> qb = autoShowRecordDao.queryBuilder();
        // Phone plus activity id (as a String) decides whether this record already exists; an
        // existing match leaves the table unchanged.
        qb.where(SysActivityAutoShowRecordDao.Properties.Phone.eq(activityAutoShowRecord.getPhone()))
                .where(SysActivityAutoShowRecordDao.Properties.ActivityId.eq(String.valueOf(activityAutoShowRecord.getActivityId())));
        List<SysActivityAutoShowRecord> sysActivityAutoShowRecords = qb.build().list();
        if (sysActivityAutoShowRecords == null || sysActivityAutoShowRecords.isEmpty())
            autoShowRecordDao.insert(activityAutoShowRecord);
    }

    public synchronized void deleteSyncedFiles() {
        try {
            final QueryBuilder<PendingSynchronizedFileBean> builder = getDaoSession().getPendingSynchronizedFileBeanDao().queryBuilder();
            // Both conditions must hold: only successfully synced entries of the order-image sync
            // type are removed. Pending entries and other types stay.
            builder.where(PendingSynchronizedFileBeanDao.Properties.IsSuccess.eq(true), PendingSynchronizedFileBeanDao.Properties.SyncType.eq(SychronizedType.UPLOAD_ORDER_IMAGE));
            DeleteQuery<PendingSynchronizedFileBean> deleteQuery = builder.buildDelete();
            // Rows are deleted in SQL only; entity objects already loaded stay in the session's
            // identity scope.
            deleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized void deleteLoginUser() {
        final AbstractDao<UserBean, Long> abstractDao = getDaoSession().getUserBeanDao();
        UserBean user = getLoginUser();
        if (user != null) {
            // Removes only the row flagged as logged in; other stored users stay.
            abstractDao.delete(user);
        }
    }

    public synchronized void resetLoginUser() {
        final AbstractDao<UserBean, Long> abstractDao = getDaoSession().getUserBeanDao();
        // The logged-in user must be read before deleteAll, which would otherwise lose it. When
        // none exists, the table is left untouched.
        UserBean user = getLoginUser();
        if (user == null) {
            return;
        }
        abstractDao.deleteAll();
        // Re-inserting leaves the table holding just the logged-in user.
        abstractDao.insert(user);
    }

    /**
     * 删除聊天信息
     *
     * @param orderNumber
     *         订单号
     */
    public synchronized void deleteChatMessagesByOrderNumber(String orderNumber) {
        if (TextUtils.isEmpty(orderNumber)) {
            return;
        }
        QueryBuilder<ChatMessageBean> builder = getDaoSession().getChatMessageBeanDao().queryBuilder();
        builder.where(ChatMessageBeanDao.Properties.OrderNumber.eq(orderNumber));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除活动自动弹出功能的过期记录表
     *
     * @param endTime
     *         current time
     */
    public synchronized void deleteExpiredAutoShowRecords(long endTime) {
        if (endTime <= 0) {
            return;
        }
        final AbstractDao<SysActivityAutoShowRecord, Long> autoShowRecordDao = getDaoSession().getSysActivityAutoShowRecordDao();
        if (autoShowRecordDao == null) return;
        QueryBuilder<SysActivityAutoShowRecord> qb = autoShowRecordDao.queryBuilder();
        // Strictly less than: with endTime 1000, a record ending at 999 is removed and one ending
        // at 1000 is kept.
        qb.where(SysActivityAutoShowRecordDao.Properties.ActivityEndTime.lt(endTime));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据用户名获取聊天信息
     *
     * @param userName
     *         用户名
     * @return 聊天信息
     */
    public synchronized List<ChatMessageBean> getChatMessagesByUserName(String userName) {
        QueryBuilder<ChatMessageBean> builder = getDaoSession().getChatMessageBeanDao().queryBuilder();
        builder.where(ChatMessageBeanDao.Properties.UserName.eq(userName));
        List<ChatMessageBean> list = builder.build().list();
        // Returns null rather than an empty list, so callers must check for null.
        return (list == null || list.isEmpty()) ? null : list;
    }

    /**
     * 根据订单号获取聊天信息
     *
     * @param orderNumber
     *         订单号
     * @return 聊天信息
     */
    public synchronized ChatMessageBean getChatMessageByOrderNumber(String orderNumber) {
        if (TextUtils.isEmpty(orderNumber)) {
            return null;
        }
        QueryBuilder<ChatMessageBean> builder = getDaoSession().getChatMessageBeanDao().queryBuilder();
        builder.where(ChatMessageBeanDao.Properties.OrderNumber.eq(orderNumber));
        List<ChatMessageBean> list = builder.build().list();
        // When several messages share the order number, the first returned row is used.
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }

    /**
     * 用户对应的活动记录是否存在于弹出记录表
     */
    public synchronized boolean hasAutoShowRecord(String userPhone, long activityId) {
        if (TextUtils.isEmpty(userPhone)) return false;
        // An empty phone or an activity id of 0 counts as no record, without touching the
        // database.
        if (activityId == 0l) return false;
        QueryBuilder<SysActivityAutoShowRecord> qb = getDaoSession().getSysActivityAutoShowRecordDao().queryBuilder();
        qb.where(SysActivityAutoShowRecordDao.Properties.Phone.eq(userPhone))
                .where(SysActivityAutoShowRecordDao.Properties.ActivityId.eq(String.valueOf(activityId)));
        List<SysActivityAutoShowRecord> sysActivityAutoShowRecords = qb.build().list();
        return !(sysActivityAutoShowRecords == null || sysActivityAutoShowRecords.isEmpty());
    }

    /**
     * 获取当前登陆用户
     */
    public synchronized UserBean getLoginUser() {
        final QueryBuilder<UserBean> queryBuilder = getDaoSession().getUserBeanDao().queryBuilder()
                .where(UserBeanDao.Properties.LocalIsLogined.eq(true)).limit(1);
        // The limit of 1 means at most one logged-in user is read, even if more rows carry the
        // flag.
        List<UserBean> users = queryBuilder.build().listLazy();
        return (users == null || users.isEmpty()) ? null : users.get(0);
    }

    /**
     * 获取指定用户Id之后的若干个用户（不含该用户）
     *
     * @param personId
     *         用户Id
     */
    public synchronized List<UserBean> getUsersAfterPerson(long personId, int offestNumber) {
        final AbstractDao<UserBean, Long> abstractDao = getDaoSession().getUserBeanDao();
        // Finds the non-logged-in user with this person id, whose local id becomes the start of
        // the range.
        List<UserBean> users = abstractDao.queryBuilder()
                .where(UserBeanDao.Properties.LocalIsLogined.eq(false))
                .where(UserBeanDao.Properties.PersonId.eq(personId))
                .build().list();
        if (users != null && !users.isEmpty()) {
            long id = users.get(0).getLocalId();
            // BETWEEN includes both ends. For example, local id 10 and offestNumber 3 select local
            // ids 10 to 13, at most four rows, fewer when ids have gaps.
            users = abstractDao.queryBuilder().where(UserBeanDao.Properties.LocalIsLogined.eq(false))
                    .where(UserBeanDao.Properties.LocalId.between(id, id + offestNumber))
                    .build().list();
            // Drops the first row of the range result before returning it.
            users.remove(0);
            return users;
        }
        // Null when no non-logged-in user has the given person id.
        return null;
    }

    /**
     * 获取本地待同步文件
     */
    public synchronized List<PendingSynchronizedFileBean> getPendingFiles(long persionId, int syncType, Long bizTypeId) {
        QueryBuilder<PendingSynchronizedFileBean> builder = getDaoSession().getPendingSynchronizedFileBeanDao().queryBuilder();
        builder.where(PendingSynchronizedFileBeanDao.Properties.PersionId.eq(persionId));
        builder.where(PendingSynchronizedFileBeanDao.Properties.SyncType.eq(syncType));
        builder.where(PendingSynchronizedFileBeanDao.Properties.IsSuccess.eq(false));
        if (bizTypeId != null) {
            // A null bizTypeId means no order filter, so pending files for every order are
            // returned.
            builder.where(PendingSynchronizedFileBeanDao.Properties.OrderId.eq(bizTypeId));
        }
        return builder.build().list();
    }

    /**
     * 初始化DatabaseManager
     */
    public synchronized void init(Context context) {
        // Passed to DbOpenHelper as its name argument, so every call opens the same database.
        String userId = "local";
        // Held weakly so this static field does not keep the Context alive.
        mContextRef = new WeakReference<>(context);
        // Only the first call opens the database; later calls just replace the Context reference.
        if (daoSession == null) {
            DbOpenHelper helper = new DbOpenHelper(mContextRef.get(), userId);
            // Opened encrypted with the key from UrlConfig.getDatabasePassword().
            Database db = helper.getEncryptedWritableDb(UrlConfig.getDatabasePassword());
            DaoMaster daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (daoSession != null) {
            // Clears the session's cached entities before the references are dropped.
            daoSession.clear();
        }
        daoSession = null;
        mContextRef = null;
        mInstance = null;
    }

    /**
     * 删除同步记录
     */
    public synchronized void deletePendingFile(PendingSynchronizedFileBean bean) {
        // Deletes by the bean's primary key, then logs the bean as JSON.
        getDaoSession().getPendingSynchronizedFileBeanDao().delete(bean);
        LogUtils2.info("delete", JsonUtils.toJson(bean));
    }

    /**
     * 保存登陆用户
     *
     * @param user
     *         用户
     */
    public synchronized void saveLoginUser(UserBean user) {
        final UserBeanDao dao = getDaoSession().getUserBeanDao();
        // Each query.list() call below runs the query again.
        Query<UserBean> query = dao.queryBuilder().where(UserBeanDao.Properties.LocalIsLogined.eq(true)).build();
        if (query.list() == null || query.list().isEmpty()) {
            // With no logged-in row stored, the incoming user becomes the logged-in one. user must
            // not be null, since it is used without a check.
            user.setLocalIsLogined(true);
            dao.insert(user);
        } else {
            UserBean oldUser = query.list().get(0);
            // When the stored user has a token, the incoming user takes over its token, local id
            // and login flag, so the update rewrites that same row. Otherwise it takes over the
            // local id only and is flagged as logged in.
            if (!TextUtils.isEmpty(oldUser.getToken())) {
                final String oldToken = oldUser.getToken();
                user.setToken(oldToken);
                user.setLocalId(oldUser.getLocalId());
                user.setLocalIsLogined(oldUser.getLocalIsLogined());
                dao.update(user);
            } else {
                user.setLocalId(oldUser.getLocalId());
                user.setLocalIsLogined(true);
                dao.update(user);
            }
        }
    }

    /**
     * 保存用户列表
     *
     * @param users
     *         用户列表
     */
    public synchronized void saveUsers(List<UserBean> users) {
        // Null or empty input writes nothing.
        if (users == null || users.isEmpty()) return;
        final int len = users.size();
        final AbstractDao<UserBean, Long> abstractDao = getDaoSession().getUserBeanDao();
        for (int i = 0; i < len; i++) {
            // Plain inserts with no surrounding transaction: if one insert fails, the loop stops
            // and earlier inserts stay stored.
            abstractDao.insert(users.get(i));
        }
    }

    /**
     * 保存本地待同步文件
     *
     * @return 数据操作异常 返回自身
     */
    public synchronized PendingSynchronizedFileBean savePendingFile(PendingSynchronizedFileBean bean) {
        try {
            final AbstractDao<PendingSynchronizedFileBean, Long> dao = getDaoSession().getPendingSynchronizedFileBeanDao();
            PendingSynchronizedFileBean file = dao.queryBuilder()
                    .where(PendingSynchronizedFileBeanDao.Properties.AddTimestamp.eq(bean.getAddTimestamp())).build().unique();
            if (file == null) {
                // insert returns the new row id, which is copied into the bean so callers get it
                // back.
                bean.setId(dao.insert(bean));
                LogUtils2.info("add", JsonUtils.toJson(bean));
            } else {
                // update writes by the bean's own primary key, so the bean must carry the stored
                // row's id for the right row to change.
                dao.update(bean);
                LogUtils2.info("update", JsonUtils.toJson(bean));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 更新聊天信息
     */
    public synchronized void updateChatMessage(ChatMessageBean chatMessageBean) {
        if (chatMessageBean == null) {
            return;
        }
        AbstractDao<ChatMessageBean, String> dao = getDaoSession().getChatMessageBeanDao();
        // Updates by the message's String key; a null message is ignored.
        dao.update(chatMessageBean);
    }
}
