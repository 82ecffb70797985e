/*
 * Starts an online customer-chat session through the IM SDK. The constructor sets up preferences
 * and SDK utilities and loads emoji data on a background thread. startOnlineChat() refuses while
 * the SDK is still initialising, quits any earlier session, and stores the chat values in
 * preferences. With a network, it then shows a loading dialog and calls initSdk(). initSdk()
 * registers its init listener before starting init; on success it dismisses the dialog, opens the
 * chat screen and broadcasts the chat details within the app's own package.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dradavel.boss.RootApplication;
import com.m7.imkfsdk.R;
import com.m7.imkfsdk.chat.ChatActivity;
import com.m7.imkfsdk.chat.dialog.LoadingFragmentDialog;
import com.m7.imkfsdk.utils.FaceConversionUtil;
import com.m7.imkfsdk.utils.ToastUtils;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.listener.InitListener;
import com.moor.imkf.utils.LogUtils;
import com.moor.imkf.utils.MoorUtils;

import app.core.LogCleaner;

public class OnlineChatHelper {
    public Activity activity;
    public Context context;
    public SharedPreferences preferences;
    public String newMessageAction="com.m7.imkf.KEFU_NEW_MSG";
    public LoadingFragmentDialog loadingDialog;
    public String agentName;
    public String userId;

    public OnlineChatHelper(Activity activity){
        this.activity = activity;
        context = activity.getApplicationContext();
        loadingDialog = new LoadingFragmentDialog();
        preferences = context.getSharedPreferences("7moor_sp", Context.MODE_PRIVATE);
        preferences.edit();
        MoorUtils.init(activity.getApplication());
        loadEmojiFaces();
    }

    /**
     * 打开聊天
     */
    public final void openChat(String techGroupId, String plateNumber, String orderNo, String orderId) {
        // The same id is passed as both the peer id and the tech group id.
        new ChatActivity.Builder()
        .setType("peedId")
        .setPeerId(techGroupId)
        .setPlateNumber(plateNumber)
        .setOrderNo(orderNo)
        .setTechGroupId(techGroupId)
        .setOrderId(orderId)
        .build(context);

    }

    /**
     * Loads emoji data off the calling thread, and only when the list is null or empty.
     */
    public void loadEmojiFaces() {
        // 加载表情
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (FaceConversionUtil.getInstace().emojis == null || FaceConversionUtil.getInstace().emojis.size() == 0) {
                    FaceConversionUtil.getInstace().getFileText(context);
                }
            }
        }).start();
    }

    /**
     * 启动在线客服
     */
    public void startOnlineChat(String name, String plateNumber, String techGroupId, String userId, String orderId, String imuserId, String customTag, int chatStatus) {
        if(IMChatManager.getInstance().isIniting){
            ToastUtils.showShort(RootApplication.getAppContext(), "在线客服初始化中，请稍后尝试或重启应用");
            LogCleaner.saveLog(RootApplication.getAppContext(),"在线联系客服isIniting");
            return;
        }

        // Any earlier session is quit before re-initialising; a failure here is only logged and
        // does not stop the flow.
        try {
            IMChatManager.getInstance().quitSDk();
        }catch (Exception e){
            LogCleaner.saveLog(RootApplication.getAppContext(),"在线联系客服quitSDk" + e.getMessage());
        }
        // Values are stored under keys that differ from the parameter names: orderId under
        // agentId, techGroupId under implateNumber, imuserId under imtechGroupId, userId under
        // imuserId, and plateNumber under imuserName.
        preferences.edit().putString("agentId", orderId).apply();
        preferences.edit().putString("implateNumber", techGroupId).apply();
        preferences.edit().putString("imtechGroupId", imuserId).apply();
        preferences.edit().putString("imuserId", userId).apply();
        preferences.edit().putString("imuserName", plateNumber).apply();
        // These fields must be set before initSdk(), which reads agentName and userId when it
        // calls init.
        this.agentName = name;
        this.userId = userId;
        if (!MoorUtils.isNetWorkConnected(context)) {
            Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.show(activity.getFragmentManager(), "");
            // Arguments shift position here: initSdk's techGroupId receives orderId,
            // techGroupIdAnother receives imuserId, plateNumber receives techGroupId, orderNo
            // receives userId, and its imuserId receives customTag.
            initSdk(orderId, imuserId, techGroupId, userId, customTag, chatStatus);
        }
    }

    public final void initSdk(final String techGroupId, final String techGroupIdAnother, final String plateNumber, final String orderNo, final String imuserId, final int chatStatus) {

        // The listener is set before init() so both outcomes reach it. Each outcome dismisses the
        // loading dialog.
        IMChatManager.getInstance().setOnInitListener(new InitListener() {
            @Override
            public void onInitFailed(int i) {
                // Clears the initialising flag so a later startOnlineChat() is not refused, and
                // quits the SDK before the next attempt.
                IMChatManager.getInstance().isIniting = false;
                ToastUtils.showShort(context, context.getString(R.string.ykfsdk_sdkinitwrong) + i + "请杀死App重新打开");
                LogUtils.d("MainActivity", "sdk初始化失败:" + i);
                IMChatManager.getInstance().quitSDk();
                loadingDialog.dismiss();
            }

            @Override
            public void oninitSuccess() {
                loadingDialog.dismiss();
                openChat(techGroupIdAnother, plateNumber, orderNo, imuserId);

                Intent intent = new Intent("com.m7.imkfsdk.createchat");
                intent.putExtra("agentId",techGroupId);
                intent.putExtra("plateNumber",plateNumber);
                intent.putExtra("orderNo",orderNo);
                intent.putExtra("techGroupId", techGroupIdAnother);
                intent.putExtra("orderId", imuserId);
                intent.putExtra("chatStatus", chatStatus);
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);

                LogUtils.d("MainActivity", "sdk初始化成功");
            }
        });
        //初始化在线客服SDK
        IMChatManager.getInstance().init(context, newMessageAction, agentName, plateNumber + "-" + this.userId, userId);
    }
}
