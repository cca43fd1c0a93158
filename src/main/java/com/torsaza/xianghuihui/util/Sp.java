package com.torsaza.xianghuihui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * SharedPreferences file as a map: Sp.getSp(context, "user").get("token").
 * Strings are stored with putString, so the Kotlin SpHelper (SPUtils "user") reads the same token.
 * It is a raw Map so it can be read as Map<String, String> (EnterApplyActivity), while put and
 * putInt return the Sp for chaining: sp.put("nick", n).put("head", h).putInt("uid", id).
 * Writes are applied at once in memory and saved to disk in the background.
 */
public class Sp extends AbstractMap {
    //搜索历史保存在"history"文件的这个键下
    private static final String SEARCH_WORDS = "search_words";

    private SharedPreferences sp;

    private Sp(SharedPreferences sp) {
        this.sp = sp;
    }

    public static Sp getSp(Context context, String name) {
        return new Sp(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * The string stored under key, or "" when there is none (a guest's token is sent as "").
     */
    @Override
    public String get(Object key) {
        return sp.getString((String) key, "");
    }

    /**
     * Stores value.toString() under key; a null value removes the key.
     */
    @Override
    public Sp put(Object key, Object value) {
        if (value == null) {
            sp.edit().remove((String) key).apply();
        } else {
            sp.edit().putString((String) key, value.toString()).apply();
        }
        return this;
    }

    @Override
    public Object remove(Object key) {
        Object old = sp.getAll().get(key);
        sp.edit().remove((String) key).apply();
        return old;
    }

    /**
     * 0 when the key is not set.
     */
    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public Sp putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
        return this;
    }

    /**
     * false when the key is not set.
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public Sp putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
        return this;
    }

    @Override
    public void clear() {
        sp.edit().clear().apply();
    }

    @Override
    public Set entrySet() {
        return sp.getAll().entrySet();
    }

    /**
     * Search history, oldest first, from the "history" file; null when there is none.
     * Sp.getSp(context, "history").clear() deletes it.
     */
    public static List<String> getSearchWords(Context context) {
        String json = getSp(context, "history").get(SEARCH_WORDS);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void saveSearchWords(Context context, List<String> words) {
        getSp(context, "history").put(SEARCH_WORDS, new Gson().toJson(words));
    }
}
