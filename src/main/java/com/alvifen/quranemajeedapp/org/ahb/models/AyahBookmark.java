/*
 * Pairs a surah with an ayah number and derives the bookmark's position string and its search text
 * from them.
 */
package com.alvifen.quranemajeedapp.org.ahb.models;

public class AyahBookmark {
    private final SurahInfo surahInfo;
    private final int ayahNumber;

    public AyahBookmark(SurahInfo surahInfo, int ayahNumber) {
        this.surahInfo = surahInfo;
        this.ayahNumber = ayahNumber;
    }

    public SurahInfo getSurahInfo() {
        return surahInfo;
    }

    public String getPosition() {
        // Surah 2 with ayah 255 gives "2:255", the form the reader and stored bookmarks use.
        return surahInfo.getSurahNumber() + ":" + ayahNumber;
    }

    /**
     * Lowercased, because the bookmarks filter lowercases only the query.
     */
    public String getFormattedText() {
        // The text joins the English name, the Arabic name and the position with single spaces.
        return (surahInfo.getNameEnglish() + " " + surahInfo.getNameArabic() + " " + getPosition()).toLowerCase();
    }
}
