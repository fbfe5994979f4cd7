/*
 * Lists the PARAH_MUSHAF_BOOKMARKS list and opens a tapped bookmark in parah-mushaf mode.
 */
package com.alvifen.quranemajeedapp.org.ahb.activities.mushaf;

import com.alvifen.quranemajeedapp.org.ahb.activities.PositionListActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity;
import com.alvifen.quranemajeedapp.org.ahb.utils.PreferenceUtil;

/**
 * The parah-mushaf bookmarks, stored as "surah:ayah" positions.
 */
public class ParahMushafBookmarksActivity extends PositionListActivity {

    @Override
    protected String getListKey() {
        return PreferenceUtil.PARAH_MUSHAF_BOOKMARKS;
    }

    @Override
    protected int getReaderMode() {
        return ReaderActivity.MODE_PARAH_MUSHAF;
    }

    @Override
    protected String getEmptyText() {
        return "Your parah bookmarks will appear here...";
    }

    @Override
    protected String getRowText(Object item, int surah, int ayah) {
        // The full surah:ayah is shown because a parah can span surahs; each row rebuilds the
        // whole parah list and scans it, so a bookmark at "2:142" reads "<English name of its
        // parah> - Ayah 2:142".
        return textService.getParahInfo(this, surah, ayah).getNameEnglish() + " - Ayah " + surah + ":" + ayah;
    }
}
