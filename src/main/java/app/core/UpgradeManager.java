/*
 * Asks the server for version info and acts on the reply: it may show an upgrade dialog and may
 * start a log upload for the signed-in user. The checkVersion success callback feeds
 * showUpgradeIfNeeded, which filters by rollout range and version before calling
 * showUpgradeDialog; the upgrade button calls startUpgrade. isRequesting blocks overlapping
 * checks, ignoredUpgrade suppresses the dialog after the user skips, and reset clears both.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dradavel.boss.R;
import com.dradavel.boss.file.UpgradeAppService;
import com.dradavel.boss.file.model.UpgradeAppInfo;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.profile.model.UserBean;

import app.callback.ResponseCallback;
import app.http.HttpManager;
import app.notice.AppSession;
import app.ui.dialog.ConfirmDialog;
import app.util2.AppUtils;
import app.util2.LogUtils2;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class UpgradeManager {
    /**
     * Set by the ignore button and kept true on this instance until reset, so later checks do not
     * show the dialog again.
     */
    public boolean ignoredUpgrade;
    public Context context;
    public ConfirmDialog upgradeDialog = null;
    /**
     * True from the moment HttpManager creates the call until either callback runs; both callbacks
     * clear it, so a failed request does not block later checks.
     */
    public boolean isRequesting;

    public UpgradeManager(Context context) {
        this.context = context;
    }

    public void checkVersion() {
        if (context == null) {
            return;
        }
        if (isRequesting) {// 拦截重复请求
            return;
        }
        HttpManager.request(context, new ResponseCallback<ResponseBean<UpgradeAppInfo>>() {

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
                isRequesting = false;
            }

            @Override
            public Call createCall() {
                isRequesting = true;
                AppApi apiService = HttpManager.createService(AppApi.class);
                return apiService.checkVersion();
            }

            @Override
            public void onSuccess(ResponseBean<UpgradeAppInfo> responseBean) {
                isRequesting = false;
                showUpgradeIfNeeded(responseBean.getData());
                uploadLogForUser(responseBean.getData());
            }
        });
    }

    public final void uploadLogForUser(UpgradeAppInfo data) {
        if (data == null) {
            return;
        }
        UserBean user = AppSession.getInstance(context).getUser();
        if (user == null) {
            return;
        }
        if (data.logs == null || data.logs.isEmpty()) {
            return;
        }
        // Only the first entry whose cellphone equals the user's starts an upload; a user with no
        // cellphone never matches.
        for (UpgradeAppInfo.LogInfo log : data.logs) {
            if (user.getCellphone() != null && user.getCellphone().equals(log.cellphone)) {
                UploadLogManager.getInstance(context).startUploadLogService(user.getToken(), log.logId);
                return;
            }
        }
    }

    public final void startUpgrade(UpgradeAppInfo upgradeAppInfo) {
        if (upgradeAppInfo == null) {
            return;
        }
        String subUrl = upgradeAppInfo.downloadUrl;
        // The text after the last dot picks the path. A URL ending in .apk gives "apk" and is
        // downloaded by UpgradeAppService; with no dot, pos is -1 and the whole URL is compared.
        // The match is case-sensitive.
        int pos = subUrl.lastIndexOf(".");
        String suffix = subUrl.substring(pos + 1);
        if (suffix.equals("apk")) {// 更新APK
            // Set before the service starts, so showUpgradeDialog will not reopen the dialog while
            // the download runs.
            UpgradeAppService.isDownloading = true;
            Intent intent = new Intent(context, UpgradeAppService.class);
            intent.putExtra("update_info", upgradeAppInfo);
            context.startService(intent);
        } else {// 非APK地址交给系统打开
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(upgradeAppInfo.downloadUrl);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    public final void showUpgradeIfNeeded(UpgradeAppInfo upgradeAppInfo) {
        if (upgradeAppInfo == null || TextUtils.isEmpty(upgradeAppInfo.version)) {
            return;
        }
        UserBean user = AppSession.getInstance(context).getUser();
        if (user == null) {
            return;
        }
        boolean shouldUpgrade = false;
        // Rollout range: ALL targets everyone, SPECIFIED targets only the phones in the comma
        // list, and any other value targets nobody. The list is split without trimming, so "a, b"
        // holds " b" and that phone will not match.
        if ("ALL".equals(upgradeAppInfo.range)) {
            shouldUpgrade = true;
        } else if ("SPECIFIED".equals(upgradeAppInfo.range)) {
            if (!TextUtils.isEmpty(upgradeAppInfo.tellPhones)) {
                List<String> checkList = Arrays.asList(upgradeAppInfo.tellPhones.split(","));
                if (checkList.contains(user.getCellphone())) {
                    shouldUpgrade = true;
                }
            }
        }
        // Even a targeted user is skipped unless the remote version is newer than the installed
        // one.
        boolean versionNewer = AppUtils.isRemoteVersionNewer(context, upgradeAppInfo.version);
        if (!versionNewer) {
            shouldUpgrade = false;
        }
        if (shouldUpgrade) {
            if (!ignoredUpgrade) {
                showUpgradeDialog(upgradeAppInfo);
            }
        }

    }

    public void reset() {
        ignoredUpgrade = false;
        isRequesting = false;
    }

    public final void showUpgradeDialog(final UpgradeAppInfo upgradeAppInfo) {
        if (context == null) {
            return;
        }
        // The dialog is rebuilt from the latest info whenever it is not showing, and its button
        // actions keep that info.
        if (upgradeDialog == null || !upgradeDialog.isShowing()) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setTitle(String.format(context.getString(R.string.title_upgrade), upgradeAppInfo.version));
            builder.setMessage(upgradeAppInfo.description);
            builder.setPositiveButton(R.string.btn_upgrade, () -> {
                upgradeDialog.dismiss();
                // This suffix is only logged; startUpgrade works it out again to choose the path.
                String subUrl = upgradeAppInfo.downloadUrl;
                int pos = subUrl.lastIndexOf(".");
                String suffix = subUrl.substring(pos + 1);
                LogUtils2.debug("download", "下载尾缀：" + suffix);
                startUpgrade(upgradeAppInfo);
            });
            if (!upgradeAppInfo.isEnforced) {// 强制更新的时候，不允许忽略本次更新
                builder.setNegativeButton(R.string.btn_ignore, () -> {
                    ignoredUpgrade = true;
                });
            }
            upgradeDialog = builder.create(context);
            // setCancelable(false) blocks back-press and outside-tap dismissal, so an enforced
            // update offers only the upgrade button.
            upgradeDialog.setCancelable(false);
        }
        // Skipped while an APK download runs, and a dialog already on screen is not shown a second
        // time.
        if (!upgradeDialog.isShowing() && !UpgradeAppService.isDownloading) {
            upgradeDialog.show();
        }
    }
}
