/*
 * Lists the surahs in surah_info_row rows; one flag given at construction decides the mode a tap
 * opens in.
 */
package com.alvifen.quranemajeedapp.org.ahb.adapters.quran;

import android.content.Context;
import android.view.View;

import com.alvifen.quranemajeedapp.org.ahb.R;
import com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity;
import com.alvifen.quranemajeedapp.org.ahb.adapters.RowsAdapter;
import com.alvifen.quranemajeedapp.org.ahb.models.SurahInfo;

import java.util.List;

/**
 * A tap opens the surah at its first ayah, in surah-mushaf mode or translation mode.
 */
public class SurahInfoAdapter extends RowsAdapter<SurahInfo> {
    /**
     * Fixed for the adapter's life; true opens surah-mushaf mode, false translation mode.
     */
    private final boolean mushafMode;

    public SurahInfoAdapter(Context context, List<SurahInfo> surahInfoList, boolean mushafMode) {
        super(context, surahInfoList, R.layout.surah_info_row);
        this.mushafMode = mushafMode;
    }

    @Override
    protected void bind(View row, SurahInfo surahInfo) {
        setTexts(row, surahInfo.getSurahNumber(), surahInfo.getNameEnglish(), surahInfo.getNameArabic());
    }

    @Override
    protected void onClick(SurahInfo surahInfo) {
        // Always opens at ayah 1, so surah 36 opens at "36:1".
        ReaderActivity.open(context, mushafMode ? ReaderActivity.MODE_SURAH_MUSHAF : ReaderActivity.MODE_TRANSLATION,
                surahInfo.getSurahNumber() + ":1");
    }
}
