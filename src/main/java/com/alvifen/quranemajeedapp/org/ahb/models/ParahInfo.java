/*
 * Holds one parah's number, two names and first ayah, all fixed at construction from an index
 * line.
 */
package com.alvifen.quranemajeedapp.org.ahb.models;

public class ParahInfo {
    private final Integer parahNumber;
    /**
     * Filled from the index file's third column; the adapters show it in the Arabic-name column.
     */
    private final String parahName;
    private final String nameEnglish;
    /**
     * The parah's first ayah as "surah:ayah".
     */
    private final String firstPosition;

    public ParahInfo(Integer parahNumber, String parahName, String nameEnglish, String firstPosition) {
        this.parahNumber = parahNumber;
        this.parahName = parahName;
        this.nameEnglish = nameEnglish;
        this.firstPosition = firstPosition;
    }

    public Integer getParahNumber() {
        return parahNumber;
    }

    public String getParahName() {
        return parahName;
    }

    public String getNameEnglish() {
        return nameEnglish;
    }

    public String getFirstPosition() {
        return firstPosition;
    }
}
