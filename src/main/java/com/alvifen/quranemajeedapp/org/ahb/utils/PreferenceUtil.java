/*
 * Keeps the app's settings in one private SharedPreferences file named "settings" and gives typed
 * access to it. Last-read positions go through getLastReadPosition and setLastReadPosition, which
 * pick a key by reader mode and by auto or manual; the named getters and setters only fix those
 * two arguments. Lists are kept as JSON array strings: getList parses, setList replaces, and
 * addToList merges without duplicates, which BackupUtil's restore relies on.
 */
package com.alvifen.quranemajeedapp.org.ahb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's stored values. Last-read positions are "surah:ayah" strings, one auto and one manual
 * per reader mode; "1:1" stands for none. Lists (bookmarks, collections, notes) are JSON arrays.
 */
public class PreferenceUtil {
    /**
     * These keys are also the names the lists carry inside a backup, so renaming one means backups
     * written before can't be restored into that list.
     */
    public static final String BOOKMARKS = "bookmarks";
    public static final String SURAH_MUSHAF_BOOKMARKS = "surahMushafBookmarks";
    public static final String PARAH_MUSHAF_BOOKMARKS = "parahMushafBookmarks";
    public static final String COLLECTIONS = "collections";
    public static final String NOTES = "notes";

    /**
     * Returned for any unset position, so "none" and a real position at surah 1, ayah 1 read the
     * same.
     */
    private static final String NO_POSITION = "1:1";
    // Indexed by ReaderActivity's modes.
    private static final String[] AUTO_KEYS = {"lastReadAuto", "lastReadMushafAuto", "lastReadParahAuto"};
    /**
     * mode is used directly as an index into these three-entry arrays, so it must be 0, 1 or 2,
     * and both arrays must keep the same order.
     */
    private static final String[] MANUAL_KEYS = {"lastReadManual", "lastReadMushafManual", "lastReadParahManual"};

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static String getLastReadPosition(Context context, int mode, boolean manual) {
        // Example: a mode with no stored manual value gives "1:1".
        return getPreferences(context).getString((manual ? MANUAL_KEYS : AUTO_KEYS)[mode], NO_POSITION);
    }

    public static void setLastReadPosition(Context context, int mode, boolean manual, int surah, int ayah) {
        // apply updates the in-memory values at once and writes to disk later, so an immediate get
        // already returns the new "surah:ayah".
        getPreferences(context).edit().putString((manual ? MANUAL_KEYS : AUTO_KEYS)[mode], surah + ":" + ayah).apply();
    }

    /**
     * The surah and ayah numbers of a "surah:ayah" position.
     */
    public static int[] parsePosition(String position) {
        // Example: "2:255" gives {2, 255}. Parts past the second are ignored, and a string without
        // a colon or with non-digit parts throws.
        String[] numbers = position.split(":");
        return new int[]{Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1])};
    }

    public static String getLastReadAuto(Context context) {
        return getLastReadPosition(context, ReaderActivity.MODE_TRANSLATION, false);
    }

    public static String getLastReadManual(Context context) {
        return getLastReadPosition(context, ReaderActivity.MODE_TRANSLATION, true);
    }

    public static void setLastReadManual(Context context, int surah, int ayah) {
        setLastReadPosition(context, ReaderActivity.MODE_TRANSLATION, true, surah, ayah);
    }

    public static String getAutoMushafLastReadPosition(Context context) {
        return getLastReadPosition(context, ReaderActivity.MODE_SURAH_MUSHAF, false);
    }

    public static String getManualMushafLastReadPosition(Context context) {
        return getLastReadPosition(context, ReaderActivity.MODE_SURAH_MUSHAF, true);
    }

    public static void setLastReadMushafPositionManual(Context context, int surah, int ayah) {
        setLastReadPosition(context, ReaderActivity.MODE_SURAH_MUSHAF, true, surah, ayah);
    }

    public static String getAutoLastReadParahPosition(Context context) {
        return getLastReadPosition(context, ReaderActivity.MODE_PARAH_MUSHAF, false);
    }

    public static String getManualLastReadParahPosition(Context context) {
        return getLastReadPosition(context, ReaderActivity.MODE_PARAH_MUSHAF, true);
    }

    public static void setLastReadParahPositionManual(Context context, int surah, int ayah) {
        setLastReadPosition(context, ReaderActivity.MODE_PARAH_MUSHAF, true, surah, ayah);
    }

    /**
     * The defaults apply until a size is stored: 18 here, and 24 for the Arabic size.
     */
    public static int getUrduTextFontSize(Context context) {
        return getPreferences(context).getInt("urduTextFontSize", 18);
    }

    public static int getArabicTextFontSize(Context context) {
        return getPreferences(context).getInt("arabicTextFontSize", 24);
    }

    public static JSONArray getList(Context context, String key) {
        try {
            // A missing key gives "[]", an empty array; a stored string that isn't a JSON array
            // throws IllegalStateException naming the key.
            return new JSONArray(getPreferences(context).getString(key, "[]"));
        } catch (JSONException e) {
            throw new IllegalStateException("Stored list " + key + " is not JSON", e);
        }
    }

    public static void setList(Context context, String key, JSONArray list) {
        // Replaces the whole stored list with the array's JSON text.
        getPreferences(context).edit().putString(key, list.toString()).apply();
    }

    /**
     * Appends each value that the list doesn't hold yet, so nothing is doubled.
     */
    public static void addToList(Context context, String key, JSONArray values) {
        JSONArray list = getList(context, key);
        Set<String> stored = new HashSet<>();
        for (int i = 0; i < list.length(); i++) {
            // Entries are compared by their JSON string form, so two objects with the same text
            // count as duplicates.
            stored.add(list.opt(i).toString());
        }
        for (int i = 0; i < values.length(); i++) {
            // Set.add returns false for text already seen, which also drops repeats inside values.
            // Example: stored ["a"] plus ["a", "b", "b"] leaves ["a", "b"], with old entries first
            // and new ones in the order given.
            if (stored.add(values.opt(i).toString())) {
                list.put(values.opt(i));
            }
        }
        setList(context, key, list);
    }
}
