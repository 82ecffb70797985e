/*
 * Per-session holder of four DAOs. For each one it clones the config registered by the master,
 * gives the clone its own identity scope of the requested type, builds the DAO on it, and
 * registers the DAO by entity class so the generic session calls can find it. clear empties the
 * four identity caches, so later loads build fresh objects from the database. The getters return
 * the DAOs built once in the constructor.
 */
package com.dradavel.boss.activities.model;

import com.dradavel.boss.file.model.PendingSynchronizedFileBean;
import com.dradavel.boss.file.model.PendingSynchronizedFileBeanDao;
import com.dradavel.boss.message.model.ChatMessageBean;
import com.dradavel.boss.message.model.ChatMessageBeanDao;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.boss.profile.model.UserBeanDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    public final DaoConfig sysActivityAutoShowRecordDaoConfig;
    public final DaoConfig pendingSynchronizedFileBeanDaoConfig;
    public final DaoConfig chatMessageBeanDaoConfig;
    public final DaoConfig userBeanDaoConfig;

    public final SysActivityAutoShowRecordDao sysActivityAutoShowRecordDao;
    public final PendingSynchronizedFileBeanDao pendingSynchronizedFileBeanDao;
    public final ChatMessageBeanDao chatMessageBeanDao;
    public final UserBeanDao userBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity cache, so sessions from the same master do
        // not share cached entities. The master must have registered the class; otherwise get
        // returns null and clone throws.
        sysActivityAutoShowRecordDaoConfig = daoConfigMap.get(SysActivityAutoShowRecordDao.class).clone();
        sysActivityAutoShowRecordDaoConfig.initIdentityScope(type);

        pendingSynchronizedFileBeanDaoConfig = daoConfigMap.get(PendingSynchronizedFileBeanDao.class).clone();
        pendingSynchronizedFileBeanDaoConfig.initIdentityScope(type);

        chatMessageBeanDaoConfig = daoConfigMap.get(ChatMessageBeanDao.class).clone();
        chatMessageBeanDaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        sysActivityAutoShowRecordDao = new SysActivityAutoShowRecordDao(sysActivityAutoShowRecordDaoConfig, this);
        pendingSynchronizedFileBeanDao = new PendingSynchronizedFileBeanDao(pendingSynchronizedFileBeanDaoConfig, this);
        chatMessageBeanDao = new ChatMessageBeanDao(chatMessageBeanDaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);

        // Maps each entity class to its DAO, which AbstractDaoSession uses for generic insert,
        // load and delete by entity type.
        registerDao(SysActivityAutoShowRecord.class, sysActivityAutoShowRecordDao);
        registerDao(PendingSynchronizedFileBean.class, pendingSynchronizedFileBeanDao);
        registerDao(ChatMessageBean.class, chatMessageBeanDao);
        registerDao(UserBean.class, userBeanDao);
    }
    
    /**
     * After this call, loads no longer return previously cached objects.
     */
    public void clear() {
        sysActivityAutoShowRecordDaoConfig.clearIdentityScope();
        pendingSynchronizedFileBeanDaoConfig.clearIdentityScope();
        chatMessageBeanDaoConfig.clearIdentityScope();
        userBeanDaoConfig.clearIdentityScope();
    }

    public SysActivityAutoShowRecordDao getSysActivityAutoShowRecordDao() {
        return sysActivityAutoShowRecordDao;
    }

    public PendingSynchronizedFileBeanDao getPendingSynchronizedFileBeanDao() {
        return pendingSynchronizedFileBeanDao;
    }

    public ChatMessageBeanDao getChatMessageBeanDao() {
        return chatMessageBeanDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

}
