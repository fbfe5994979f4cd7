/*
 * Checks the index screens' last-read button, the reader's saving of positions, the go-to-ayah
 * dialog and the link grid. Each test stores positions through PreferenceUtil, clicks through
 * AppTestSupport, and checks the intent queued for the reader. While no manual position is stored,
 * the button opens the auto one directly. Otherwise it lists three choices: auto, manual, and
 * clear the manual position then open auto.
 */
package com.alvifen.quranemajeedapp.org.ahb;

import static com.alvifen.quranemajeedapp.org.ahb.AppTestSupport.assertReaderOpened;
import static com.alvifen.quranemajeedapp.org.ahb.AppTestSupport.assertStarted;
import static com.alvifen.quranemajeedapp.org.ahb.AppTestSupport.chooseDialogItem;
import static com.alvifen.quranemajeedapp.org.ahb.AppTestSupport.latestDialog;
import static com.alvifen.quranemajeedapp.org.ahb.AppTestSupport.tapLink;
import static com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity.MODE_PARAH_MUSHAF;
import static com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity.MODE_SURAH_MUSHAF;
import static com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity.MODE_TRANSLATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.ahb.activities.MainActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.NotesActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.SearchActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.mushaf.ParahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.mushaf.SurahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.ahb.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LastReadAndLinksTest {

    /**
     * Clicks the current screen's last-read button, then lets posted work and any dialog run.
     */
    private static void clickLastRead(MainActivity activity) {
        activity.findViewById(R.id.open_last_read_button).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void translationLastReadOpensAutoOrOffersTheThreeOptions() {
        MainActivity activity = AppTestSupport.start(R.id.navigation_quran);
        PreferenceUtil.setLastReadPosition(activity, MODE_TRANSLATION, false, 2, 5);
        clickLastRead(activity);
        // With the manual position still "1:1", no choice dialog appears and the auto position
        // opens at once.
        assertNull(latestDialog());
        assertReaderOpened(activity, MODE_TRANSLATION, "2:5");

        PreferenceUtil.setLastReadManual(activity, 3, 7);
        clickLastRead(activity);
        // A stored manual position makes the button ask instead, with three items.
        assertEquals(3, latestDialog().getListView().getCount());
        chooseDialogItem(1);
        assertReaderOpened(activity, MODE_TRANSLATION, "3:7");
        clickLastRead(activity);
        chooseDialogItem(0);
        assertReaderOpened(activity, MODE_TRANSLATION, "2:5");
        clickLastRead(activity);
        // Item 2 resets the manual position to "1:1" and opens the auto one.
        chooseDialogItem(2);
        assertEquals("1:1", PreferenceUtil.getLastReadManual(activity));
        assertReaderOpened(activity, MODE_TRANSLATION, "2:5");
    }

    @Test
    public void mushafAndParahButtonsUseTheirOwnPositions() {
        MainActivity activity = AppTestSupport.start(R.id.navigation_mushaf);
        PreferenceUtil.setLastReadPosition(activity, MODE_SURAH_MUSHAF, false, 36, 1);
        // The translation's manual position doesn't affect the mushaf button, which still opens
        // its auto position without asking.
        PreferenceUtil.setLastReadManual(activity, 3, 7);
        clickLastRead(activity);
        assertReaderOpened(activity, MODE_SURAH_MUSHAF, "36:1");
        PreferenceUtil.setLastReadMushafPositionManual(activity, 67, 1);
        clickLastRead(activity);
        chooseDialogItem(1);
        assertReaderOpened(activity, MODE_SURAH_MUSHAF, "67:1");
        clickLastRead(activity);
        chooseDialogItem(2);
        assertEquals("1:1", PreferenceUtil.getManualMushafLastReadPosition(activity));
        // Clearing the mushaf's manual position leaves the translation's manual entry in place.
        assertEquals("3:7", PreferenceUtil.getLastReadManual(activity));

        activity = AppTestSupport.start(R.id.navigation_parah);
        PreferenceUtil.setLastReadParahPositionManual(activity, 3, 93);
        clickLastRead(activity);
        chooseDialogItem(1);
        assertReaderOpened(activity, MODE_PARAH_MUSHAF, "3:93");
        clickLastRead(activity);
        chooseDialogItem(2);
        assertEquals("1:1", PreferenceUtil.getManualLastReadParahPosition(activity));
        // No auto parah position was stored, so clearing the manual one opens the default "1:1".
        assertReaderOpened(activity, MODE_PARAH_MUSHAF, "1:1");
    }

    @Test
    public void readerStoresItsPositionAsAutoAndOnTheButtonAsManual() {
        Intent intent = new Intent().putExtra("mode", MODE_PARAH_MUSHAF).putExtra("position", "2:255");
        // Opening the reader alone saves its position as the auto one for its mode.
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) layout.getChildAt(0)).getText().toString();
        // Ayah 2:255 falls in parah 3, which starts at 2:253, so the header names both the surah
        // and that parah.
        assertTrue(text, text.contains("Al-Baqara") && text.contains("Parah 3: Tilkal Rusul") && text.contains("Ayah 255"));
        assertEquals("2:255", PreferenceUtil.getAutoLastReadParahPosition(reader));
        assertEquals("1:1", PreferenceUtil.getManualLastReadParahPosition(reader));

        ((Button) layout.getChildAt(1)).performClick();
        // The header's button copies the shown position into the manual slot, and the
        // translation's auto slot stays "1:1", so only the reader's own mode is written.
        assertEquals("2:255", PreferenceUtil.getManualLastReadParahPosition(reader));
        assertEquals("1:1", PreferenceUtil.getLastReadAuto(reader));
    }

    private static void goToAyah(MainActivity activity, String surah, String ayah) {
        tapLink(activity, 0);
        // The dialog's custom area holds the LinearLayout, with the surah field first and the ayah
        // field second.
        ViewGroup custom = latestDialog().findViewById(androidx.appcompat.R.id.custom);
        ViewGroup fields = (ViewGroup) custom.getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText(surah);
        ((EditText) fields.getChildAt(1)).setText(ayah);
        AppTestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void goToAyahOpensAValidAyahAndRefusesOthers() {
        MainActivity activity = AppTestSupport.start(R.id.navigation_quran);
        goToAyah(activity, "2", "255");
        assertReaderOpened(activity, MODE_TRANSLATION, "2:255");
        // Rejected cases: surah 115 is past the last surah, ayah 8 is past surah 1's last ayah, 0
        // is below 1, and an empty field reads as 0.
        for (String[] bad : new String[][]{{"115", "1"}, {"1", "8"}, {"0", "1"}, {"", "1"}}) {
            // Cleared so the toast read below comes from this attempt alone.
            ShadowToast.reset();
            goToAyah(activity, bad[0], bad[1]);
            // Null because the valid case's intent was already consumed and a rejected entry
            // starts nothing.
            assertNull(AppTestSupport.nextStarted(activity));
            assertEquals("Invalid Surah or Ayah Number", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void eachLinkOpensWhatItNames() {
        MainActivity activity = AppTestSupport.start(R.id.navigation_quran);
        // Links on the Quran screen: 0 go to ayah, 1 search, 2 notes, 4 the IslamOne text, 5 a
        // fixed web address, 6 the feedback page, 7 share.
        tapLink(activity, 1);
        assertStarted(activity, SearchActivity.class);
        tapLink(activity, 2);
        assertStarted(activity, NotesActivity.class);
        tapLink(activity, 4);
        assertEquals(activity.getString(R.string.islamone),
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        tapLink(activity, 5);
        assertEquals("http://books.example/tafseer/ahsanulbayan/1/1", AppTestSupport.nextStarted(activity).getDataString());
        tapLink(activity, 6);
        Intent feedback = AppTestSupport.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertTrue(feedback.getDataString().endsWith("?id=" + activity.getPackageName()));
        tapLink(activity, 7);
        // Sharing starts a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent share = AppTestSupport.nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.app_name)));

        activity = AppTestSupport.start(R.id.navigation_mushaf);
        PreferenceUtil.setLastReadPosition(activity, MODE_SURAH_MUSHAF, false, 18, 10);
        // On the mushaf screens, link 0 opens that screen's bookmarks and link 1 opens the
        // translation at that screen's auto position, here 18:10, and 2:142 for the parah screen.
        tapLink(activity, 0);
        assertStarted(activity, SurahMushafBookmarksActivity.class);
        tapLink(activity, 1);
        assertReaderOpened(activity, MODE_TRANSLATION, "18:10");

        activity = AppTestSupport.start(R.id.navigation_parah);
        PreferenceUtil.setLastReadPosition(activity, MODE_PARAH_MUSHAF, false, 2, 142);
        tapLink(activity, 0);
        assertStarted(activity, ParahMushafBookmarksActivity.class);
        tapLink(activity, 1);
        assertReaderOpened(activity, MODE_TRANSLATION, "2:142");
    }
}
