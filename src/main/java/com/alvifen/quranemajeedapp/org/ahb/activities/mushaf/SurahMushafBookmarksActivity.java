/*
 * Lists the SURAH_MUSHAF_BOOKMARKS list and opens a tapped bookmark in surah-mushaf mode.
 */
package com.alvifen.quranemajeedapp.org.ahb.activities.mushaf;

import com.alvifen.quranemajeedapp.org.ahb.activities.PositionListActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity;
import com.alvifen.quranemajeedapp.org.ahb.utils.PreferenceUtil;

/**
 * The surah-mushaf bookmarks, stored as "surah:ayah" positions.
 */
public class SurahMushafBookmarksActivity extends PositionListActivity {

    @Override
    protected String getListKey() {
        return PreferenceUtil.SURAH_MUSHAF_BOOKMARKS;
    }

    @Override
    protected int getReaderMode() {
        return ReaderActivity.MODE_SURAH_MUSHAF;
    }

    @Override
    protected String getEmptyText() {
        return "Your surah bookmarks will appear here...";
    }

    @Override
    protected String getRowText(Object item, int surah, int ayah) {
        // Only the ayah number follows, since the surah name already tells the surah; surah - 1
        // relies on the index lines being in surah order from 1.
        return surahInfoList.get(surah - 1).getNameEnglish() + " - Ayah " + ayah;
    }
}
