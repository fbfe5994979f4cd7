/*
 * Reads the tab-separated index file once per service instance and keeps its split lines; surah
 * and parah lists are then built from the lines of the matching kind on every call. getParahInfo
 * scans the whole parah list to place an ayah. Because the cache is per instance, each new
 * AyahTextService reads the file again.
 */
package com.alvifen.quranemajeedapp.org.ahb.data;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.ahb.models.ParahInfo;
import com.alvifen.quranemajeedapp.org.ahb.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.ahb.utils.PreferenceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the index of surahs and parahs from assets/quran_index.txt: one tab-separated line each,
 * "S number englishName arabicName ayahCount" or "P number arabicName englishName surah:ayah".
 */
public class AyahTextService {
    private static final String INDEX_FILE = "quran_index.txt";
    /**
     * Null until the first readIndex call; holds every line, of both kinds.
     */
    private List<String[]> index;

    public List<SurahInfo> getSurahInfoList(Context context) {
        List<SurahInfo> list = new ArrayList<>();
        for (String[] fields : readIndex(context, "S")) {
            // Surah lines map columns 1 to 4 to number, English name, Arabic name and ayah count;
            // a short or non-numeric line throws here.
            list.add(new SurahInfo(Integer.valueOf(fields[1]), fields[2], fields[3], Integer.parseInt(fields[4])));
        }
        return list;
    }

    public List<ParahInfo> getParahInfoList(Context context) {
        List<ParahInfo> list = new ArrayList<>();
        for (String[] fields : readIndex(context, "P")) {
            // Parah lines put the parah name in column 2 and the English name in column 3, the
            // reverse of surah lines, matching ParahInfo's constructor order.
            list.add(new ParahInfo(Integer.valueOf(fields[1]), fields[2], fields[3], fields[4]));
        }
        return list;
    }

    /**
     * The parah that holds the ayah: the last one that starts at or before it.
     */
    public ParahInfo getParahInfo(Context context, int surah, int ayah) {
        // Stays null when the ayah comes before every parah's first position.
        ParahInfo found = null;
        for (ParahInfo parahInfo : getParahInfoList(context)) {
            int[] first = PreferenceUtil.parsePosition(parahInfo.getFirstPosition());
            // Relies on parahs being listed in order; for 2:200 with parahs starting at 1:1 and
            // 2:142, both match and the later one, 2:142, is kept.
            if (first[0] < surah || (first[0] == surah && first[1] <= ayah)) {
                found = parahInfo;
            }
        }
        return found;
    }

    /**
     * The file is read once per service; each call picks the lines of one kind.
     */
    private List<String[]> readIndex(Context context, String kind) {
        // The first call loads the file; later calls only filter the cached lines.
        if (index == null) {
            index = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(INDEX_FILE), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // A blank line splits to one empty field, which matches neither "S" nor "P"
                    // and so is skipped.
                    index.add(line.split("\t"));
                }
            } catch (IOException e) {
                // A read failure becomes an unchecked exception, so callers get no list at all
                // rather than a partial one.
                throw new IllegalStateException("The app's " + INDEX_FILE + " can't be read", e);
            }
        }
        List<String[]> lines = new ArrayList<>();
        for (String[] fields : index) {
            // A new list is built per call, so callers may change it without touching the cache.
            if (fields[0].equals(kind)) {
                lines.add(fields);
            }
        }
        return lines;
    }
}
