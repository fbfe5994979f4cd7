/*
 * Checks the index screens' lists: the surah list's 114 rows and the parah list's 30 rows, what
 * the search field filters them to, and which reader mode and position a tapped row opens. Rows
 * are compared as their TextViews' texts joined by "|".
 */
package com.alvifen.quranemajeedapp.org.ahb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alvifen.quranemajeedapp.org.ahb.activities.MainActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndexListsTest {

    /**
     * Rows are read straight after setText with no idle, so these tests expect the filter to apply
     * within the text change itself.
     */
    private static List<String> search(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.editTextSearch)).setText(text);
        return AppTestSupport.rows(activity);
    }

    @Test
    public void surahListFiltersByNumberAndBothNames() {
        MainActivity activity = AppTestSupport.start(R.id.navigation_quran);
        List<String> rows = AppTestSupport.rows(activity);
        assertEquals("1|Al-Faatiha|الفَاتِحة", rows.get(0));
        // Index 113 is the 114th row; only its start is checked.
        assertTrue(rows.get(113).startsWith("114|An-Naas|"));

        // A digit matches any surah number containing it, so "2" keeps 2 and 12 but drops 3.
        rows = search(activity, "2");
        assertTrue(rows.contains("2|Al-Baqara|البَقَرَة"));
        assertTrue(rows.contains("12|Yusuf|يُوسُف"));
        assertFalse(rows.contains("3|Aal-i-Imraan|آل عِمران"));

        // Name matching ignores case, the Arabic name matches when typed with the same marks, and
        // an empty query brings back all 114 rows.
        assertEquals(Arrays.asList("2|Al-Baqara|البَقَرَة"), search(activity, "BAQARA"));
        assertEquals(Arrays.asList("12|Yusuf|يُوسُف"), search(activity, "يُوسُف"));
        assertEquals(114, search(activity, "").size());
    }

    @Test
    public void parahListShowsThirtyAndFilters() {
        MainActivity activity = AppTestSupport.start(R.id.navigation_parah);
        List<String> rows = AppTestSupport.rows(activity);
        assertEquals(30, rows.size());
        assertEquals("1|Alif Lam Meem|الم", rows.get(0));

        assertEquals(Arrays.asList("3|Tilkal Rusul|تلك الرسل"), search(activity, "tilkal"));
        assertEquals(Arrays.asList("30|Amma Yatasa'aloon|عم"), search(activity, "عم"));
        // Matches keep list order: "3" hits parahs 3, 13, 23 and 30.
        assertEquals(Arrays.asList("3|Tilkal Rusul|تلك الرسل", "13|Wa Ma Ubrioo|وما أبرئ",
                "23|Wa Mali|وما لي", "30|Amma Yatasa'aloon|عم"), search(activity, "3"));
    }

    @Test
    public void rowTapOpensReaderInTheScreensMode() {
        MainActivity activity = AppTestSupport.start(R.id.navigation_quran);
        // Position 1 is surah 2, which opens at its first ayah, "2:1".
        AppTestSupport.tapRow(activity, 1);
        AppTestSupport.assertReaderOpened(activity, ReaderActivity.MODE_TRANSLATION, "2:1");

        activity = AppTestSupport.start(R.id.navigation_mushaf);
        search(activity, "yusuf");
        // Positions count rows of the filtered list, so row 0 after searching "yusuf" is surah 12.
        AppTestSupport.tapRow(activity, 0);
        AppTestSupport.assertReaderOpened(activity, ReaderActivity.MODE_SURAH_MUSHAF, "12:1");

        activity = AppTestSupport.start(R.id.navigation_parah);
        AppTestSupport.tapRow(activity, 2);
        // Row 2 is parah 3, which opens at its first ayah, surah 2 ayah 253, so a parah position
        // is a surah:ayah pair, not a parah number.
        AppTestSupport.assertReaderOpened(activity, ReaderActivity.MODE_PARAH_MUSHAF, "2:253");
    }
}
