/*
 * Keeps focus-session records for each user as a JSON list in preferences, under a key that ends
 * with the current uid. getRecords loads the list lazily and reloads it whenever the uid differs
 * from the one last loaded, so addRecord and removeRecord edit the in-memory list of whoever is
 * signed in. Nothing reaches storage until save is called, and every method locks the singleton.
 */
package app.game.result;

import com.dradera.app.model.TomatoCacheModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.features.UserManager;
import base.util.JsonUtils;
import base.util.PreferenceManager;

/**
 * Focus sessions whose upload failed, kept per user in preferences until an upload succeeds.
 */
public class TomatoCacheManager {
    private static final TomatoCacheManager INSTANCE = new TomatoCacheManager();
    private List<TomatoCacheModel> records;
    private String loadedKey;

    public static TomatoCacheManager getInstance() {
        return INSTANCE;
    }

    private String key() {
        return "TOMATO_CACHE_RECORDS" + UserManager.getInstance().getUid();
    }

    public synchronized List<TomatoCacheModel> getRecords() {
        // Example: after a switch from uid A to uid B, key() no longer equals loadedKey, so B's
        // stored list replaces A's in-memory list, and any of A's changes made since the last save
        // are gone.
        if (records == null || !key().equals(loadedKey)) {
            loadedKey = key();
            List<TomatoCacheModel> saved = JsonUtils.getInstance().fromJson(
                    PreferenceManager.getInstance().getString(key(), "[]"), new TypeToken<List<TomatoCacheModel>>() {
                    }.getType());
            // If fromJson yields null, a fresh empty list is used, so callers never get null.
            records = saved == null ? new ArrayList<>() : saved;
        }
        return records;
    }

    public synchronized void addRecord(TomatoCacheModel record) {
        // Whether a record is a duplicate is decided by TomatoCacheModel.equals, so adding an
        // equal record twice keeps one.
        if (!getRecords().contains(record)) {
            getRecords().add(record);
        }
    }

    public synchronized void removeRecord(TomatoCacheModel record) {
        getRecords().remove(record);
    }

    public synchronized void save() {
        PreferenceManager.getInstance().putString(key(), JsonUtils.getInstance().toJson(getRecords()));
    }
}
