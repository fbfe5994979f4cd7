/*
 * Walks the text one char at a time. For each letter, skipMarks finds the run of combining marks
 * after it, and the rules test those marks and, for noon and tanween, the first letter that
 * follows. A matching rule adds a ForegroundColorSpan from the letter through the marks it covers,
 * so the marks take their letter's colour. Colours are resolved from resources through the given
 * Context.
 */
package com.alvifen.quranemajeedapp.org.ahb.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.ahb.R;

/**
 * Colours Arabic text by the tajweed rules that its marks show: ghunna (noon or meem with shadda),
 * qalqala (ق ط ب ج د with sukun), and, after a noon with sukun or a tanween, idgham with ghunna
 * (ي ن م و in the next word), idgham without ghunna (ل ر in the next word), iqlab (ب) and ikhfa.
 */
public class TajweedUtil {
    private static final char SHADDA = '\u0651';
    /**
     * Either of these two sukun forms counts.
     */
    private static final String SUKUN = "\u0652\u06E1";
    private static final String TANWEEN = "\u064B\u064C\u064D";
    private static final String QALQALA_LETTERS = "قطبجد";
    private static final String IDGHAM_LETTERS = "ينمو";
    private static final String IDGHAM_WITHOUT_GHUNNA_LETTERS = "لر";
    private static final String IKHFA_LETTERS = "تثجدذزسشصضطظفقك";

    public static Spannable getTajweed(String text, Context context) {
        SpannableString spannable = new SpannableString(text);
        for (int i = 0; i < text.length(); i++) {
            char letter = text.charAt(i);
            // end is the index just past this letter's marks, or i + 1 when it has none.
            int end = skipMarks(text, i + 1);
            String marks = text.substring(i + 1, end);
            boolean sukun = containsAny(marks, SUKUN);
            // Ghunna is checked first, so a noon or meem with shadda is never also tested for
            // qalqala.
            if ((letter == 'ن' || letter == 'م') && marks.indexOf(SHADDA) >= 0) {
                color(spannable, context, R.color.color_ghunna, i, end);
            } else if (sukun && QALQALA_LETTERS.indexOf(letter) >= 0) {
                color(spannable, context, R.color.color_qalqala, i, end);
            }
            // A noon with sukun, or any letter carrying a tanween, starts the rules that look at
            // the following letter.
            if ((letter == 'ن' && sukun) || containsAny(marks, TANWEEN)) {
                // The next letter, past the marks, spaces and a silent alef after a tanween.
                int next = end;
                boolean nextWord = false;
                // Example: in "مِنْ بَعْدِ" the noon has sukun. The loop passes the space, setting
                // nextWord, and stops at ب, so iqlab colours from the noon through the ب and its
                // mark.
                while (next < text.length() && (text.charAt(next) == ' ' || "اى".indexOf(text.charAt(next)) >= 0)) {
                    nextWord |= text.charAt(next) == ' ';
                    next = skipMarks(text, next + 1);
                }
                // Nothing is coloured when the text ends before another letter.
                if (next < text.length()) {
                    int color = getNoonRuleColor(text.charAt(next), nextWord);
                    if (color != 0) {
                        color(spannable, context, color, i, skipMarks(text, next + 1));
                    }
                }
            }
        }
        return spannable;
    }

    private static int getNoonRuleColor(char nextLetter, boolean nextWord) {
        // Idgham, with or without ghunna, needs a word boundary; iqlab and ikhfa apply inside a
        // word too. Returning 0 means no rule, since resource ids are never 0.
        if (nextWord && IDGHAM_LETTERS.indexOf(nextLetter) >= 0) {
            return R.color.color_idgham;
        } else if (nextWord && IDGHAM_WITHOUT_GHUNNA_LETTERS.indexOf(nextLetter) >= 0) {
            return R.color.color_idghamwo;
        } else if (nextLetter == 'ب') {
            return R.color.color_iqlab;
        } else if (IKHFA_LETTERS.indexOf(nextLetter) >= 0) {
            return R.color.color_ikhfa;
        }
        return 0;
    }

    private static boolean isMark(char c) {
        // These ranges are the Unicode ranges for the Arabic harakat and tanween, the superscript
        // alef, and the Quranic annotation signs.
        return (c >= '\u064B' && c <= '\u065F') || c == '\u0670' || (c >= '\u06D6' && c <= '\u06ED');
    }

    private static int skipMarks(String text, int index) {
        // Returns index itself when no mark is there; the result may equal text.length().
        while (index < text.length() && isMark(text.charAt(index))) {
            index++;
        }
        return index;
    }

    private static boolean containsAny(String marks, String wanted) {
        for (char mark : wanted.toCharArray()) {
            if (marks.indexOf(mark) >= 0) {
                return true;
            }
        }
        return false;
    }

    private static void color(Spannable spannable, Context context, int colorId, int start, int end) {
        // Exclusive-exclusive means text later inserted at either edge doesn't take the colour.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
