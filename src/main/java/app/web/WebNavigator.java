package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 打开内置网页 WebActivity：服务协议（本地 terms.html）、隐私政策，或任意地址（BUNDLE_URL）。
 */
public final class WebNavigator {

    /**
     * 检查更新的网页（占位地址，与隐私政策同一域名）
     */
    private static final String UPDATE_URL = "https://www.vendor.example/app/download.html";

    public static void open(Context context, String url) {
        Intent intent = createIntent(context, "ACTION_CUSTOMER_URL");
        intent.putExtra("BUNDLE_URL", url);
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        open(context, url);
    }

    public static void openServiceAgreement(Context context) {
        context.startActivity(createIntent(context, "ACTION_TERMS"));
    }

    public static void openUserAgreement(Context context) {
        openServiceAgreement(context);
    }

    public static void openAgreementPage(Context context) {
        openServiceAgreement(context);
    }

    public static void openPrivacyPolicy(Context context) {
        context.startActivity(createIntent(context, "ACTION_PRIVATE_POLICY"));
    }

    public static void openUpdatePage(Context context) {
        open(context, UPDATE_URL);
    }

    private static Intent createIntent(Context context, String action) {
        // By name: WebActivity is built with the app's screens, after this class.
        Intent intent = new Intent(action).setClassName(context, "com.dradavel.boss.web.WebActivity");
        // Callers may pass the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
