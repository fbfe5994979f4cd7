/*
 * Holds one surah's number, English and Arabic names and ayah count, all fixed at construction
 * from an index line.
 */
package com.alvifen.quranemajeedapp.org.ahb.models;

public class SurahInfo {
    private final Integer surahNumber;
    private final String nameEnglish;
    private final String nameArabic;
    /**
     * Read from the index file's fifth column.
     */
    private final int ayahCount;

    public SurahInfo(Integer surahNumber, String nameEnglish, String nameArabic, int ayahCount) {
        this.surahNumber = surahNumber;
        this.nameEnglish = nameEnglish;
        this.nameArabic = nameArabic;
        this.ayahCount = ayahCount;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public String getNameEnglish() {
        return nameEnglish;
    }

    public String getNameArabic() {
        return nameArabic;
    }

    public int getAyahCount() {
        return ayahCount;
    }
}
