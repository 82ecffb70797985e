package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dradavel.boss.file.model.UpgradeAppInfo;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.ciara.basic.CoreBaseActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.base.lib.http.model.RequestStatus;
import app.callback.ResponseCallback;
import app.config2.HttpConfig;
import app.core.AppApi;
import app.net.model.RequestResult;
import okhttp3.Interceptor;
import retrofit2.Call;

/**
 * HttpManager's per-screen request records, driven the way screens use it: a CoreBaseActivity
 * sends AppApi.checkVersion through HttpManager.request against a local server that holds its
 * answer until the test releases it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {

    public static class HostActivity extends CoreBaseActivity {
    }

    /** Records what the screen is told, as "ok:<version>" or "error:<message>". */
    static class VersionCheck extends ResponseCallback<ResponseBean<UpgradeAppInfo>> {
        final List<String> got = new ArrayList<>();

        @Override
        public Call createCall() {
            return HttpManager.createService(AppApi.class).checkVersion();
        }

        @Override
        public void onSuccess(ResponseBean<UpgradeAppInfo> response) {
            got.add("ok:" + response.getData().version);
        }

        @Override
        public void onError(Exception e) {
            got.add("error:" + e.getMessage());
        }
    }

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private final CountDownLatch release = new CountDownLatch(1);
    private volatile int status = 200;
    private volatile String answer = "{\"code\":200,\"message\":\"成功\",\"data\":{\"version\":\"2.0.0\",\"range\":\"ALL\"}}";

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/merchant/v1/checkversion", exchange -> {
            hits.incrementAndGet();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // The same set-up as RootApplication.initHttpClient, pointed at the local server.
        HttpConfig config = HttpConfig.getInstance();
        config.setHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        config.setReadTimeout(20, TimeUnit.SECONDS);
        config.setConnectTimeout(1, TimeUnit.MINUTES);
        config.addInterceptors(new ArrayList<Interceptor>());
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void timeoutsLandWhereTheConfigPutsThem() {
        assertEquals(60_000, HttpManager.client.connectTimeoutMillis());
        assertEquals(20_000, HttpManager.client.readTimeoutMillis());
    }

    @Test
    public void sameRequestGoesOutOnceAndItsResultReachesTheScreen() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        VersionCheck first = new VersionCheck();
        VersionCheck second = new VersionCheck();

        HttpManager.request(activity, first);
        HttpManager.request(activity, second);
        assertEquals("PENDING", RequestStatus.getName(onlyRecord(activity).getCode()));

        release.countDown();
        waitFor(() -> !first.got.isEmpty());
        assertEquals(Collections.singletonList("ok:2.0.0"), first.got);
        assertTrue(second.got.isEmpty());
        assertEquals(1, hits.get());
        assertNull(HttpManager.requests.get(activity.hashCode()));
    }

    @Test
    public void serverRefusalReachesOnErrorWithItsMessage() throws Exception {
        answer = "{\"code\":500,\"message\":\"服务繁忙\",\"data\":null}";
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        VersionCheck check = new VersionCheck();

        HttpManager.request(activity, check);
        release.countDown();
        waitFor(() -> !check.got.isEmpty());
        assertEquals(Collections.singletonList("error:服务繁忙"), check.got);
        assertNull(HttpManager.requests.get(activity.hashCode()));
    }

    @Test
    public void refusedAnswerReachesOnErrorWithTheMessageOfItsBodyNotTheReasonPhrase() throws Exception {
        status = 403;
        answer = "{\"code\":403,\"message\":\"无权查看该账单\"}";
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        VersionCheck check = new VersionCheck();

        HttpManager.request(activity, check);
        release.countDown();
        waitFor(() -> !check.got.isEmpty());
        assertEquals(Collections.singletonList("error:无权查看该账单"), check.got);
    }

    @Test
    public void cancelledRequestIsForgottenSoItCanBeSentAgain() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        HttpManager.request(activity, new VersionCheck());
        RequestResult record = onlyRecord(activity);
        waitFor(() -> hits.get() == 1);

        HttpManager.cancelRequest(activity, record.getCall());
        assertTrue(record.getCall().isCanceled());
        assertNull(HttpManager.requests.get(activity.hashCode()));
        waitFor(() -> record.getCode() != 0);

        VersionCheck again = new VersionCheck();
        HttpManager.request(activity, again);
        release.countDown();
        waitFor(() -> !again.got.isEmpty());
        assertEquals(Collections.singletonList("ok:2.0.0"), again.got);
    }

    @Test
    public void closingTheScreenCancelsItsRequestAndNothingIsDelivered() throws Exception {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        VersionCheck check = new VersionCheck();
        HttpManager.request(activity, check);
        RequestResult record = onlyRecord(activity);
        waitFor(() -> hits.get() == 1);

        activity.finish();
        controller.pause().stop().destroy();
        assertTrue(record.getCall().isCanceled());
        waitFor(() -> record.getCode() != 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FAILURE", RequestStatus.getName(record.getCode()));
        assertTrue(check.got.isEmpty());
    }

    private static RequestResult onlyRecord(HostActivity activity) {
        assertEquals(1, HttpManager.requests.get(activity.hashCode()).size());
        return HttpManager.requests.get(activity.hashCode()).values().iterator().next();
    }

    /** Runs the main looper until done holds, for at most 5 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
