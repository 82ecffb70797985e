package com.dradavel.boss.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.JumpActivity;
import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.account.Mine;
import com.dradavel.boss.basic.view.PullListView;
import com.dradavel.boss.main.MainActivity;
import com.dradavel.boss.order.model.OrderStatus;
import com.evneto.photal.SingleSelectorActivity;
import com.dradavel.boss.file.UploadImageService;
import com.dradavel.boss.file.model.PendingSynchronizedFileBean;
import com.dradavel.boss.file.model.UploadOrderImageParams;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.FileUtils;
import app.http.HttpManager;
import app.net.model.RequestResult;
import app.notice.AppSession;
import app.notice.ImageLoader;

import app.order.dispatch.OrderPolicy;
import app.util.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    private MainActivity main;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Before
    public void open() {
        main = Screens.openMain("13800000001");
        Screens.settle();
    }

    /** The detail screen as the app opens it for an order (list rows, the flow screen, the pending-photo notice). */
    private OrderDetailActivity detail(long id) {
        OrderPolicy.openDetail(main, id);
        OrderDetailActivity detail = (OrderDetailActivity) Screens.follow(main);
        Screens.settle();
        return detail;
    }

    private static boolean allRead(JsonObject order) {
        for (JsonElement c : order.getAsJsonArray("comments")) {
            if (!c.getAsJsonObject().get("displayRead").getAsBoolean()) return false;
        }
        return true;
    }

    private static JsonObject order(long id) {
        return server.StubServer.find("orders", id);
    }

    @Test
    public void caseTabListsTheTaskReportsAndDeletesOneAfterConfirming() {
        OrderDetailActivity detail = detail(10001);
        List<String> texts = Screens.show(detail, null);
        assertTrue(texts.contains("拖车距离超长"));
        assertTrue(texts.contains("原因：未提供等待照片"));

        Screens.rowShowing(detail.caseFragment.reportRecycler, "拖车距离超长").findViewById(R.id.tv_report_edit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.show(detail, confirm).contains(detail.getString(R.string.dialog_delete_report_content)));
        confirm.findViewById(R.id.btn_left).performClick();
        Screens.settle();

        assertEquals(1, server.StubServer.state().getAsJsonArray("taskReports").size());
        texts = Screens.show(detail, null);
        assertFalse(texts.contains("拖车距离超长"));
        assertTrue(texts.contains("等待时间过长"));
    }

    @Test
    public void remarkMessageOpensTheRemarkTabAndMarksTheRemarksRead() throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.bottom_nav)).getChildAt(1).performClick();
        Screens.settle();
        RecyclerView messages = ((PullListView) main.messageFragment.pages.get(0).getView().findViewById(R.id.pullListView)).getContentView();
        Screens.rowShowing(messages, "新备注通知").performClick();
        Activity jump = Screens.follow(main);
        assertTrue(jump instanceof JumpActivity);
        Screens.settle();
        // HttpManager drops a request while the same one is in flight, so the detail is resumed, and its remark tab loads, only once its remark count is answered.
        Intent open = shadowOf(jump).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<OrderDetailActivity> opening = Robolectric.buildActivity(OrderDetailActivity.class, open).create();
        ConcurrentHashMap<String, RequestResult> held = HttpManager.requests.get(opening.get().hashCode());
        for (int i = 0; i < 500 && held.values().stream().anyMatch(r -> r.getCode() == 0); i++) {
            Thread.sleep(20);
        }
        OrderDetailActivity detail = opening.start().postCreate(null).resume().visible().get();
        // The remarks load after the order, and showing them marks them read on the server.
        Screens.waitFor(() -> Screens.texts(detail.getWindow().getDecorView()).contains("未读"));

        assertTrue(detail.remarkTab.isSelected());
        List<String> texts = Screens.show(detail, null);
        assertTrue(texts.contains("未读"));
        assertTrue(texts.toString().contains("车主要求拖到就近的4S店"));
        Screens.waitFor(() -> allRead(order(10001)));
        assertTrue(allRead(order(10001)));
        assertEquals(View.GONE, detail.remarkTab.getCustomView().findViewById(R.id.badge).getVisibility());
    }

    @Test
    public void trackTabDrawsTheTrackAndHistoryTabPages() {
        OrderDetailActivity detail = detail(10001);
        detail.trackTab.select();
        Screens.settle();
        Screens.show(detail, null);
        assertEquals(6, detail.trackFragment.trackList.size());

        detail.historyTab.select();
        Screens.settle();
        List<String> texts = Screens.show(detail, null);
        assertTrue(texts.contains("平台下单：拖车"));
        assertTrue(texts.contains("现场确认车辆故障\n需要拖车"));
        assertEquals(20, detail.historyFragment.orders.size());
        detail.historyFragment.refreshView.getContentView().scrollTo(0, 100000);
        Screens.settle();
        assertEquals(22, detail.historyFragment.orders.size());
        assertTrue(Screens.show(detail, null).contains("服务商查看对账单"));
    }

    @Test
    public void historyTabShowsTheOtherEntriesBesideOneWithoutComments() {
        JsonObject bare = new JsonObject();
        bare.addProperty("requestId", 10001);
        bare.addProperty("createdDate", 1717300030000L);
        server.StubServer.state().getAsJsonArray("taskActivities").add(bare);
        OrderDetailActivity detail = detail(10001);
        detail.historyTab.select();
        Screens.settle();
        List<String> texts = Screens.show(detail, null);
        assertTrue(texts.contains("平台下单：拖车"));
        assertTrue(texts.contains("服务商接单"));
        assertEquals(20, detail.historyFragment.orders.size());
    }

    /** The photo tab's grid row of one category (header rows come first). */
    private static GridView grid(OrderDetailActivity detail, String categoryTitle) {
        RecyclerView categories = detail.photoFragment.categoryRecycler;
        for (int i = 0; i < categories.getChildCount() - 1; i++) {
            if (Screens.texts(categories.getChildAt(i)).toString().contains(categoryTitle)) {
                return categories.getChildAt(i + 1).findViewById(R.id.order_detail_category_grid);
            }
        }
        throw new AssertionError("no category " + categoryTitle);
    }

    /** The device's gallery: serves the photos the test takes as content://gallery/{file name}. */
    public static class Gallery extends ContentProvider {
        static File dir;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A camera photo taken near People's Square: a JPEG with the EXIF location and time a phone writes. */
    private static Uri cameraPhoto() throws Exception {
        Gallery.dir = RuntimeEnvironment.getApplication().getCacheDir();
        Robolectric.buildContentProvider(Gallery.class).create("gallery");
        File photo = new File(Gallery.dir, "IMG_20240602_120000.jpg");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(photo);
        exif.setLatLong(31.2264, 121.4627);
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2024:06:02 12:00:00");
        exif.saveAttributes();
        return Uri.parse("content://gallery/" + photo.getName());
    }

    /** Photo tab, the category's add tile, the choose dialog's album entry, the picker's gallery: a camera photo. */
    private static OrderDetailActivity pickPhoto(OrderDetailActivity detail, String category) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION);
        detail.photoTab.select();
        Screens.settle();
        assertTrue(Screens.show(detail, null).contains(category + "（0/1）"));
        GridView grid = grid(detail, category);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.orderPhotoItemImage).performClick();
        pickFromAlbum(detail);
        return detail;
    }

    /** The shown choose dialog's album entry, the picker's gallery: a camera photo, handed back to {@code host}. */
    public static void pickFromAlbum(Activity host) throws Exception {
        Screens.settle();
        Dialog choose = ShadowDialog.getLatestDialog();
        Screens.show(host, choose);
        choose.findViewById(R.id.tv_choose_photo_album).performClick();
        ShadowActivity.IntentForResult pickerIntent = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(SingleSelectorActivity.class, pickerIntent.intent).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(cameraPhoto()));
        shadowOf(host).receiveResult(pickerIntent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoTabUploadsAPickedPhotoWithTheWatermarkAndShowsIt() throws Exception {
        OrderDetailActivity detail = pickPhoto(detail(10001), "救援现场照片");
        Screens.waitFor(() -> Screens.texts(detail.getWindow().getDecorView()).contains("救援现场照片（1/1）"));

        Screens.show(detail, null);
        JsonArray sceneAssets = server.StubServer.state().getAsJsonArray("taskAssets").get(1).getAsJsonObject().getAsJsonArray("assets");
        assertEquals(1, sceneAssets.size());
        String key = sceneAssets.get(0).getAsJsonObject().get("key").getAsString();
        assertTrue(key.startsWith("img/") && key.contains("/10001/SCENE/"));
        File uploaded = File.createTempFile("uploaded", ".jpg");
        try (InputStream in = new URL(server.StubServer.start() + "files/" + key).openStream()) {
            Files.copy(in, uploaded.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Watermarked (the mark sets the copyright) with the address the map gives for the photo's place;
        // EXIF keeps text as ASCII, so of the address only its house number survives.
        ExifInterface exif = new ExifInterface(uploaded.getAbsolutePath());
        assertNotNull(exif.getAttribute(ExifInterface.TAG_COPYRIGHT));
        assertEquals("上海市上海市黄浦区人民大道200号".replaceAll("[^\\x00-\\x7F]", "?"), exif.getAttribute(ExifInterface.TAG_USER_COMMENT));
    }

    @Test
    public void photoTileOpensTheViewerWhichPagesAndSavesThePhoto() {
        OrderDetailActivity detail = detail(10001);
        detail.photoTab.select();
        Screens.settle();
        Screens.show(detail, null);
        grid(detail, "车辆照片").getChildAt(0).findViewById(R.id.orderPhotoItemImage).performClick();
        Activity viewer = Screens.follow(detail);
        assertTrue(viewer instanceof OrderImageActivity);
        String plate = server.StubServer.start() + "files/img/seed/10001-car-plate.jpg";
        Screens.waitFor(() -> ImageLoader.getCachedFile(viewer, plate) != null);
        assertTrue(Screens.show(viewer, null).contains("1/2"));

        RecyclerView pager = viewer.findViewById(R.id.recyclerView);
        pager.smoothScrollToPosition(1);
        Screens.settle();
        assertTrue(Screens.show(viewer, null).contains("2/2"));

        viewer.findViewById(R.id.iv_download).performClick();
        assertTrue(Screens.show(viewer, null).contains(viewer.getString(R.string.download_image_success)));
        assertEquals("RC20240601_车牌照片.jpg", shadowOf(viewer.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString("_display_name"));
    }

    @Test
    public void detailMenuSetsTheRescueResult() {
        OrderDetailActivity detail = detail(10001);
        detail.onRightIconClick();
        Screens.settle();
        RecyclerView menu = detail.detailMenu.menuRecyclerView;
        Screens.rowShowing(menu, detail.getString(R.string.title_order_by_agent)).performClick();
        Screens.settle();
        View dialog = detail.rescueReleaseDialog.getView();
        Screens.show(detail, detail.rescueReleaseDialog.getDialog());
        Screens.rowShowing(detail.rescueReleaseDialog.recyclerView, "距离太远").performClick();
        dialog.findViewById(R.id.confirm_b).performClick();
        Screens.settle();
        assertEquals("SCENE", order(10001).get("requestResult").getAsString());
        assertEquals("距离太远", order(10001).get("reason").getAsString());
        assertTrue(Screens.show(detail, null).contains(OrderStatus.getRescueStatusName(detail, "SCENE")));
    }

    @Test
    public void disasterTagFromTheMenuIsSavedAndShown() {
        OrderDetailActivity detail = detail(10001);
        detail.onRightIconClick();
        Screens.settle();
        Screens.rowShowing(detail.detailMenu.menuRecyclerView, detail.getString(R.string.title_order_close)).performClick();
        Screens.settle();
        Screens.show(detail, detail.weatherTagDialog.getDialog());
        Screens.rowShowing(detail.weatherTagDialog.recyclerView, "台风").performClick();
        detail.weatherTagDialog.getView().findViewById(R.id.confirm_b).performClick();
        Screens.settle();
        assertEquals("TYPHOON", order(10001).get("disasterFlag").getAsString());
        assertTrue(Screens.show(detail, null).contains("台风"));
    }

    @Test
    public void redoOnACancelledOrderCreatesTheNewOrderAndOpensItsFlow() {
        OrderDetailActivity detail = detail(10002);
        detail.onRightIconClick();
        Screens.settle();
        Screens.rowShowing(detail.detailMenu.menuRecyclerView, detail.getString(R.string.title_order_redo)).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.show(detail, confirm).contains(detail.getString(R.string.order_detail_repeat_hint)));
        confirm.findViewById(R.id.dialog_positive_button).performClick();
        Screens.settle();

        long createdId = order(10002).get("redispatchId").getAsLong();
        assertEquals("ACCEPTED", order(createdId).get("status").getAsString());
        Intent flow = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderFlowActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals(createdId, flow.getLongExtra("ORDER_ID", 0));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void reconciliationTabsShowPayablesAndAgreeingConfirmsNoFeedback() {
        // Order 3008, from its row on bill BP20240501, which is in reconciliation.
        OrderDetailActivity detail = Mine.billOrder(main, 0);
        assertTrue(detail.agreeFeedbackView.isShown());
        detail.payablesTab.select();
        Screens.settle();
        List<String> texts = Screens.show(detail, null);
        assertTrue(texts.toString(), texts.contains("夜间作业补贴"));
        detail.feedbackTab.select();
        Screens.settle();
        Screens.show(detail, null);

        detail.agreeFeedbackView.performClick();
        Screens.settle();
        Dialog agree = ShadowDialog.getLatestDialog();
        assertTrue(Screens.show(detail, agree).toString().contains("320"));
        agree.findViewById(R.id.btn_left).performClick();
        Screens.settle();
        assertEquals("NO_FEEDBACK_CONFIRMED", server.StubServer.find("billOrders", 11101).get("agencyFeedbackStatus").getAsString());
        detail.feedbackTab.select();
        Screens.settle();
        assertTrue(Screens.show(detail, null).contains("服务商确认无异议"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void failedUploadIsQueuedAndSentOnTheNextSync() throws Exception {
        String uploadHost = System.getProperty("boss.uploadHost");
        System.setProperty("boss.uploadHost", "127.0.0.1:1");
        OrderDetailActivity detail;
        try {
            detail = pickPhoto(detail(10001), "救援现场照片");
            Screens.waitFor(() -> detail.getString(R.string.fail_to_upload_image).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("boss.uploadHost", uploadHost);
        }
        assertTrue(Screens.show(detail, null).contains("救援现场照片（0/1）"));
        assertEquals(1, AppSession.getInstance(main).getPendingFiles(1001, null).size());

        sync();
        JsonArray sceneAssets = server.StubServer.state().getAsJsonArray("taskAssets").get(1).getAsJsonObject().getAsJsonArray("assets");
        Screens.waitFor(() -> sceneAssets.size() == 1);
        assertEquals(1, sceneAssets.size());
        Screens.settle();
        assertTrue(AppSession.getInstance(main).getPendingFiles(1001, null).isEmpty());
    }

    @Test
    public void agreeingWithAFeedbackOnFileAsksToChangeItAndShowsTheFeedback() {
        // Order 3010, from its row on bill BP20240501.
        OrderDetailActivity detail = Mine.billOrder(main, 1);
        detail.agreeFeedbackView.performClick();
        Screens.settle();
        Dialog agree = ShadowDialog.getLatestDialog();
        assertTrue(Screens.show(detail, agree).contains("已存在反馈记录，是否修改为已同意?"));
        assertTrue(detail.feedbackTab.isSelected());
        List<String> texts = Screens.show(detail, null);
        assertTrue(texts.contains("现场查勘未产生额外费用，申请下调应付金额"));
    }

    @Test
    public void deletingAPhotoAfterConfirmingRemovesIt() {
        OrderDetailActivity detail = detail(10001);
        detail.photoTab.select();
        Screens.settle();
        Screens.show(detail, null);
        grid(detail, "车辆照片").getChildAt(0).findViewById(R.id.orderPhotoItemDeleteButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.show(detail, confirm).contains(detail.getString(R.string.delete_photo_alert)));
        confirm.findViewById(R.id.dialog_positive_button).performClick();
        Screens.settle();
        JsonArray cars = server.StubServer.state().getAsJsonArray("taskAssets").get(0).getAsJsonObject().getAsJsonArray("assets");
        assertEquals(1, cars.size());
        assertEquals(10002, cars.get(0).getAsJsonObject().get("id").getAsLong());
        Screens.show(detail, null);
        assertEquals(2, grid(detail, "车辆照片").getAdapter().getCount());
    }

    @Test
    public void photoTabShowsACategoryThatTakesNoPhotosWithoutAnAddTile() {
        server.StubServer.state().getAsJsonArray("taskAssets").get(2).getAsJsonObject().addProperty("maxAssetCount", 0);
        OrderDetailActivity detail = detail(10001);
        detail.photoTab.select();
        Screens.settle();
        List<String> texts = Screens.show(detail, null);
        assertTrue(texts.contains("好评照片（0/0）"));
        assertTrue(texts.contains("车辆照片（2/2）"));
        assertEquals(0, grid(detail, "好评照片").getChildCount());
    }

    /** The main screen's user refresh syncs the queued photos through the upload service it starts. */
    private void sync() {
        main.fetchUserInfo();
        Screens.settle();
        Intent sync = shadowOf(main).getNextStartedService();
        while (!UploadImageService.class.getName().equals(sync.getComponent().getClassName())) {
            sync = shadowOf(main).getNextStartedService();
        }
        Robolectric.buildService(UploadImageService.class, sync).create().startCommand(0, 1);
    }

    @Test
    public void photoThatKeepsFailingIsNoticedAndTheNoticeOpensItsOrder() throws Exception {
        String name = "20240602120000000.jpg";
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(FileUtils.getImagePath(main, name)));
        UploadOrderImageParams params = new UploadOrderImageParams();
        params.setRequestId(10001);
        params.setName(name);
        params.setImgType("SCENE");
        params.setCommonId("100");
        params.setParentCommonId("102");
        PendingSynchronizedFileBean queued = new PendingSynchronizedFileBean();
        queued.setPersionId(1001);
        queued.setOrderId(10001);
        queued.setSyncType(1);
        queued.setMaxTryTimes(3);
        queued.setCurrentTryTimes(3);
        queued.setParamsJson(JsonUtils.toJson(params));
        queued.setAddTimestamp(1717300000000L);
        AppSession.getInstance(main).saveFile(queued);

        String uploadHost = System.getProperty("boss.uploadHost");
        System.setProperty("boss.uploadHost", "127.0.0.1:1");
        try {
            sync();
            Screens.waitFor(() -> main.orderDialog != null);
        } finally {
            System.setProperty("boss.uploadHost", uploadHost);
        }
        assertTrue(Screens.show(main, main.orderDialog).contains(main.getString(R.string.image_upload_notice)));
        main.orderDialog.findViewById(R.id.dialog_positive_button).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10001, detail.getLongExtra("ORDER_ID", 0));
        assertTrue(AppSession.getInstance(main).getPendingFiles(1001, null).isEmpty());
    }
}
