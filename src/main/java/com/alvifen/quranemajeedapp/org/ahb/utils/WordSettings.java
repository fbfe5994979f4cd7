/*
 * Holds a snapshot of word-by-word display settings, read once from Settings and PreferenceUtil in
 * the constructor: colours, the Arabic, Urdu and PDMS typefaces, the combined-word style, line
 * spacing and font sizes. These values are final and do not follow later preference changes, so a
 * new instance is needed to pick those up. It also carries a target TextView and word string,
 * which stay null until setVariables is called and can be replaced for each use.
 */
package com.alvifen.quranemajeedapp.org.ahb.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.ahb.data.Settings;

import java.io.Serializable;

public class WordSettings implements Serializable {
  private final Integer arabicWordByWordColor;
  private final Integer urduWordByWordColor;
  private final Typeface arabicFont;
  private final Typeface urduFont;
  private final Typeface pdmsFont;
  private final boolean combinedWords;
  private final boolean applyLineSpacing;
  private final int urduFontSize;
  private final int arabicFontSize;

  /**
   * Mutable per use, unlike the final settings above.
   */
  private TextView textView;
  private String ayahWords;

  public WordSettings(Context context) {
    // Every setting is read here, once, so a Context is needed only at construction time.
    arabicWordByWordColor = Settings.TextColor.getAyahWordArabicColor(context);
    urduWordByWordColor = Settings.TextColor.getAyahWordUrduColor(context);
    arabicFont = Settings.ArabicFont.getSelectedFont(context);
    urduFont = Settings.UrduFont.getSelectedFont(context);
    pdmsFont = Settings.ArabicFont.PDMS.getFont(context);
    combinedWords = Settings.WordsStyle.isWordsStyleCombined(context);
    applyLineSpacing = Settings.UrduFont.applyLineSpacing(context);
    urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
  }

  public void setVariables(TextView textView, String ayahWords) {
    // Overwrites the previous pair. A caller that reuses one instance must call this before each
    // read through getTextView or getAyahWords.
    this.textView = textView;
    this.ayahWords = ayahWords;
  }

  public Typeface getArabicFont() {
    return arabicFont;
  }

  public Typeface getUrduFont() {
    return urduFont;
  }

  public Typeface getPdmsFont() {
    return pdmsFont;
  }

  public boolean isCombinedWords() {
    return combinedWords;
  }

  public Integer getArabicWordByWordColor() {
    return arabicWordByWordColor;
  }

  public Integer getUrduWordByWordColor() {
    return urduWordByWordColor;
  }

  public boolean isApplyLineSpacing() {
    return applyLineSpacing;
  }

  public TextView getTextView() {
    return textView;
  }

  public String getAyahWords() {
    return ayahWords;
  }

  public int getUrduFontSize() {
    return urduFontSize;
  }

  public int getArabicFontSize() {
    return arabicFontSize;
  }
}
