/*
 * Keeps one process-wide AppPrefs that reads and writes app settings through a single SpUtils
 * store named "default". getInstance must run first, since it saves the context that getPrefs
 * later uses to open the store on first access; each later getInstance swaps in the newer context,
 * but a store that is already open is kept. Order counts and the order category are saved as JSON
 * strings and parsed back with JsonUtils, while flags, the access id and the time offset are saved
 * as plain values.
 */
package app.notice;

import android.content.Context;

import com.dradavel.boss.order.model.OrderCategoryBean;
import com.dradavel.boss.order.model.OrderCountVo;

import app.util.JsonUtils;
import app.util2.SpUtils;

import java.lang.ref.WeakReference;

public final class AppPrefs {
    /**
     * Created once by getInstance and shared by every caller after that.
     */
    public static AppPrefs instance;
    /**
     * Held weakly so the settings object does not keep an activity alive; it is read only when the
     * store is first opened.
     */
    public static WeakReference<Context> contextRef;
    public SpUtils preferences;

    public static synchronized AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs();
        }
        contextRef = new WeakReference<>(context);
        return instance;
    }

    public OrderCountVo getAgencyOrderCount(){
        // A missing key yields "", which is what fromJson receives before anything is saved.
        String json = getPrefs().getString("KEY_MAIN_AGENCY_ORDER_COUNT", "");
        return JsonUtils.fromJson(json, OrderCountVo.class);
    }

    public OrderCountVo getOrderCount(){
        String json = getPrefs().getString("KEY_MAIN_ORDER_COUNT", "");
        return JsonUtils.fromJson(json, OrderCountVo.class);
    }

    public OrderCountVo getPlatformOrderCount(){
        String json = getPrefs().getString("KEY_MAIN_PLATFORM_ORDER_COUNT", "");
        return JsonUtils.fromJson(json, OrderCountVo.class);
    }

    public OrderCategoryBean getOrderCategory(){
        String json = getPrefs().getString("KEY_ORDER_CATEGORY", "");
        return JsonUtils.fromJson(json, OrderCategoryBean.class);
    }

    /**
     * Synchronized so two threads asking at once still open only one store; if the context in
     * contextRef has already been collected when this first runs, SpUtils.create receives null.
     */
    public final synchronized SpUtils getPrefs() {
        if (preferences == null) {
            preferences = SpUtils.create(contextRef.get(), "default");
        }
        return preferences;
    }

    public String getServiceAccessId(){
        return getPrefs().getString("SERVICE_ACCESS_ID", "");
    }

    public long getTimeOffset(){
        return getPrefs().getLong("KEY_TIME_OFFSET", 0L);
    }

    public boolean isFirstRun() {
        // Defaults to true, so a fresh install reports a first run until setFirstRun(false) is
        // saved.
        return getPrefs().getBoolean("KEY_FIRST_RUN", true);
    }

    public boolean isFirstShowProtocol(){
        // Unlike KEY_FIRST_RUN, this flag defaults to false when it has never been written.
        return getPrefs().getBoolean("first_show_protocol", false);
    }

    public void setFirstRun(boolean firstRun) {
        getPrefs().put("KEY_FIRST_RUN", firstRun);
    }

    public void setFirstShowProtocol(boolean isShow){
        getPrefs().put("first_show_protocol",isShow);
    }

    public void setAgencyOrderCount(OrderCountVo orderCountVo){
        String json = JsonUtils.toJson(orderCountVo);
        // A null from toJson is stored as an empty string, so the matching getter reads the same
        // "" it would see before any save.
        if (json == null) {
            json = "";
        }
        getPrefs().put("KEY_MAIN_AGENCY_ORDER_COUNT", json);
    }

    public void setOrderCount(OrderCountVo orderCountVo){
        String json = JsonUtils.toJson(orderCountVo);
        if (json == null) {
            json = "";
        }
        getPrefs().put("KEY_MAIN_ORDER_COUNT", json);
    }

    public void setPlatformOrderCount(OrderCountVo orderCountVo){
        String json = JsonUtils.toJson(orderCountVo);
        if (json == null) {
            json = "";
        }
        getPrefs().put("KEY_MAIN_PLATFORM_ORDER_COUNT", json);
    }

    public void setOrderCategory(OrderCategoryBean orderCategoryBean){
        String json = JsonUtils.toJson(orderCategoryBean);
        if (json == null) {
            json = "";
        }
        getPrefs().put("KEY_ORDER_CATEGORY", json);
    }

    public void setServiceAccessId(String serviceAccessId){
        getPrefs().put("SERVICE_ACCESS_ID", serviceAccessId);
    }

    public void setTimeOffset(long timeOffset){
        getPrefs().put("KEY_TIME_OFFSET", timeOffset);
    }
}
