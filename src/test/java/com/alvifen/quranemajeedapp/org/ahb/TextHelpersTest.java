/*
 * Exercises TextUtil's span-based formatting, WordSettings and ViewUtils.viewToBitmap against one
 * TextView built in the Robolectric application. Each test first writes the preferences it needs
 * through PreferenceUtil, then calls the helper under test and reads back the spans it attached.
 * covered() turns every span of a given type into the substring it covers, so assertions compare
 * words instead of offsets. The @After hook resets TextUtil's static alignment flag, which would
 * otherwise outlive the test that set it.
 */
package com.alvifen.quranemajeedapp.org.ahb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alvifen.quranemajeedapp.org.ahb.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.ahb.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.ahb.utils.TextUtil;
import com.alvifen.quranemajeedapp.org.ahb.utils.ViewUtils;
import com.alvifen.quranemajeedapp.org.ahb.utils.WordSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TextHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TextView textView = new TextView(context);

    /**
     * isCenterJustifiedText is static, so it is put back to false after each test instead of
     * keeping whatever the last test left there.
     */
    @After
    public void resetAlignment() {
        TextUtil.isCenterJustifiedText = false;
    }

    /**
     * commit() returns only once the write is done, so the value is in place before the next call
     * reads it.
     */
    private void setPreference(String key, boolean value) {
        PreferenceUtil.getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * For example, "cowboy and cow" with one span over offsets 11 to 14 yields ["cow"]. The order
     * follows what getSpans returns.
     */
    private <T> List<String> covered(Class<T> spanType) {
        Spanned text = (Spanned) textView.getText();
        List<String> words = new ArrayList<>();
        for (T span : text.getSpans(0, text.length(), spanType)) {
            words.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return words;
    }

    /**
     * Builds a query whose source is the translation, so highlighting is applied, and returns the
     * highlighted words.
     */
    private List<String> highlight(String query, String match, String text) {
        TextUtil.setTranslation(context, new AyahQueryDTO(TextUtil.SEARCH_SOURCE_TRANSLATION, query, match), text, textView);
        return covered(BackgroundColorSpan.class);
    }

    @Test
    public void translationSearchHighlightsTheMatchingWords() {
        // An exact match highlights only the standalone "cow" and not the start of "cowboy", and
        // the following line confirms that the text itself is left unchanged.
        assertEquals(Arrays.asList("cow"), highlight("cow", TextUtil.SEARCH_MATCH_EXACT, "cowboy and cow"));
        assertEquals("cowboy and cow", textView.getText().toString());
        // A partial match ignores case and also matches inside "Cowboy".
        assertEquals(Arrays.asList("Cow", "cow"), highlight("cow", TextUtil.SEARCH_MATCH_PARTIAL, "Cowboy and cow"));
        // Each term joined by "&" is highlighted, and the words come back in text order, so "milk"
        // precedes "cow".
        assertEquals(Arrays.asList("milk", "cow"), highlight("cow & milk", TextUtil.SEARCH_MATCH_EXACT, "milk of the cow is white"));
        // With "+", a term that is missing from the text does not stop the present one from being
        // highlighted.
        assertEquals(Arrays.asList("cow"), highlight("cow + horse", TextUtil.SEARCH_MATCH_PARTIAL, "the cow"));
        // Characters that are special in regular expressions, such as "(" here and "$" below, are
        // matched literally.
        assertEquals(Arrays.asList("(light"), highlight("(light", TextUtil.SEARCH_MATCH_PARTIAL, "a (light"));
        assertEquals(Arrays.asList("5$"), highlight("5$", TextUtil.SEARCH_MATCH_EXACT, "pay 5$"));
        // A query whose source is the Quran leaves the translation without highlights.
        TextUtil.setTranslation(context, new AyahQueryDTO(TextUtil.SEARCH_SOURCE_QURAN, "cow", TextUtil.SEARCH_MATCH_EXACT), "the cow", textView);
        assertTrue(covered(BackgroundColorSpan.class).isEmpty());
    }

    @Test
    public void translationAndTafseerPointsAreStyled() {
        // As pinned here, "(1)" loses its brackets while "(6)" keeps them, with spaces added
        // inside.
        TextUtil.setTranslationWithDigits(context, null, "word (1) more (6)", textView);
        assertEquals("word 1 more ( 6 )", textView.getText().toString());
        assertEquals(Arrays.asList("1 ", " 6 "), covered(ForegroundColorSpan.class));
        // Reads the colour span found within the first 8 characters, which covers the first point.
        assertEquals(0xFF0033FF, ((Spanned) textView.getText()).getSpans(0, 8, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(4, covered(RelativeSizeSpan.class).size());

        // With darkTheme on, the point colour changes, and a bare number without brackets is
        // styled as well.
        setPreference("darkTheme", true);
        TextUtil.setTafseer(context, null, "see 12", textView);
        assertEquals(0xFFFFF59D, ((Spanned) textView.getText()).getSpans(0, 6, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(1, covered(RelativeSizeSpan.class).size());
    }

    @Test
    public void arabicTextIsColouredByTajweedRulesWhenShown() {
        // Each of the six coloured rules occurs in this sample; the map keeps one substring per
        // colour, the last span seen for it.
        String text = "إِنَّ مِنْ بَعْدِ مَنْ يَقُولُ مِنْ رَبِّهِمْ مِنْ قَبْلِ الدُّنْيَا";
        // The text is wrapped in <b> tags, and the plain-text comparison below shows that no
        // markup remains once tajweed is off.
        TextUtil.setArabicText(context, textView, "<b>" + text + "</b>");
        Spanned spanned = (Spanned) textView.getText();
        Map<Integer, String> byColor = new HashMap<>();
        for (ForegroundColorSpan span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)) {
            byColor.put(span.getForegroundColor(), spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        }
        assertEquals(6, byColor.size());
        assertEquals("نَّ", byColor.get(context.getColor(R.color.color_ghunna)));
        assertEquals("نْ بَ", byColor.get(context.getColor(R.color.color_iqlab)));
        assertEquals("نْ يَ", byColor.get(context.getColor(R.color.color_idgham)));
        assertEquals("نْ رَ", byColor.get(context.getColor(R.color.color_idghamwo)));
        assertEquals("نْ قَ", byColor.get(context.getColor(R.color.color_ikhfa)));
        assertEquals("بْ", byColor.get(context.getColor(R.color.color_qalqala)));

        // With showTajweed off, the text comes back unchanged and carries no colour spans.
        setPreference("showTajweed", false);
        TextUtil.setArabicText(context, textView, text);
        assertEquals(text, textView.getText().toString());
        assertTrue(covered(ForegroundColorSpan.class).isEmpty());
    }

    @Test
    public void refineAndRemoveDigitsCleanText() {
        // Blank and whitespace-only lines collapse into single line breaks, the separator between
        // "b" and "c" becomes a line break, and the escaped phrases become the single characters
        // shown in the expected value.
        assertEquals("a\nb\nc \uFDFA \u0613", TextUtil.refineText(
                "a\n\n  \nb\u00a4c \u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0633\u0644\u0645 (\u0631\u0636)"));
        assertEquals("", TextUtil.refineText("  "));
        // Only "(12)" is removed, so the spaces on both sides remain and leave a double space.
        assertEquals("word  x", TextUtil.removeDigits("word (12) x"));
        // null yields an empty string instead of an exception.
        assertEquals("", TextUtil.removeDigits(null));
    }

    @Test
    public void justificationFollowsTheStoredAlignment() {
        // With nothing stored, the alignment read here gives no justification.
        TextUtil.updateTextAlignment(context);
        TextUtil.setHtmlText(textView, "text");
        assertEquals(Layout.JUSTIFICATION_MODE_NONE, textView.getJustificationMode());

        // Once justification is stored and reloaded, setHtmlText uses inter-word justification and
        // a left padding of PADDING_OFFSET.
        setPreference("textAlignmentJustified", true);
        TextUtil.updateTextAlignment(context);
        TextUtil.setHtmlText(textView, "text");
        assertEquals(Layout.JUSTIFICATION_MODE_INTER_WORD, textView.getJustificationMode());
        assertEquals(TextUtil.PADDING_OFFSET, textView.getPaddingLeft());
    }

    @Test
    public void wordSettingsReflectStoredPreferences() {
        // Writes all four values in one commit; the two settings left unset check their defaults
        // below.
        PreferenceUtil.getPreferences(context).edit().putBoolean("wordsStyleCombined", true)
                .putBoolean("urduLineSpacing", false).putInt("ayahWordArabicColor", 0xFF112233)
                .putInt("urduTextFontSize", 22).commit();
        WordSettings settings = new WordSettings(context);
        assertTrue(settings.isCombinedWords());
        assertFalse(settings.isApplyLineSpacing());
        assertEquals(0xFF112233, (int) settings.getArabicWordByWordColor());
        // With no stored Urdu colour, the value falls back to the wordByWordUrdu resource colour.
        assertEquals(context.getColor(R.color.wordByWordUrdu), (int) settings.getUrduWordByWordColor());
        assertEquals(22, settings.getUrduFontSize());
        // With no stored Arabic font size, the value defaults to 24.
        assertEquals(24, settings.getArabicFontSize());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewToBitmapDrawsTheMeasuredView() {
        CardView card = new CardView(context);
        card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        card.setCardBackgroundColor(Color.RED);
        card.setRadius(40);
        View plain = new View(context);
        plain.setLayoutParams(new ViewGroup.LayoutParams(50, 40));
        int[][] sizes = {{200, 100}, {50, 40}};
        View[] views = {card, plain};
        // The views are never attached to a window, so each one is measured and laid out by hand
        // to the exact size in sizes, giving viewToBitmap a non-zero size.
        for (int i = 0; i < views.length; i++) {
            views[i].measure(View.MeasureSpec.makeMeasureSpec(sizes[i][0], View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(sizes[i][1], View.MeasureSpec.EXACTLY));
            views[i].layout(0, 0, sizes[i][0], sizes[i][1]);
        }
        Bitmap bitmap = ViewUtils.viewToBitmap(card);
        // The bitmap takes the card's laid-out size of 200 by 100, and its centre pixel (100, 50)
        // is red.
        assertEquals(200, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(100, 50));
        // Outside the card's own 40 px corner, inside the 5dp background drawn behind it.
        assertEquals(Color.RED, bitmap.getPixel(3, 3));
        // A view with no background still comes out opaque black at its centre, not transparent.
        assertEquals(Color.BLACK, ViewUtils.viewToBitmap(plain).getPixel(25, 20));
    }
}
