/*
 * Loads the stored bookmark positions and pairs each with its surah from the index, or clears them
 * all.
 */
package com.alvifen.quranemajeedapp.org.ahb.utils;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.ahb.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.ahb.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.ahb.models.SurahInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Ayah bookmarks are stored as "surah:ayah" positions.
 */
public class AyahBookmarkUtil {

    public static List<AyahBookmark> getBookmarkList(Context context) {
        // A new service reads the index file again on every call.
        List<SurahInfo> surahInfoList = new AyahTextService().getSurahInfoList(context);
        List<AyahBookmark> bookmarks = new ArrayList<>();
        JSONArray positions = PreferenceUtil.getList(context, PreferenceUtil.BOOKMARKS);
        for (int i = 0; i < positions.length(); i++) {
            int[] position = PreferenceUtil.parsePosition(positions.optString(i));
            // position[0] - 1 relies on the index listing surahs in order from 1; the ayah number
            // is kept without checking it against the surah's ayah count.
            bookmarks.add(new AyahBookmark(surahInfoList.get(position[0] - 1), position[1]));
        }
        return bookmarks;
    }

    public static void deleteAllBookmark(Context context) {
        // Stores an empty array under the bookmarks key, so getBookmarkList returns an empty list
        // afterward.
        PreferenceUtil.setList(context, PreferenceUtil.BOOKMARKS, new JSONArray());
    }
}
