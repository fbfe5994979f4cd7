/*
 * Prepares ayah, translation and tafseer text for TextViews by rewriting plain strings into small
 * HTML fragments and rendering them with Html.fromHtml. The set* entry points run a fixed chain:
 * optional digit marking, then search-term highlighting chosen by the query's source, separator
 * and match mode, then setHtmlText, which converts line breaks, parses, trims trailing whitespace
 * and applies justification. Highlight markup depends on the Android version and, below N, on the
 * dark theme setting. The static isCenterJustifiedText flag is shared state set by
 * updateTextAlignment and read on every render, so it must be updated before views are filled.
 */
package com.alvifen.quranemajeedapp.org.ahb.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.ahb.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.ahb.data.Settings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

  public static final String APP_INTRO = "appIntro";
  public static final String AUTHOR_INTRO = "authorIntro";
  public static final String TAFSEER_INTRO = "tafseerIntro";
  public static final float ARABIC_LINE_SPACING = 1.1f;
  public static final float URDU_LINE_SPACING = 1.15f;


  public static final String SEARCH_SOURCE_TRANSLATION = "translation";
  public static final String SEARCH_SOURCE_TAFSEER = "tafseer";
  public static final String SEARCH_SOURCE_QURAN = "quran";
  public static final String SEARCH_MATCH_EXACT = "exact match";
  public static final String SEARCH_MATCH_PARTIAL = "partial match";
  public static final String SEARCH_TYPE_AND = "&";
  public static final String SEARCH_TYPE_OR = "+";
  /**
   * Evaluated once at class load; the highlight helpers use it to choose between span markup with
   * a background colour and markup with only a font colour.
   */
  private static final boolean ANDROID_VERSION_N_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  public static final String CHECKMARK = "\u2713  ";
  /**
   * Matches only where no ">" follows before the next "<", that is, not inside a tag.
   */
  private static final String OUTSIDE_TAG = "(?![^<>]*>)";
  /**
   * Shared by all callers; only updateTextAlignment sets it and setTextJustification reads it, so
   * views filled before the first update get no justification.
   */
  public static boolean isCenterJustifiedText;
  /**
   * Passed straight to setPadding, so it is in pixels, and it is applied to the left and right
   * sides only.
   */
  public static final int PADDING_OFFSET = 45;

  public static void updateTextAlignment(Context context) {
    isCenterJustifiedText = Settings.TextAlignment.isTextAlignmentCenterJustified(context);
  }

  public static void setTranslation(Context context, AyahQueryDTO ayahQueryDTO, String text, TextView textView) {
    text = highlightSearchWords(context, ayahQueryDTO, text);
    setHtmlText(textView, text);
  }

  public static void setTranslationWithDigits(Context context, AyahQueryDTO ayahQueryDTO, String text, TextView textView) {
    // Only the bracketed markers 1 to 5 lose their brackets; every digit run is then wrapped by
    // highlightTranslationPoints, e.g. "word(2)" becomes "word2" and then "word" followed by a
    // small coloured " 2 ".
    text = text.replace("(1)", "1");
    text = text.replace("(2)", "2");
    text = text.replace("(3)", "3");
    text = text.replace("(4)", "4");
    text = text.replace("(5)", "5");

    // Digits are styled before search highlighting; in the other order, digits inside the inserted
    // colour values such as #FFFF00 would be wrapped as well.
    text = highlightTranslationPoints(context, text);
    text = highlightSearchWords(context, ayahQueryDTO, text);

    setHtmlText(textView, text);
  }

  public static void setTafseer(Context context, AyahQueryDTO ayahQueryDTO, String text, TextView textView) {
    // Same order as for translations, so digits in search markup are not treated as points.
    text = highlightTafseerPoints(context, text);
    text = highlightSearchWords(context, ayahQueryDTO, text);
    setHtmlText(textView, text);
  }

  private static String highlightSearchWords(Context context, AyahQueryDTO ayahQueryDTO, String text) {
    // Only translation and tafseer searches are highlighted; a Quran search or a missing query
    // leaves the text unchanged. Once a source is set, searchQuery must be non-null, because
    // contains is called on it.
    if (ayahQueryDTO != null && ayahQueryDTO.getSearchSource() != null) {
      if (SEARCH_SOURCE_TRANSLATION.equalsIgnoreCase(ayahQueryDTO.getSearchSource()) ||
              SEARCH_SOURCE_TAFSEER.equalsIgnoreCase(ayahQueryDTO.getSearchSource())) {

        String searchQuery = ayahQueryDTO.getSearchQuery();
        // Any "&" or "+" sends the query down the multi-word path; otherwise the whole query,
        // spaces included, is highlighted as a single phrase.
        if (searchQuery.contains(SEARCH_TYPE_AND) || searchQuery.contains(SEARCH_TYPE_OR)) {
          text = highlightSearchQueryWithAndOrCondition(context, text, searchQuery, ayahQueryDTO.getSearchMatch());
        } else {
          text = highlightSearchQuery(context, text, searchQuery, ayahQueryDTO.getSearchMatch());
        }
      }
    }
    return text;
  }

  public static void setHtmlText(TextView textView, String text) {
    if (text == null) {
      text = "";
    } else {
      // Real newlines and the two-character sequence backslash-n both become <br/>, because
      // Html.fromHtml treats raw newlines as ordinary whitespace.
      text = text.replace("\n", "<br/>").replace("\\n", "<br/>");
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // COMPACT mode on N and later. The parsed text can end in whitespace such as line breaks,
      // and trimming it keeps a blank tail out of the view.
      textView.setText(trimTrailingWhitespace(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)));
    } else {
      textView.setText(trimTrailingWhitespace(Html.fromHtml(text)));
    }
    setTextJustification(textView);
  }

  // Removes trailing whitespace from the formatted text
  private static CharSequence trimTrailingWhitespace(CharSequence source) {

    // A null input yields an empty sequence instead of an exception.
    if (source == null)
      return "";

    // i ends on the last non-whitespace index, or on -1. For example, "ab \n" (length 4) stops at
    // i = 1 and returns "ab", and an all-whitespace source returns an empty sequence.
    int i = source.length();

    // loop back to the first non-whitespace character
    while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
    }

    return source.subSequence(0, i + 1);
  }


  public static void setTextJustification(TextView textView) {
    // Acts only when the shared flag is set and the device runs Q or later: it applies inter-word
    // justification and fixed side padding and keeps top and bottom padding. When the flag is off,
    // nothing changes, so whatever the view had before stays.
    if (isCenterJustifiedText){
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        textView.setPadding(PADDING_OFFSET, textView.getPaddingTop(), PADDING_OFFSET, textView.getPaddingBottom());
      }
    }
  }

  public static void setArabicText(Context context, TextView textView, String text) {
    if (Settings.AyahShowHide.showTajweed(context)) {
      // Tajweed colouring works on plain text. <br/> becomes a newline first so that breaks
      // survive, and then every tag is stripped by a non-greedy match, e.g. "<b>x</b>" becomes
      // "x".
      text = text.replace("<br/>", "\n");
      text = text.replaceAll("<.*?>", "");
      textView.setText(TajweedUtil.getTajweed(text, context));
      setTextJustification(textView);
    } else {
      // Without tajweed the text goes through the same HTML path as translations, but without
      // search highlighting.
      setHtmlText(textView, text);
    }
  }

  public static boolean isEmpty(String text) {
    // Whitespace-only text counts as empty.
    return text == null || text.trim().isEmpty();
  }

  public static String highlightSearchQueryWithAndOrCondition(Context context, String text, String searchQuery, String searchMatch) {
    if (searchQuery != null && searchMatch != null) {
      // A query that contains "&" is handled as AND even if it also contains "+". Each non-blank
      // term is trimmed and highlighted, e.g. "mercy & light" highlights "mercy" and then "light".
      if (searchQuery.contains(SEARCH_TYPE_AND)) {
        // "&" is not a regex metacharacter, so it splits literally, unlike the escaped "+" below.
        String[] words = searchQuery.split(SEARCH_TYPE_AND);
        for (String word : words) {
          if (isEmpty(word)) {
            continue;
          }
          if (SEARCH_MATCH_EXACT.equalsIgnoreCase(searchMatch)) {
            text = highlightExactWord(context, text, word.trim());
          } else {
            text = highlightWordPartially(context, text, word.trim());
          }
        }
      } else if (searchQuery.contains(SEARCH_TYPE_OR)) {
        // The plus is escaped because split takes a regular expression.
        String[] orWords = searchQuery.split("\\+");
        for (String word : orWords) {
          // Like the highlighting, this presence check ignores case.
          if (!isEmpty(word) && text.toLowerCase().contains(word.trim().toLowerCase())) {
            if (SEARCH_MATCH_EXACT.equalsIgnoreCase(searchMatch)) {
              text = highlightExactWord(context, text, word.trim());
            } else {
              text = highlightWordPartially(context, text, word.trim());
            }
          }
        }
      }
    }
    return text;
  }

  public static String highlightSearchQuery(Context context, String text, String searchQuery, String searchMatch) {
    if (searchQuery != null && searchMatch != null) {
      // A null query or a null match leaves the text untouched; any match value other than exact
      // match (ignoring case) falls back to partial highlighting.
      if (SEARCH_MATCH_EXACT.equalsIgnoreCase(searchMatch)) {
        text = highlightExactWord(context, text, searchQuery);
      } else {
        text = highlightWordPartially(context, text, searchQuery);
      }
    }

    return text;
  }

  /**
   * Exact matching uses spaces, not regex word boundaries, in three steps: the query at the start
   * followed by a space, each occurrence with spaces on both sides, and the query at the very end
   * after a space. Trace "light and light" with "light": the first step wraps the opening word,
   * the middle step finds no " light ", and the end step wraps the last one. A word with
   * punctuation next to it does not match.
   */
  private static String highlightExactWord(Context context, String text, String searchQuery) {
    // The start test is case-sensitive even though the replacement ignores case. The inserted word
    // is the typed query, not the text's own casing.
    if (text.startsWith(searchQuery + " ")) {
      if (ANDROID_VERSION_N_OR_LATER) {
        text = text.replaceFirst("(?i)" + Pattern.quote(searchQuery) + " ",
                "<b><span style=\"background-color:#FFFF00; color:red;\">" + Matcher.quoteReplacement(searchQuery.trim()) + "</span></b> ");
      } else if (Settings.Theme.isDarkTheme(context)) {
        text = text.replaceFirst("(?i)" + Pattern.quote(searchQuery) + " ",
                "<b><font color='#FFFF00'>" + Matcher.quoteReplacement(searchQuery.trim()) + "</font></b> ");
      } else {
        text = text.replaceFirst("(?i)" + Pattern.quote(searchQuery) + " ",
                "<b><font color='red'>" + Matcher.quoteReplacement(searchQuery.trim()) + "</font></b> ");
      }
    }
    // The surrounding spaces are part of the pattern, so each match consumes them and the
    // replacement puts them back around the markup.
    text = formatExactHighlight(context, text, " " + searchQuery + " ");

    if (text.endsWith(" " + searchQuery)) {
      text = formatExactHighlightFromEnd(context, text, searchQuery);
    }

    return text;
  }

  /**
   * The first pass bolds whole-word hits; the second wraps every case-insensitive occurrence
   * outside a tag, and $0 keeps the original casing. The query is matched and inserted as typed.
   */
  private static String highlightWordPartially(Context context, String text, String searchQuery) {
    // Quoting keeps the query literal both as a pattern and as a replacement, so characters such
    // as . or $ have no special meaning.
    String regex = Pattern.quote(searchQuery);
    searchQuery = Matcher.quoteReplacement(searchQuery);
    // Only N and later get a background colour; older versions fall back to a font colour chosen
    // by theme.
    if (ANDROID_VERSION_N_OR_LATER) {
      text = text.replaceAll(" (?i)" + regex + " ",
              " <b><span style=\"background-color:#FFFF00; color:red;\">" + searchQuery + "</span></b> ");
      return text.replaceAll("(?i)" + regex + OUTSIDE_TAG
              , "<span style=\"background-color:#FFFF00; color:red;\">$0</span>");
    } else {
      if (Settings.Theme.isDarkTheme(context)) {
        text = text.replaceAll(" (?i)" + regex + " ",
                " <b><font color='#FFFF00'>" + searchQuery + "</font></b> ");
        return text.replaceAll("(?i)" + regex + OUTSIDE_TAG,
                "<font color='#FFFF00'>$0</font>");
      } else {
        text = text.replaceAll(" (?i)" + regex + " ",
                " <b><font color='red'>" + searchQuery + "</font></b> ");
        return text.replaceAll("(?i)" + regex + OUTSIDE_TAG, "<font color='red'>$0</font>");
      }
    }
  }

  private static String formatExactHighlight(Context context, String text, String searchQuery) {
    // The query arrives with a leading and a trailing space. trim removes them from the inserted
    // word, and the replacement adds its own spaces back. Case is ignored when matching, but the
    // inserted text is the query as passed.
    String regex = Pattern.quote(searchQuery);
    searchQuery = Matcher.quoteReplacement(searchQuery);
    if (ANDROID_VERSION_N_OR_LATER) {
      return text.replaceAll("(?i)" + regex,
              " <b><span style=\"background-color:#FFFF00; color:red;\">" + searchQuery.trim() + "</span></b> ");
    } else {
      if (Settings.Theme.isDarkTheme(context)) {
        return text.replaceAll("(?i)" + regex,
                " <b><font color='#FFFF00'>" + searchQuery.trim() + "</font></b> ");
      } else {
        return text.replaceAll("(?i)" + regex,
                " <b><font color='red'>" + searchQuery.trim() + "</font></b> ");
      }
    }
  }

  /**
   * Replaces the query at the very end, with the space before it. For example, "a hello" with
   * "hello" becomes "a <b>…hello…</b> ".
   */
  private static String formatExactHighlightFromEnd(Context context, String text, String searchQuery) {
    // Anchored with $ so only a final occurrence is replaced. It is case-sensitive, like the
    // endsWith check that calls it.
    String regex = " " + Pattern.quote(searchQuery) + "$";
    searchQuery = Matcher.quoteReplacement(searchQuery);
    if (ANDROID_VERSION_N_OR_LATER) {
      return text.replaceAll(regex,
              " <b><span style=\"background-color:#FFFF00; color:red;\">" + searchQuery + "</span></b> ");
    } else {
      if (Settings.Theme.isDarkTheme(context)) {
        return text.replaceAll(regex,
                " <b><font color='#FFFF00'>" + searchQuery + "</font></b> ");
      } else {
        return text.replaceAll(regex,
                " <b><font color='red'>" + searchQuery + "</font></b> ");
      }
    }
  }


  private static String highlightTranslationPoints(Context context, String text) {
    // Every digit run, not only markers, is made two levels smaller, bold and coloured, with a
    // space on each side; $0 keeps the digits themselves.
    return text.replaceAll("\\d+", "<small><small><b><font color=" + getPointColor(context) + "> $0 </font></b></small></small>");
  }

  private static String highlightTafseerPoints(Context context, String text) {
    // Same as for translation points but only one level smaller, so tafseer numbers come out a
    // little larger.
    return text.replaceAll("\\d+", "<small><b><font color=" + getPointColor(context) + "> $0 </font></b></small>");
  }

  private static String getPointColor(Context context) {
    // Light yellow on the dark theme, blue otherwise.
    return Settings.Theme.isDarkTheme(context) ? "#FFF59D" : "#0033FF";
  }

  public static void setTextWithFormattedNumbers(TextView textView, String text) {
    // Each digit run gets small bold styling and a trailing non-breaking space, which HTML
    // whitespace collapsing does not remove.
    text = text.replaceAll("\\d+", "<small><b>$0&nbsp;</b></small>");
    setHtmlText(textView, text);
  }

  public static String removeDigits(String text) {
    if (isEmpty(text)) {
      return "";
    } else {
      // Removes every digit, then the empty brackets left behind with zero, one or two spaces
      // inside; e.g. "word (12)" becomes "word ". Brackets that still hold other text stay.
      return text.replaceAll("\\d", "").replace("()", "").replace("( )", "").replace("(  )", "");
    }
  }

  public static String refineText(String text) {
    if (isEmpty(text)) {
      return "";
    }
    // Drops lines that are empty or hold only spaces and tabs, with \n or \r\n endings. This runs
    // before the marker below is turned into line breaks, so those breaks survive even where they
    // form empty lines.
    text = text.replaceAll("(?m)^[ \t]*\r?\n", "");
    text = text.replace("\u00a4", "\n");
    // Fixed phrases become single characters. Each longer form, bracketed or with extra letters,
    // is replaced before the shorter form it contains; otherwise the shorter replacement would
    // leave brackets or fragments behind.
    text = text.replace("(\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0622\u0644\u06c1 \u0648\u0633\u0644\u0645)", "\uFDFA");
    text = text.replace("\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0622\u0644\u06c1 \u0648\u0633\u0644\u0645", "\uFDFA");
    text = text.replace("\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0633\u0644\u0645", "\uFDFA");

    // Same ordering rule for this group: the bracketed and longer variants come first.
    text = text.replace("(\u0639\u0644\u06cc\u06c1\u0645\u0627 \u0627\u0644\u0633\u0644\u0627\u0645)", "\u0611");
    text = text.replace("(\u0639\u0644\u06cc\u06c1\u0645 \u0627\u0644\u0633\u0644\u0627\u0645)", "\u0611");
    text = text.replace("\u0639\u0644\u06cc\u06c1\u0645\u0627 \u0627\u0644\u0633\u0644\u0627\u0645", "\u0611");
    text = text.replace("\u0639\u0644\u06cc\u06c1\u0645 \u0627\u0644\u0633\u0644\u0627\u0645", "\u0611");
    text = text.replace("(\u0639\u0644\u06cc\u06c1 \u0627\u0644\u0633\u0644\u0627\u0645)", "\u0611");
    text = text.replace("\u0639\u0644\u06cc\u06c1 \u0627\u0644\u0633\u0644\u0627\u0645", "\u0611");

    // The first phrase contains the second, so it goes first; the bracketed short form at the end
    // is replaced on its own.
    text = text.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06be\u0645\u0627", "\u0613");
    text = text.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06be\u0645", "\u0613");
    text = text.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06be\u0627", "\u0613");
    text = text.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1", "\u0613");
    text = text.replace("(\u0631\u0636)", "\u0613");

    return text;
  }

}
