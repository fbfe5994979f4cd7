/*
 * Turns the five stored lists into one JSON backup string, and merges such a backup back into
 * storage. Export reads each list through PreferenceUtil.getList under the key it is stored by.
 * Restore reads the same keys from the file and hands each array it finds to
 * PreferenceUtil.addToList, so restoring the same backup twice adds nothing new.
 */
package com.alvifen.quranemajeedapp.org.ahb.utils;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A backup is one JSON object holding each stored list under its key.
 */
public class BackupUtil {
    /**
     * These are the only keys exported and the only ones looked for on restore; any other key in a
     * backup is ignored.
     */
    private static final String[] KEYS = {PreferenceUtil.BOOKMARKS, PreferenceUtil.SURAH_MUSHAF_BOOKMARKS,
            PreferenceUtil.PARAH_MUSHAF_BOOKMARKS, PreferenceUtil.COLLECTIONS, PreferenceUtil.NOTES};

    public static String getBackupContent(Context context) {
        JSONObject backup = new JSONObject();
        try {
            for (String key : KEYS) {
                backup.put(key, PreferenceUtil.getList(context, key));
            }
        } catch (JSONException e) {
            // Rethrown unchecked so callers need no JSONException handling.
            throw new IllegalStateException(e);
        }
        return backup.toString();
    }

    /**
     * Adds what the file holds to the stored lists, leaving out what they hold already. Returns
     * false, and changes nothing, when the file can't be read or holds none of the lists.
     */
    public static boolean restoreBackup(Context context, Uri uri) {
        // try-with-resources closes the stream on every path, including the false returns.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB chunks until read returns -1 at its end, so the whole file
            // is read before parsing.
            for (int read; (read = inputStream.read(buffer)) > 0; ) {
                content.write(buffer, 0, read);
            }
            // The whole text must be one JSON object. Anything else throws JSONException, and the
            // method returns false before any list is touched.
            JSONObject backup = new JSONObject(content.toString(StandardCharsets.UTF_8.name()));
            boolean found = false;
            for (String key : KEYS) {
                // optJSONArray gives null for a missing key or a value that isn't an array, so
                // such entries are skipped rather than failing the restore.
                JSONArray values = backup.optJSONArray(key);
                if (values != null) {
                    PreferenceUtil.addToList(context, key, values);
                    found = true;
                }
            }
            return found;
        } catch (IOException | JSONException e) {
            return false;
        }
    }
}
