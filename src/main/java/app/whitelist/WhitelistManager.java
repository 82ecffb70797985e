package app.whitelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import app.notice.AppPrefs;
import app.ui.widget.CustomDialog;

/**
 * 白名单引导：逐步弹窗引导用户关闭电池优化、允许自启动和后台运行，保证后台能收到订单。
 * 用户从设置页回来（Activity onResume）时进入下一步；全部走完后不再引导。
 */
public final class WhitelistManager {

    private static final String KEY_DONE = "KEY_WHITELIST_GUIDE_DONE";
    private static final String[] STEP_MESSAGES = {
            "为保证及时收到新订单提醒，请在接下来的页面中将本应用设为“不优化”电池使用",
            "请在应用设置中允许本应用自启动和后台运行，避免被系统清理"};

    private static WhitelistManager instance;

    // -1 未开始；0 电池优化；1 自启动；2 已完成（前两步的下标即 STEP_MESSAGES 的下标）
    private int step = -1;
    // 已跳转到设置页，等用户回来
    private boolean waitingReturn;
    private CustomDialog dialog;

    public static synchronized WhitelistManager getInstance() {
        if (instance == null) {
            instance = new WhitelistManager();
        }
        return instance;
    }

    // 开始引导；已完成过或正在进行时不重复开始
    public void start(Activity activity) {
        if (step >= 0 || AppPrefs.getInstance(activity).getPrefs().getBoolean(KEY_DONE, false)) {
            return;
        }
        step = isIgnoringBatteryOptimizations(activity) ? 1 : 0;
    }

    // 从设置页回来时进入下一步，并显示当前步骤的引导弹窗
    public void advanceStep(Activity activity) {
        if (step < 0 || step >= STEP_MESSAGES.length) {
            return;
        }
        if (waitingReturn) {
            waitingReturn = false;
            step++;
        }
        dismissDialog();
        if (step >= STEP_MESSAGES.length) {
            AppPrefs.getInstance(activity).getPrefs().put(KEY_DONE, true);
            return;
        }
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity);
        builder.setTitle("后台运行设置（" + (step + 1) + "/" + STEP_MESSAGES.length + "）");
        builder.setMessage(STEP_MESSAGES[step]);
        builder.setCancelable(false);
        // 跳过与从设置页回来一样，进入下一步
        builder.setNegativeButton("跳过", (d, which) -> {
            waitingReturn = true;
            advanceStep(activity);
        });
        builder.setPositiveButton("去设置", (d, which) -> {
            dismissDialog();
            waitingReturn = true;
            activity.startActivity(getSettingsIntent(activity));
        });
        dialog = builder.create();
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private Intent getSettingsIntent(Context context) {
        if (step == 0) {
            return new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        }
        // 各厂商的自启动页不统一，进入本应用的详情页设置
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    private static boolean isIgnoringBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
