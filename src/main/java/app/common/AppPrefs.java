/*
 * Keeps the app's persisted settings in one private SharedPreferences file named "config", with a
 * typed setter and getter pair for each value, bound to a fixed key string. getInstance lazily
 * builds one shared instance under a lock. The constructor opens the file through the
 * Application's app context when that is non-null, and otherwise through the context passed in.
 * Every setter calls commit, so the write has finished before it returns. Every getter names a
 * default that it returns while the key has never been written, and a setter and its getter must
 * use exactly the same case-sensitive key.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.yw.util.Application;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AppPrefs {

    /**
     * Shared instance, created on the first getInstance call and returned by every later one.
     */
    private static AppPrefs instance;
    /**
     * Handle on the "config" preferences file; every accessor below reads or writes through it.
     */
    private SharedPreferences prefs;
    /**
     * Guards the null check and the creation in getInstance, so concurrent first calls build only
     * one instance.
     */
    private static Lock lock = new ReentrantLock();
    /**
     * Held only in memory on the instance; nothing here writes it to the preferences file, so it
     * starts false in each new process.
     */
    public boolean loginFlag;
    /**
     * Public static and mutable, and not persisted; any assignment lasts only for the running
     * process.
     */
    public static String wxAppId = "YOUR_WECHAT_APP_ID";
    public static String platformTag = "ATS";
    public static String extraText;

    /**
     * Both branches open the same file name and mode, so the chosen context only decides which
     * Context object resolves it. The constructor is public, so calling it directly gives a
     * separate object over the same file instead of the shared instance.
     */
    public AppPrefs(Context context) {
        prefs = (Application.getInstance().getAppContext() != null) ? Application
                .getInstance().getAppContext().getSharedPreferences("config",
                        Context.MODE_PRIVATE) : context.getSharedPreferences(
                "config", Context.MODE_PRIVATE);
    }

    /**
     * The context argument matters only on the first call; once instance is set, later calls
     * ignore it and return the existing object.
     */
    public static AppPrefs getInstance(Context context) {
        lock.lock();
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        // Unlock is reached on every normal path, since the guarded block has no early return.
        lock.unlock();
        return instance;
    }

    public void setNew201803(int new201803) {
        // commit writes synchronously and returns a success flag, which is discarded here, as in
        // every setter below.
        prefs.edit().putInt("new201803", new201803).commit();
    }

    public int getNew201803() {
        return prefs.getInt("new201803", 0);
    }

    public boolean isXm() {
        return prefs.getBoolean("isXm", false);
    }

    public boolean isAudioEnabled() {
        return prefs.getBoolean("isAudioEnabled", false);
    }

    public boolean isShortRecordMode() {
        return prefs.getBoolean("isShortRecordMode", false);
    }

    public void setAlarmAlert(boolean alarmAlert) {
        prefs.edit().putBoolean("AlarmAlert", alarmAlert).commit();
    }

    public void setAlertSound(boolean alertSound) {
        prefs.edit().putBoolean("AlertSound", alertSound).commit();
    }

    public void setAlertVibration(boolean alertVibration) {
        prefs.edit().putBoolean("AlertVibration", alertVibration).commit();
    }

    public void setCheckLocationPermissions(boolean checkLocationPermissions) {
        prefs.edit().putBoolean("CheckLocationPermissions", checkLocationPermissions).commit();
    }

    public void setCommand(String command) {
        prefs.edit().putString("command", command).commit();
    }

    public void setDeviceListArray(String deviceListArray) {
        prefs.edit().putString("deviceListArray", deviceListArray).commit();
    }
    public void setHasRisk(boolean hasRisk) {
        prefs.edit().putBoolean("HasRisk", hasRisk).commit();
    }

    public void setIsPay(boolean isPay) {
        prefs.edit().putBoolean("isPay", isPay).commit();
    }

    public void setXm(boolean isXm) {
        prefs.edit().putBoolean("isXm", isXm).commit();
    }

    public void setLocationPermissions(boolean locationPermissions) {
        prefs.edit().putBoolean("LocationPermissions", locationPermissions)
                .commit();
    }

    public void setLoginRemember(boolean loginRemember) {
        prefs.edit().putBoolean("loginRemember", loginRemember).commit();
    }

    public void setLoginType(int loginType) {
        prefs.edit().putInt("loginType", loginType).commit();
    }

    public void setMapType(int mapType) {
        prefs.edit().putInt("mapType", mapType).commit();
    }
    public void setMonitorPhone(String monitorPhone){
         prefs.edit().putString("MonitorPhone",monitorPhone).commit();
    }

    public void setOuserId(int ouserId) {
        prefs.edit().putInt("OuserId", ouserId).commit();
    }

    public void setPhoneNumber(String phoneNumber){
        prefs.edit().putString("PhoneNumber", phoneNumber).commit();
    }
    public void setPrivacy(boolean isRead) {
        prefs.edit().putBoolean("Privacy", isRead).commit();
    }

    public void setRiskUrl(String riskUrl) {
        prefs.edit().putString("RiskUrl", riskUrl).commit();
    }

    public void setSelectedDevice(int selectedDevice) {
        prefs.edit().putInt("selectedDevice", selectedDevice).commit();
    }

    public void setSelectedDeviceIcon(int selectedDeviceIcon) {
        // The key spells ICON in capitals; getSelectedDeviceIcon reads the same spelling, and any
        // new reader must match it exactly.
        prefs.edit().putInt("selectedDeviceICON", selectedDeviceIcon).commit();
    }

    public void setSelectedDeviceModel(int selectedDeviceModel) {
        prefs.edit().putInt("SelectedDeviceModel", selectedDeviceModel).commit();
    }

    public void setSelectedDeviceName(String selectedDeviceName) {
        prefs.edit().putString("selectedDeviceName", selectedDeviceName)
                .commit();
    }

    public void setSelectedDeviceSn(String selectedDeviceSn) {
        // Key ends in capital SN, matching the read in getSelectedDeviceSn.
        prefs.edit().putString("SelectedDeviceSN", selectedDeviceSn).commit();
    }

    public void setTimeZone(String timeZone) {
        prefs.edit().putString("timeZone", timeZone).commit();
    }

    public void setUserId(int userId) {
        prefs.edit().putInt("userId", userId).commit();
    }

    /**
     * Reads the value stored by setAlarmAlert, returning false until it has been set.
     */
    public boolean getAlarmAlert() {
        return prefs.getBoolean("AlarmAlert", false);
    }

    public void setUserName(String userName) {
        prefs.edit().putString("userName", userName).commit();
    }

    public boolean getAlertSound() {
        return prefs.getBoolean("AlertSound", false);
    }

    public void setUserPass(String userPass) {
        prefs.edit().putString("userPass", userPass).commit();
    }


    public boolean getAlertVibration() {
        return prefs.getBoolean("AlertVibration", false);
    }

    public void setKey2018(String key) {
        prefs.edit().putString("key2018", key).commit();
    }

    public boolean getCheckLocationPermissions() {
        return prefs.getBoolean("CheckLocationPermissions", false);
    }

    public void setNew201710(int new201710) {
        prefs.edit().putInt("new201710", new201710).commit();
    }

    public String getCommand() {
        // Falls back to an empty string, not null, when no command was stored.
        return prefs.getString("command", "");
    }


    public String getDeviceListArray() {
        // Unlike the other string getters, an absent key yields the four-character string "0000"
        // instead of an empty string.
        return prefs.getString("deviceListArray", "0000");
    }

    public boolean getLocationPermissions() {
        return prefs.getBoolean("LocationPermissions", false);
    }

    public boolean getLoginRemember() {
        return prefs.getBoolean("loginRemember", false);
    }

    public int getLoginType() {
        // Defaults to 1, not 0, when no login type has been saved.
        return prefs.getInt("loginType", 1);
    }



    public int getMapType() {
        return prefs.getInt("mapType", 0);
    }

    public String getMonitorPhone(){
        return prefs.getString("MonitorPhone","");
    }

    public int getOuserId() {
        return prefs.getInt("OuserId", 0);
    }

    public String getPhoneNumber(){
        return  prefs.getString("PhoneNumber","");
    }
    public boolean getPrivacy() {
        return prefs.getBoolean("Privacy", false);
    }

    public int getSelectedDevice() {
        return prefs.getInt("selectedDevice", 0);
    }

    public int getSelectedDeviceIcon() {
        return prefs.getInt("selectedDeviceICON", 0);
    }

    public int getSelectedDeviceModel() {
        return prefs.getInt("SelectedDeviceModel", 0);
    }

    public String getSelectedDeviceName() {
        return prefs.getString("selectedDeviceName", "");
    }

    public String getSelectedDeviceSn() {
        return prefs.getString("SelectedDeviceSN", "");
    }

    public String getTimeZone() {
        return prefs.getString("timeZone", "");
    }

    public int getUserId() {
        return prefs.getInt("userId", 0);
    }

    public String getUserName() {
        return prefs.getString("userName", "");
    }

    public String getUserPass() {
        return prefs.getString("userPass","");
    }

    public String getKey2018() {
        return prefs.getString("key2018", "");
    }

    public int getNew201710() {
        return prefs.getInt("new201710", 0);
    }
}
