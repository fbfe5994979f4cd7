/*
 * Lists the notes from the NOTES preference list; a tap opens the note's ayah in translation mode.
 */
package com.alvifen.quranemajeedapp.org.ahb.activities;

import com.alvifen.quranemajeedapp.org.ahb.utils.PreferenceUtil;

import org.json.JSONObject;

/**
 * The stored notes: each a JSON object with an ayah "position" and its "text".
 */
public class NotesActivity extends PositionListActivity {

    @Override
    protected String getListKey() {
        return PreferenceUtil.NOTES;
    }

    @Override
    protected int getReaderMode() {
        return ReaderActivity.MODE_TRANSLATION;
    }

    @Override
    protected String getEmptyText() {
        return "Your notes will appear here...";
    }

    @Override
    protected String getPosition(Object item) {
        // optString gives an empty string when a note has no "position" key.
        return ((JSONObject) item).optString("position");
    }

    @Override
    protected String getRowText(Object item, int surah, int ayah) {
        // surah - 1 turns the 1-based surah number into an index, which relies on the index file's
        // surah lines being in order from surah 1; a note at "2:255" gives "<name of surah 2>
        // 2:255" and then the note's text on the next line.
        return surahInfoList.get(surah - 1).getNameEnglish() + " " + surah + ":" + ayah + "\n" + ((JSONObject) item).optString("text");
    }
}
