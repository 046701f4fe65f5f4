/*
 * Process-wide singleton over one private SharedPreferences file. The typed getters return "", 0
 * or false when a key is absent. The signed-in user and the master feed reply are stored as Gson
 * JSON strings under fixed keys. Writes use apply(), so later reads in the process see them at
 * once while the disk write happens in the background. BaseApplication's context must be available
 * before the first access.
 */
package com.rennoTec.app.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennoTec.app.Home.Model.MasterFeedsHitResponse;
import com.rennoTec.app.Login.Model.User;

public class SharedPreference {

    private static final String PREFERENCE_NAME = "app_preference";
    private static final String LOGGED_IN_USER = "logged_in_user";
    private static final String MASTER_HIT_DATA = "master_hit_data";
    /**
     * Created lazily, without synchronization.
     */
    private static SharedPreference instance;
    private final Gson gson = new Gson();

    private SharedPreference() {
    }

    public static SharedPreference getInstance() {
        if (instance == null) {
            instance = new SharedPreference();
        }
        return instance;
    }

    /**
     * The file is looked up on each access; Android returns the same cached SharedPreferences
     * object for the same name.
     */
    private SharedPreferences preferences() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    public User getLoggedInUser() {
        String json = getString(LOGGED_IN_USER);
        // An absent key reads as "", so after ClearLoggedInUser this returns null;
        // getMasterHitResponse works the same way.
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, User.class);
    }

    public void setLoggedInUser(User user) {
        putString(LOGGED_IN_USER, gson.toJson(user));
    }

    public void ClearLoggedInUser() {
        remove(LOGGED_IN_USER);
    }

    public MasterFeedsHitResponse getMasterHitResponse() {
        String json = getString(MASTER_HIT_DATA);
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, MasterFeedsHitResponse.class);
    }

    public void setMasterHitData(MasterFeedsHitResponse response) {
        putString(MASTER_HIT_DATA, gson.toJson(response));
    }
}
