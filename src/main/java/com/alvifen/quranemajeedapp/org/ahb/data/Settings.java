/*
 * Reads each reading setting from the app's shared preferences, falling back to a default when
 * unset. Fonts are loaded fresh from assets on every call, named by lowercasing an enum constant
 * or a stored string. Colors default to the app's color resources.
 */
package com.alvifen.quranemajeedapp.org.ahb.data;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.ahb.R;
import com.alvifen.quranemajeedapp.org.ahb.utils.PreferenceUtil;

import java.util.Locale;

/**
 * The reading settings, each a stored preference with a default. Fonts are files under
 * assets/fonts/.
 */
public class Settings {

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // All settings share the preferences from PreferenceUtil.getPreferences.
        return PreferenceUtil.getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Each font constant names its file: RUBIK is fonts/rubik.ttf.
     */
    private static Typeface loadFont(Context context, String fontName) {
        // Locale.ROOT keeps the lowercasing the same on every device locale, so PDMS always gives
        // fonts/pdms.ttf.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName.toLowerCase(Locale.ROOT) + ".ttf");
    }

    public enum EnglishFont {
        RUBIK, ROBOTO;

        public Typeface getFont(Context context) {
            return loadFont(context, name());
        }

        public static EnglishFont getDefaultFont() {
            // ROBOTO is the default English font.
            return ROBOTO;
        }
    }

    public enum UrduFont {
        NASKH;

        public static Typeface getSelectedFont(Context context) {
            // The stored "urduFont" string is used as the file name as is, not checked against the
            // enum's constants.
            return loadFont(context, PreferenceUtil.getPreferences(context).getString("urduFont", NASKH.name()));
        }

        public static boolean applyLineSpacing(Context context) {
            return getBoolean(context, "urduLineSpacing", true);
        }
    }

    public enum ArabicFont {
        PDMS;

        public Typeface getFont(Context context) {
            return loadFont(context, name());
        }

        public static Typeface getSelectedFont(Context context) {
            // As with the Urdu font, the stored "arabicFont" string is not checked against the
            // constants.
            return loadFont(context, PreferenceUtil.getPreferences(context).getString("arabicFont", PDMS.name()));
        }
    }

    public static class Theme {
        public static boolean isDarkTheme(Context context) {
            return getBoolean(context, "darkTheme", false);
        }
    }

    public static class TextAlignment {
        public static boolean isTextAlignmentCenterJustified(Context context) {
            return getBoolean(context, "textAlignmentJustified", false);
        }
    }

    public static class AyahShowHide {
        public static boolean showTajweed(Context context) {
            return getBoolean(context, "showTajweed", true);
        }
    }

    public static class TextColor {
        public static Integer getAyahWordArabicColor(Context context) {
            // The default comes from the app's color resource when "ayahWordArabicColor" has never
            // been set.
            return PreferenceUtil.getPreferences(context).getInt("ayahWordArabicColor",
                    ContextCompat.getColor(context, R.color.wordByWordArabic));
        }

        public static Integer getAyahWordUrduColor(Context context) {
            return PreferenceUtil.getPreferences(context).getInt("ayahWordUrduColor",
                    ContextCompat.getColor(context, R.color.wordByWordUrdu));
        }
    }

    public static class WordsStyle {
        public static boolean isWordsStyleCombined(Context context) {
            return getBoolean(context, "wordsStyleCombined", false);
        }
    }
}
