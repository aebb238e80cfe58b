/*
 * Process-wide application object. On creation it publishes itself through getInstance, installs
 * the crash handler, copies the debuggable flag into AppPrefs.loginFlag and, once privacy consent
 * is stored, starts the Baidu map SDK and its engine manager. It also keeps a lazily loaded
 * device-list JSON array backed by AppPrefs, static CacheEntry caches, and a list of open
 * activities that finishAllActivities closes. Static helpers that use instance depend on onCreate
 * having run first.
 */
package com.yw.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import cache.CacheEntry;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;

import app.common.AppPrefs;
import app.common.CrashHandler;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Application  extends MultiDexApplication {
    public static Map<Integer, CacheEntry> cachedFragments = new HashMap<Integer, CacheEntry>();
    public static List<CacheEntry> fragmentList = new ArrayList<CacheEntry>();
    private static JSONArray cachedArray;

    private Context appContext;
    private static Application instance;
    public BMapManager mapManager = null;

    private List<Activity> activities = new ArrayList<Activity>();

    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getCachedArray and other static users can reach the
        // preferences through instance.
        instance = this;
        appContext = getApplicationContext();

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
        AppPrefs appPrefs = AppPrefs.getInstance(appContext);
        appPrefs.loginFlag = isDebuggable(appContext);
        initBaiduSdk();
    }

    /**
     * Does nothing until the privacy flag in AppPrefs is true, so calling it again after consent
     * starts the SDK then.
     */
    public void initBaiduSdk(){
        AppPrefs appPrefs = AppPrefs.getInstance(appContext);
        if(appPrefs.getPrivacy()){
            SDKInitializer.setAgreePrivacy(getApplicationContext(),true);
            try {
                SDKInitializer.initialize(getApplicationContext());
                // The coordinate type is set to BD09LL only after initialize succeeds.
                SDKInitializer.setCoordType(CoordType.BD09LL);
            } catch (BaiduMapSDKException e) {
                // The cause is logged, and the engine manager is not started on a failed SDK.
                Log.e("dev", "SDKInitializer failed", e);
                return;
            }
            initEngineManager(this);
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public static Application getInstance() {
        return instance;
    }

    /**
     * Loads once from the stored string's "arr" field. If parsing fails the cache stays null, null
     * is returned and the next call tries again.
     */
    public static JSONArray getCachedArray() {
        if (cachedArray == null) {
            try {
                String result = AppPrefs.getInstance(instance).getDeviceListArray();
                JSONObject jo = new JSONObject(result);
                cachedArray = jo.getJSONArray("arr");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cachedArray;
    }

    /**
     * Memory takes the array and preferences take the text, so the two stay in step only if the
     * caller passes the same data in both forms.
     */
    public void saveArray(JSONArray array, String result) {
        cachedArray = array;
        AppPrefs.getInstance(instance).setDeviceListArray(result);
    }

    // 判断是否为debug兩種模式, true是偵錯模式,false是發佈模式
    public static boolean isDebuggable(Context ctx) {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = ctx.getApplicationInfo();
            // FLAG_DEBUGGABLE follows the manifest's debuggable attribute, and any exception
            // leaves the result false.
            if ((appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        } catch (Exception e) {
        }
        return debuggable;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Activities already finishing are skipped. If the list changes during the loop, the
     * ConcurrentModificationException restarts the walk from the start.
     */
    public void finishAllActivities() {
        try {
            for (Activity activity : activities) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        } catch (ConcurrentModificationException e) {
            finishAllActivities();
        }
    }

    static class PermissionListener implements MKGeneralListener {

        @Override
        public void onGetPermissionState(int iError) {

        }
    }

    /**
     * The manager is created once and reused, but init runs on every call; a failed init shows a
     * long toast, and the log line is written either way.
     */
    public void initEngineManager(Context context) {
        if (mapManager == null) {
            mapManager = new BMapManager(context);
        }

        if (!mapManager.init(new PermissionListener())) {
            Toast.makeText(getApplicationContext(), "BMapManager  初始化错误!",
                    Toast.LENGTH_LONG).show();
        }
        Log.d("dev","initEngineManager");
    }

}
