package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dradavel.boss.R;
import com.dradavel.boss.Screens;
import com.dradavel.boss.file.UpgradeAppService;
import com.dradavel.boss.file.UploadLogService;
import com.dradavel.boss.main.MainActivity;
import com.dradavel.boss.profile.model.UserBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    private Application app;
    private JsonObject version;

    @BeforeClass
    public static void backend() {
        Screens.startBackend();
    }

    @Before
    public void open() {
        server.StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        version = server.StubServer.state().getAsJsonObject("appVersion");
    }

    @Test
    public void upgradeDownloadsTheNewVersionAndOpensItsInstall() {
        version.addProperty("version", "9.9.9");
        version.addProperty("downloadUrl", "app/boss-9.9.9.apk");
        Screens.logIn(app, "13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> main.locationHelper.upgradeDialog != null);
        assertTrue(Screens.show(main, main.locationHelper.upgradeDialog).contains("发现新版本 9.9.9"));

        main.locationHelper.upgradeDialog.findViewById(R.id.dialog_positive_button).performClick();
        Robolectric.buildService(UpgradeAppService.class, Screens.startedService(UpgradeAppService.class)).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        Screens.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(FileUtils.getDownloadDir(app), "boss_9.9.9.apk");
        assertTrue(install[0].getData().toString().endsWith(apk.getName()));
        assertTrue(apk.length() > 0);
    }

    @Test
    public void logEntryForTheUsersPhoneUploadsTheZippedLogs() throws Exception {
        JsonObject log = new JsonObject();
        log.addProperty("logId", 13001);
        log.addProperty("cellphone", "13800000001");
        JsonArray logs = new JsonArray();
        logs.add(log);
        version.add("logs", logs);
        UserBean user = Screens.logIn(app, "13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle();
        Intent service = Screens.startedService(UploadLogService.class);
        assertEquals(13001, service.getLongExtra("log_id", 0));
        assertEquals(user.getToken(), service.getStringExtra("login_token"));

        // The service as the app starts it: a token, then the zipped log directory through Qiniu's upload.
        Robolectric.buildService(UploadLogService.class, service).create().startCommand(0, 1);
        URL zip = new URL(server.StubServer.start() + "files/applogs/agencyapp/android/13001.zip");
        ZipInputStream[] received = new ZipInputStream[1];
        Screens.waitFor(() -> {
            try {
                received[0] = new ZipInputStream(zip.openStream());
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        assertNotNull("no zip under the log id", received[0]);
        assertTrue(received[0].getNextEntry().getName().startsWith("logs"));
    }
}
