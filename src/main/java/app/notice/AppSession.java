/*
 * Keeps one process-wide session object that stands in front of the login user, order counts,
 * order category, first-run flag, time offset, saved users and pending upload files. It passes
 * each read and write on to DatabaseManager or AppPrefs. getInstance must be called before
 * anything else: it creates the instance and replaces the shared weak Context that the preference
 * and permission methods read through contextRef.get(). The login user is cached in a field:
 * getUser loads it on first use, setUser saves and caches it, and logout clears it.
 */
package app.notice;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.dradavel.boss.file.model.PendingSynchronizedFileBean;
import com.dradavel.boss.file.model.SychronizedType;
import com.dradavel.boss.order.model.OrderCategoryBean;
import com.dradavel.boss.order.model.OrderCountVo;
import com.dradavel.boss.profile.model.UserBean;

import app.database.DatabaseManager;
import app.user.UserHelper;
import app.util2.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public final class AppSession {

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * Created by the first getInstance call and kept for the life of the process; because it is
     * public, any code can read or replace it.
     */
    public static AppSession instance;
    /**
     * Replaced on every getInstance call and weak, so the Context may be collected, in which case
     * get() hands null to AppPrefs, DatabaseManager.init and PermissionUtils.
     */
    public static WeakReference<Context> contextRef;
    /**
     * The fixed pair used by requestPermission, requestPermissionResult and getPermissions; unlike
     * getStoragePermissions, it never adds ACCESS_MEDIA_LOCATION.
     */
    public final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * @return single Item
     */
    public static AppSession getInstance(Context context) {
        if (instance == null) {
            instance = new AppSession();
        }
        // Runs even when the instance already exists, so later calls use the Context of the most
        // recent caller.
        contextRef = new WeakReference<>(context);
        return instance;
    }


    /**
     * Null until getUser loads it or setUser assigns it, and set back to null by logout.
     */
    public UserBean user;

    public void deleteSyncedFiles() {
        DatabaseManager.getInstance().deleteSyncedFiles();
    }

    public void logout() {
        // The cache is cleared first, so a later getUser reads the database again; only the plain
        // order count is reset, and the agency and platform counts are left unchanged.
        user = null;
        UserHelper.clearPermissions();
        DatabaseManager.getInstance().deleteLoginUser();
        AppPrefs.getInstance(contextRef.get()).setOrderCount(null);
    }

    public void resetLoginUser() {
        DatabaseManager.getInstance().resetLoginUser();
    }

    public String[] getStoragePermissions() {
        // On API 29 (Q) and later, media location permission is added, giving three entries
        // instead of two.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_MEDIA_LOCATION};
        } else {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    public List<PendingSynchronizedFileBean> getPendingFiles(long orderNo, Long planId) {
        // Only files of the UPLOAD_ORDER_IMAGE sync type are returned for the given order and
        // plan.
        return DatabaseManager.getInstance().getPendingFiles(orderNo, SychronizedType.UPLOAD_ORDER_IMAGE, planId);
    }

    public UserBean getUser() {
        if (user == null) {
            // The database is initialised with the current Context before the read; if no user is
            // stored, the field stays null and the next call queries again.
            DatabaseManager.getInstance().init(contextRef.get());
            user = DatabaseManager.getInstance().getLoginUser();
        }
        return user;
    }

    /**
     * getAgencyOrderCount pairs with setAgencyOrderCount, getOrderCount with setOrderCount, and
     * getPlatformOrderCount with setPlatformOrderCount.
     */
    public OrderCountVo getAgencyOrderCount() {
        return AppPrefs.getInstance(contextRef.get()).getAgencyOrderCount();
    }

    public OrderCountVo getOrderCount(){
        return AppPrefs.getInstance(contextRef.get()).getOrderCount();
    }

    public OrderCountVo getPlatformOrderCount(){
        return AppPrefs.getInstance(contextRef.get()).getPlatformOrderCount();
    }

    public List<UserBean> getUserList(long personId, int count) {
        return DatabaseManager.getInstance().getUsersAfterPerson(personId, count);
    }

    public OrderCategoryBean getOrderCategory() {
        return AppPrefs.getInstance(contextRef.get()).getOrderCategory();
    }

    public String[] getPermissions() {
        return storagePermissions;
    }

    /**
     * Reads the same time offset that setTimeOffset writes.
     */
    public long getTimeOffset() {
        return AppPrefs.getInstance(contextRef.get()).getTimeOffset();
    }

    /**
     * Reads the same first-run flag that setFirstRun writes.
     */
    public boolean isFirstRun() {
        return AppPrefs.getInstance(contextRef.get()).isFirstRun();
    }

    public void removePendingFile(PendingSynchronizedFileBean file) {
        DatabaseManager.getInstance().deletePendingFile(file);
    }

    public void requestPermission(int requestCode, PermissionCallback callback) {
        // When PermissionUtils reports the permissions as not held, a request is started with
        // requestCode and the callback is not called, so the grant has to be handled elsewhere;
        // otherwise the callback runs at once.
        if (!PermissionUtils.hasPermissions(contextRef.get(), storagePermissions)) {
            PermissionUtils.requestPermissionsInternal(contextRef.get(), storagePermissions, false, requestCode);
        } else if (callback != null) {
            callback.onGranted();
        }
    }

    public void setFirstRun(boolean isFirstRun) {
        AppPrefs.getInstance(contextRef.get()).setFirstRun(isFirstRun);
    }

    public void requestPermissionResult(PermissionCallback callback) {
        // Same check as requestPermission, but the request goes through requestPermissions with
        // the flag true and no request code.
        if (!PermissionUtils.hasPermissions(contextRef.get(), storagePermissions)) {
            PermissionUtils.requestPermissions(contextRef.get(), storagePermissions, true);
        } else if (callback != null) {
            callback.onGranted();
        }
    }

    public void setUser(UserBean bean) {
        // The user is saved before the field is set, and cached permissions are cleared so they
        // follow the new user.
        DatabaseManager.getInstance().saveLoginUser(bean);
        this.user = bean;
        UserHelper.clearPermissions();
    }

    public void setAgencyOrderCount(OrderCountVo vo) {
        AppPrefs.getInstance(contextRef.get()).setAgencyOrderCount(vo);
    }

    public void setOrderCount(OrderCountVo orderCountVo) {
        AppPrefs.getInstance(contextRef.get()).setOrderCount(orderCountVo);
    }

    public void setPlatformOrderCount(OrderCountVo vo) {
        AppPrefs.getInstance(contextRef.get()).setPlatformOrderCount(vo);
    }

    public void saveUserList(List<UserBean> users) {
        DatabaseManager.getInstance().saveUsers(users);
    }

    public void saveOrderCategory(OrderCategoryBean bean) {
        AppPrefs.getInstance(contextRef.get()).setOrderCategory(bean);
    }

    public PendingSynchronizedFileBean saveFile(PendingSynchronizedFileBean file) {
        // Returns the same object that was passed in, after it has been saved.
        DatabaseManager.getInstance().savePendingFile(file);
        return file;
    }

    public void setTimeOffset(long time) {
        AppPrefs.getInstance(contextRef.get()).setTimeOffset(time);
    }
}
