/*
 * Saves ArrayList<VideoModel> values as Gson JSON strings under keys in the tiny_db preferences
 * file and reads them back with their element type intact.
 */
package com.quanolix.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanolix.model.VideoModel;

import java.util.ArrayList;

/**
 * Keeps lists of videos as JSON in a preferences file of its own, so clear() touches nothing else.
 */
public class TinyDB {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context context) {
        preferences = context.getSharedPreferences("tiny_db", Context.MODE_PRIVATE);
    }

    public void putListObject(String key, ArrayList<VideoModel> list) {
        // Replaces whatever was stored under key.
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    /** The stored list, or an empty one when none is stored. */
    public ArrayList<VideoModel> getListObject(String key) {
        // The anonymous TypeToken keeps the generic type, so elements come back as VideoModel, not
        // as Gson's map objects.
        return gson.fromJson(preferences.getString(key, "[]"), new TypeToken<ArrayList<VideoModel>>() {
        }.getType());
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
