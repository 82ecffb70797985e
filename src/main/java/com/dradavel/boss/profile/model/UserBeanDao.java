package com.dradavel.boss.profile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradavel.boss.activities.model.DaoSession;
import com.dradavel.boss.order.model.AddressCoordinateBean;
import com.dradavel.boss.order.model.AgencyBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.converter.AddressCoordinateConverter;
import app.converter.AgencyBeanConverter;
import app.converter.StringListConverter;

/** 
 * DAO for table "USER_BEAN". location, agency and permissions are stored as JSON text through
 * the converters.
*/
public class UserBeanDao extends AbstractDao<UserBean, Long> {

    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "LOCAL_ID");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property PersonId = new Property(2, long.class, "personId", false, "PERSON_ID");
        public final static Property UserId = new Property(3, long.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property Sex = new Property(5, String.class, "sex", false, "SEX");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property IsOnline = new Property(7, boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property Cellphone = new Property(8, String.class, "cellphone", false, "CELLPHONE");
        public final static Property AvatarUrl = new Property(9, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property IsAdmin = new Property(10, boolean.class, "isAdmin", false, "IS_ADMIN");
        public final static Property RoleName = new Property(11, String.class, "roleName", false, "ROLE_NAME");
        public final static Property Location = new Property(12, String.class, "location", false, "LOCATION");
        public final static Property ServiceRequestCount = new Property(13, int.class, "serviceRequestCount", false, "SERVICE_REQUEST_COUNT");
        public final static Property IsAlive = new Property(14, boolean.class, "isAlive", false, "IS_ALIVE");
        public final static Property LastSyncDt = new Property(15, long.class, "lastSyncDt", false, "LAST_SYNC_DT");
        public final static Property Agency = new Property(16, String.class, "agency", false, "AGENCY");
        public final static Property Permissions = new Property(17, String.class, "permissions", false, "PERMISSIONS");
        public final static Property ExistFeedbackOrder = new Property(18, boolean.class, "existFeedbackOrder", false, "EXIST_FEEDBACK_ORDER");
        public final static Property ExistFeedbackPayables = new Property(19, boolean.class, "existFeedbackPayables", false, "EXIST_FEEDBACK_PAYABLES");
        public final static Property LocalIsLogined = new Property(20, boolean.class, "localIsLogined", false, "LOCAL_IS_LOGINED");
    }

    private final AddressCoordinateConverter locationConverter = new AddressCoordinateConverter();
    private final AgencyBeanConverter agencyConverter = new AgencyBeanConverter();
    private final StringListConverter permissionsConverter = new StringListConverter();

    public UserBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" + //
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localId
                "\"TOKEN\" TEXT," + // 1: token
                "\"PERSON_ID\" INTEGER NOT NULL ," + // 2: personId
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: userId
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"SEX\" TEXT," + // 5: sex
                "\"STATUS\" TEXT," + // 6: status
                "\"IS_ONLINE\" INTEGER NOT NULL ," + // 7: isOnline
                "\"CELLPHONE\" TEXT," + // 8: cellphone
                "\"AVATAR_URL\" TEXT," + // 9: avatarUrl
                "\"IS_ADMIN\" INTEGER NOT NULL ," + // 10: isAdmin
                "\"ROLE_NAME\" TEXT," + // 11: roleName
                "\"LOCATION\" TEXT," + // 12: location
                "\"SERVICE_REQUEST_COUNT\" INTEGER NOT NULL ," + // 13: serviceRequestCount
                "\"IS_ALIVE\" INTEGER NOT NULL ," + // 14: isAlive
                "\"LAST_SYNC_DT\" INTEGER NOT NULL ," + // 15: lastSyncDt
                "\"AGENCY\" TEXT," + // 16: agency
                "\"PERMISSIONS\" TEXT," + // 17: permissions
                "\"EXIST_FEEDBACK_ORDER\" INTEGER NOT NULL ," + // 18: existFeedbackOrder
                "\"EXIST_FEEDBACK_PAYABLES\" INTEGER NOT NULL ," + // 19: existFeedbackPayables
                "\"LOCAL_IS_LOGINED\" INTEGER NOT NULL );"); // 20: localIsLogined
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserBean entity) {
        stmt.clearBindings();

        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
        stmt.bindLong(3, entity.getPersonId());
        stmt.bindLong(4, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
        stmt.bindLong(8, entity.getIsOnline() ? 1L: 0L);

        String cellphone = entity.getCellphone();
        if (cellphone != null) {
            stmt.bindString(9, cellphone);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(10, avatarUrl);
        }
        stmt.bindLong(11, entity.getIsAdmin() ? 1L: 0L);

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(12, roleName);
        }

        AddressCoordinateBean location = entity.getLocation();
        if (location != null) {
            stmt.bindString(13, locationConverter.convertToDatabaseValue(location));
        }
        stmt.bindLong(14, entity.getServiceRequestCount());
        stmt.bindLong(15, entity.getIsAlive() ? 1L: 0L);
        stmt.bindLong(16, entity.getLastSyncDt());

        AgencyBean agency = entity.getAgency();
        if (agency != null) {
            stmt.bindString(17, agencyConverter.convertToDatabaseValue(agency));
        }

        List<String> permissions = entity.getPermissions();
        if (permissions != null) {
            stmt.bindString(18, permissionsConverter.convertToDatabaseValue(permissions));
        }
        stmt.bindLong(19, entity.getExistFeedbackOrder() ? 1L: 0L);
        stmt.bindLong(20, entity.getExistFeedbackPayables() ? 1L: 0L);
        stmt.bindLong(21, entity.getLocalIsLogined() ? 1L: 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UserBean entity) {
        stmt.clearBindings();

        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
        stmt.bindLong(3, entity.getPersonId());
        stmt.bindLong(4, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
        stmt.bindLong(8, entity.getIsOnline() ? 1L: 0L);

        String cellphone = entity.getCellphone();
        if (cellphone != null) {
            stmt.bindString(9, cellphone);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(10, avatarUrl);
        }
        stmt.bindLong(11, entity.getIsAdmin() ? 1L: 0L);

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(12, roleName);
        }

        AddressCoordinateBean location = entity.getLocation();
        if (location != null) {
            stmt.bindString(13, locationConverter.convertToDatabaseValue(location));
        }
        stmt.bindLong(14, entity.getServiceRequestCount());
        stmt.bindLong(15, entity.getIsAlive() ? 1L: 0L);
        stmt.bindLong(16, entity.getLastSyncDt());

        AgencyBean agency = entity.getAgency();
        if (agency != null) {
            stmt.bindString(17, agencyConverter.convertToDatabaseValue(agency));
        }

        List<String> permissions = entity.getPermissions();
        if (permissions != null) {
            stmt.bindString(18, permissionsConverter.convertToDatabaseValue(permissions));
        }
        stmt.bindLong(19, entity.getExistFeedbackOrder() ? 1L: 0L);
        stmt.bindLong(20, entity.getExistFeedbackPayables() ? 1L: 0L);
        stmt.bindLong(21, entity.getLocalIsLogined() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        UserBean entity = new UserBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
            cursor.getLong(offset + 2), // personId
            cursor.getLong(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.getShort(offset + 7) != 0, // isOnline
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cellphone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // avatarUrl
            cursor.getShort(offset + 10) != 0, // isAdmin
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // roleName
            cursor.isNull(offset + 12) ? null : locationConverter.convertToEntityProperty(cursor.getString(offset + 12)), // location
            cursor.getInt(offset + 13), // serviceRequestCount
            cursor.getShort(offset + 14) != 0, // isAlive
            cursor.getLong(offset + 15), // lastSyncDt
            cursor.isNull(offset + 16) ? null : agencyConverter.convertToEntityProperty(cursor.getString(offset + 16)), // agency
            cursor.isNull(offset + 17) ? null : permissionsConverter.convertToEntityProperty(cursor.getString(offset + 17)), // permissions
            cursor.getShort(offset + 18) != 0, // existFeedbackOrder
            cursor.getShort(offset + 19) != 0, // existFeedbackPayables
            cursor.getShort(offset + 20) != 0 // localIsLogined
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPersonId(cursor.getLong(offset + 2));
        entity.setUserId(cursor.getLong(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsOnline(cursor.getShort(offset + 7) != 0);
        entity.setCellphone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAvatarUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsAdmin(cursor.getShort(offset + 10) != 0);
        entity.setRoleName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocation(cursor.isNull(offset + 12) ? null : locationConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setServiceRequestCount(cursor.getInt(offset + 13));
        entity.setIsAlive(cursor.getShort(offset + 14) != 0);
        entity.setLastSyncDt(cursor.getLong(offset + 15));
        entity.setAgency(cursor.isNull(offset + 16) ? null : agencyConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setPermissions(cursor.isNull(offset + 17) ? null : permissionsConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setExistFeedbackOrder(cursor.getShort(offset + 18) != 0);
        entity.setExistFeedbackPayables(cursor.getShort(offset + 19) != 0);
        entity.setLocalIsLogined(cursor.getShort(offset + 20) != 0);
     }
    
    @Override
    public final Long updateKeyAfterInsert(UserBean entity, long rowId) {
        entity.setLocalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserBean entity) {
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBean entity) {
        return entity.getLocalId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
