package app.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;

import app.config2.HttpConfig;
import app.util2.LogUtils2;
import app.util2.Md5Utils;
import app.net.callback.ApiCallback;
import app.net.model.RequestResult;
import app.base.lib.http.model.RequestStatus;
import app.util.ActivityTracker;
import app.util.JsonUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the shared Retrofit and OkHttp client and records in-flight requests per Context hashCode
 * and request key. That record lets duplicates be skipped and results reach only live screens.
 * init must run before createService or enqueue.
 */
public class HttpManager {

    public static Retrofit retrofit;

    /** 请求Client */
    public static OkHttpClient client;

    /** UTF-8 */
    public final static Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 按Context的hashCode保存其发出的请求，key为请求的唯一标识。
     */
    public static ConcurrentHashMap<Integer, ConcurrentHashMap<String, RequestResult>> requests;

    /**
     * Interceptors are added as application interceptors in list order. Pinning and connection
     * specs are applied only when configured.
     */
    public static void init(List<Interceptor> interceptors) {

        HttpConfig config = HttpConfig.getInstance();
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(
                config.getConnectTimeout(), TimeUnit.MILLISECONDS).
                readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS).
                writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS).
                retryOnConnectionFailure(config.isRetryOnConnectionFailure());

        if (interceptors != null && !interceptors.isEmpty()) {
            for (int i = 0, size = interceptors.size(); i < size; i++) {
                builder.addInterceptor(interceptors.get(i));
            }
        }
        CertificatePinner certificate = HttpConfig.getInstance().getCertificatePinner();
        if (certificate != null) {
            builder.certificatePinner(certificate);
        }
        List<ConnectionSpec> connectionSpecs = HttpConfig.getInstance().getConnectionSpecs();
        if (connectionSpecs != null && !connectionSpecs.isEmpty()) {
            builder.connectionSpecs(connectionSpecs);
        }

        client = builder.build();
        retrofit = new Retrofit.Builder().client(client).baseUrl(
                HttpConfig.getInstance().getHostAndPort()).
                addConverterFactory(GsonConverterFactory.create()).build();

        // Calling init again replaces this map, discarding any tracked requests.
        requests = new ConcurrentHashMap<Integer, ConcurrentHashMap<String, RequestResult>>(2);
    }

    public static <T> T createService(Class<T> service) {
        if (retrofit == null) {
            throw new IllegalAccessError("You must call CoreConfig before call this method!");
        }
        return retrofit.create(service);
    }

    /**
     * 取消context发出的某个请求并移除其记录。
     */
    public static void cancelRequest(Context context, Call call) {
        // requests must exist, so init has to have run. The key is rebuilt from call, so any Call
        // with the same method, URL and body matches.
        if (context == null || call == null){
            return;
        }else if (requests.isEmpty()){
            return;
        }

        synchronized (requests){
            ConcurrentHashMap<String, RequestResult> rs = requests.get(context.hashCode());
            if (rs == null || rs.isEmpty()){
                return;
            }

            RequestResult result = rs.get(buildKey(call));
            if (result != null && result.getCall() != null){
                result.getCall().cancel();
            }

            if (rs.containsKey(buildKey(call))){
                rs.remove(buildKey(call));
            }

            if (rs.isEmpty()){
                removeContextEntry(context);
            }
        }
    }

    /**
     * 将该Activity的所有请求结果再派发一次。
     */
    public static void redeliverResults(Activity activity) {
        if (activity == null){
            return;
        }
        if (requests == null ||requests.isEmpty())
            return;
        ConcurrentHashMap<String, RequestResult> results = requests.get(activity.hashCode());
        if (results == null || results.isEmpty()){
            return;
        }

        // deliverResult removes entries during this loop. ConcurrentHashMap iterators are weakly
        // consistent, so no ConcurrentModificationException is thrown.
        Set<String> keys = results.keySet();

        for (String key : keys) {
            deliverResult(activity, results.get(key));
        }

    }

    /**
     * 清理已不存在的Activity对应的请求记录。
     */
    public static void cleanup() {

        if (requests == null || requests.isEmpty())
            return;

        // Collects the context hashes that have records but no tracked activity.
        ArrayList<Integer> aliveHashcodes = new ArrayList<Integer>();
        List<Integer> activityHashes = ActivityTracker.getInstance().getActivityHashes();
        if (activityHashes != null) {
            aliveHashcodes.addAll(activityHashes);
        }

        SimpleArrayMap<Integer, Integer> keys = new ArrayMap<Integer, Integer>(
                requests.size());

        /* 拿到所有的key */
        if (requests.size() > 0) {
            // Each key maps to itself, so it can be looked up by hash value.
            for (Integer activity : requests.keySet()) {
                keys.put(activity, activity);
            }
        }

        int len = aliveHashcodes.size();
        /* 将正在使用的删除 */
        for (int i = 0; i < len; i++) {
            if (keys.get(aliveHashcodes.get(i)) != null) {
                keys.remove(aliveHashcodes.get(i));
            }
        }

        int size = keys.size();

        // Every recorded context is a tracked activity, so there is nothing to remove.
        if (size == 0) {
            aliveHashcodes.clear();
            keys.clear();
            return;
        }
        synchronized (requests) {
            for (int i = 0; i < size; i++) {
                /* 将完成请求的退出。 */
                if (keys.keyAt(i) != null && isAllFinished(keys.keyAt(i)))
                    requests.remove(keys.keyAt(i));
            }
        }
        aliveHashcodes.clear();
        keys.clear();
    }

    /**
     * 取消该Context发出的请求，之后清理请求记录。
     */
    public static void cancelRequests(Context context) {
        if (context == null)
            return;
        if (requests == null || requests.isEmpty())
            return;
        ConcurrentHashMap<String, RequestResult> cxt;
        synchronized (requests){
            cxt = requests.get(context.hashCode());
            if (cxt == null || cxt.isEmpty()) {
                return;
            }

            Set<String> keys = cxt.keySet();
            for (String key : keys) {
                RequestResult rs = cxt.get(key);
                // Cancelable calls are always cancelled. Other calls are cancelled only once their
                // code is no longer 0, which enqueue sets as pending.
                boolean cancelable = rs.isCancelable();

                if (cancelable) {
                    rs.getCall().cancel();
                } else {
                    if (!cancelable && rs.getCode()!= 0) {
                        rs.getCall().cancel();
                    }
                }
            }
        }
        // Drops the records of contexts that are no longer tracked activities.
        HttpManager.cleanup();
    }

    /**
     * 以Context发起一个请求。
     */
    public static void request(Context cxt, ApiCallback<?> callback) {
        if (null == cxt){
            return;
        }
        enqueue(cxt, null, callback);
    }

    /**
     * 在Fragment中做请求
     */
    public static void requestForFragment(Fragment fragment, ApiCallback<?> callback){
        if (fragment == null){
            return;
        }
        // getActivity() is null for a detached fragment. enqueue then returns without sending
        // anything.
        enqueue(fragment.getActivity(), fragment, callback);
    }

    /**
     * 记录请求并加入队列，同一Context下相同的请求不会重复发起。
     */
    public static void enqueue(Context context, Fragment fragment, ApiCallback<?> callback) {

        if (retrofit == null){
            throw new IllegalAccessError("You must call CoreConfig.initHttpClient() before call this method!");
        }
        if (context == null){
            return;
        }

        // The first request from a context creates its map.
        if (requests.get(context.hashCode()) == null) {
            ConcurrentHashMap<String, RequestResult> rs = new ConcurrentHashMap<>(2);
            requests.put(context.hashCode(), rs);
        }

        Call call = callback.createCall();
        ConcurrentHashMap<String, RequestResult> array = requests.get(context.hashCode());
        // A second identical request (same method, URL and body) from the same context is not
        // sent, and its callback is never invoked.
        if (array.containsKey(buildKey(call))){
            return;
        }
        RequestResult rs = new RequestResult();
        rs.setMessage(describeCall(call));
        rs.setCall(call);
        rs.setCode(0);
        rs.setCallback(callback);
        // Whether cancelRequests may always cancel this call depends on the callback.
        rs.setCancelable(callback.isCancelable());
        if (fragment != null){
            /* 存储Fragment的hashCode */
            rs.setFragmentHash(fragment.hashCode());
        }
        array.put(buildKey(call), rs);


        callback.init(context, rs);
        call.enqueue(callback);

        LogUtils2.debug("HttpManager","requesting:"+describeCall(call));
    }

    /**
     * 创建一个指定Callback对应的Key.
     */
    public static String buildKey(Call call) {
        if (call == null){
            return null;
        }
        return Md5Utils.md5(describeCall(call)+":"+ requestBodyText(call));
    }

    /**
     * Returns the body text in its content-type charset, or UTF-8 when none is given. Returns
     * "NULL" when there is no body or reading fails, because the return in finally discards any
     * exception.
     */
    private static String requestBodyText(Call call){
        String v = "NULL";
        try {
            okio.Buffer buffer = new okio.Buffer();
            call.request().body().writeTo(buffer);
            v = buffer.readString(call.request().body().contentType() != null?
                    call.request().body().contentType().charset(UTF_8):UTF_8);

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            return v;
        }
    }

    /**
     * 获取Call表示请求的方法名
     */
    public static String describeCall(Call call){
        if (call == null){
            return null;
        }
        // Query parameters are appended as "?&a=1&b=2". The port is not included, so the same path
        // on two ports gives the same description.
        Set<String> qNames = call.request().url().queryParameterNames();
        int qSize = qNames.size();
        StringBuffer sBuf = new StringBuffer();
        if (qSize != 0){
            sBuf.append("?");
            for (String qName : qNames) {
                sBuf.append("&"+qName + "=" + call.request().url().queryParameter(qName));
            }
        }
        return "["+call.request().method()+"]"+call.request().url().scheme()+"://"+
                call.request().url().host()+call.request().url().url().getPath()+sBuf.toString();
    }

    /**
     * 派发请求结果并移除对应的请求记录。
     */
    public static void deliverResult(Context context, RequestResult rs) {

        // The checks and the record removal happen under the same lock that cancelRequest and
        // cancelRequests use.
        synchronized (requests){

            if (context == null || rs == null)
                return;

            if (context instanceof Activity) {
                Activity act = (Activity) context;
                // A finishing activity gets no callback. Its entry is dropped if
                // removeContextEntry allows it.
                if (act.isFinishing()){
                    removeContextEntry(act);
                    return;
                } else {
                    if (!ActivityTracker.getInstance().isActivityActive(act)){
                        /* Activity不处于活动状态时不分发结果 */
                        return;
                    }else if (rs.getFragmentHash() != null){
                        /* 请求来自Fragment时，该Fragment须仍被跟踪 */
                        if (!ActivityTracker.getInstance().isFragmentTracked(rs.getFragmentHash())){
                            return;
                        }
                    }
                }
            }

            // Code 0 means still pending: nothing is dispatched and the record stays.
            if (rs.getCode() == 0) {
                return;
            }


            // Only a successful result is posted to the callback. The record below is removed
            // either way.
            if (rs.isSuccess()){
                new CallbackHandler(context, rs);
            }
            LogUtils2.debug("HttpManager","callback:"+describeCall(rs.getCall()));
            LogUtils2.debug("HttpManager","status:"+RequestStatus.getName(rs.getCode()));
            LogUtils2.debug("HttpManager","data:"+(JsonUtils.toJson(rs.getData())));
            LogUtils2.debug("HttpManager","error:"+(JsonUtils.toJson(rs.getException())));

            ConcurrentHashMap<String, RequestResult> rss = requests.get(context.hashCode());

            if (rss != null && rss.containsKey(buildKey(rs.getCall()))){
                rss.remove(buildKey(rs.getCall()));
            }

            if (rss == null || rss.size() == 0){
                removeContextEntry(context);
            }
        }
    }

    /**
     * 满足isAllFinished时移除该Context的请求记录。
     */
    public synchronized static void removeContextEntry(Context cxt) {
        // Synchronizes on the class, not on the requests map.
        if (cxt == null)
            return;

        if (HttpManager.isAllFinished(cxt.hashCode())) {
            requests.remove(cxt.hashCode());
        }
    }

    /**
     * 判断code对应的请求记录是否可以移除
     */
    public static boolean isAllFinished(int code) {

        ConcurrentHashMap<String, RequestResult> results = requests.get(code);

        // A missing or empty record counts as finished.
        if (results == null || results.isEmpty()) {
            return true;
        }

        RequestResult rs = null;

        for (RequestResult r : results.values()) {
            rs = r;
            if (rs == null)
                continue;

            if (!rs.isCancelable()
                    && rs.getCode() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts the result to the callback on the context's main looper. Code 1 calls onSuccess, code
     * 2 calls onError, and any other code sends nothing.
     */
    public static class CallbackHandler extends Handler {


        public RequestResult task;
        public ApiCallback callback;


        public CallbackHandler(Context context, RequestResult rs) {
            super(context.getMainLooper());
            // With a null result, no message is sent and the handler stays inert.
            if (rs == null)
                return;
            this.task = rs;
            prepare();
        }

        public final void prepare() {
            callback = task.getCallback();

            if (task.getCode() == 1) {
                sendEmptyMessage(0);
            } else if (task.getCode() == 2) {
                sendEmptyMessage(1);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    callback.onSuccess(task.getData());
                    break;
                case 1:
                    callback.onError(task.getException());
                    break;
            }
        }
    }
}
