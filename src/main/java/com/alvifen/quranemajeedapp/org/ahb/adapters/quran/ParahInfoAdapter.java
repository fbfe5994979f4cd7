/*
 * Lists the parahs in surah_info_row rows and opens a tapped parah in parah-mushaf mode.
 */
package com.alvifen.quranemajeedapp.org.ahb.adapters.quran;

import android.content.Context;
import android.view.View;

import com.alvifen.quranemajeedapp.org.ahb.R;
import com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity;
import com.alvifen.quranemajeedapp.org.ahb.adapters.RowsAdapter;
import com.alvifen.quranemajeedapp.org.ahb.models.ParahInfo;

import java.util.List;

/**
 * A tap opens the parah in parah mode at its first ayah.
 */
public class ParahInfoAdapter extends RowsAdapter<ParahInfo> {

    public ParahInfoAdapter(Context context, List<ParahInfo> parahInfoList) {
        super(context, parahInfoList, R.layout.surah_info_row);
    }

    @Override
    protected void bind(View row, ParahInfo parahInfo) {
        // The parah name fills the name_arabic column and the English name the name column.
        setTexts(row, parahInfo.getParahNumber(), parahInfo.getNameEnglish(), parahInfo.getParahName());
    }

    @Override
    protected void onClick(ParahInfo parahInfo) {
        // The first position comes from the index file's fifth column, as in "2:142".
        ReaderActivity.open(context, ReaderActivity.MODE_PARAH_MUSHAF, parahInfo.getFirstPosition());
    }
}
