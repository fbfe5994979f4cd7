/*
 * Lists ayah bookmarks in surah_info_row rows and opens a tapped one in translation mode.
 */
package com.alvifen.quranemajeedapp.org.ahb.adapters.quran;

import android.content.Context;
import android.view.View;

import com.alvifen.quranemajeedapp.org.ahb.R;
import com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity;
import com.alvifen.quranemajeedapp.org.ahb.adapters.RowsAdapter;
import com.alvifen.quranemajeedapp.org.ahb.models.AyahBookmark;

import java.util.List;

/**
 * A tap opens the bookmarked ayah in translation mode.
 */
public class AyahBookmarksRecyclerAdapter extends RowsAdapter<AyahBookmark> {

    public AyahBookmarksRecyclerAdapter(Context context, List<AyahBookmark> bookmarks) {
        super(context, bookmarks, R.layout.surah_info_row);
    }

    @Override
    protected void bind(View row, AyahBookmark bookmark) {
        // The number column shows the "surah:ayah" string, such as "2:255", since setTexts takes
        // any object through String.valueOf.
        setTexts(row, bookmark.getPosition(), bookmark.getSurahInfo().getNameEnglish(), bookmark.getSurahInfo().getNameArabic());
    }

    @Override
    protected void onClick(AyahBookmark bookmark) {
        // The position string goes straight to the reader, which parses it back into surah and
        // ayah.
        ReaderActivity.open(context, ReaderActivity.MODE_TRANSLATION, bookmark.getPosition());
    }
}
