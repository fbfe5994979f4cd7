package com.alvifen.quranemajeedapp.org.ahb;

import static com.alvifen.quranemajeedapp.org.ahb.AppTestSupport.assertReaderOpened;
import static com.alvifen.quranemajeedapp.org.ahb.AppTestSupport.chooseDialogItem;
import static com.alvifen.quranemajeedapp.org.ahb.AppTestSupport.latestDialog;
import static com.alvifen.quranemajeedapp.org.ahb.AppTestSupport.tapLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.ahb.activities.MainActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.NotesActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.PositionListActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.mushaf.ParahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.mushaf.SurahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.ahb.utils.BackupUtil;
import com.alvifen.quranemajeedapp.org.ahb.utils.PreferenceUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Adds the given values to the list stored under key, for example two bookmark positions at
     * once.
     */
    private void store(String key, Object... values) {
        PreferenceUtil.addToList(context, key, new JSONArray(Arrays.asList(values)));
    }

    private String stored(String key) {
        return PreferenceUtil.getList(context, key).toString();
    }

    /**
     * The URI is derived from the content's hash, so different contents in one test get their own
     * URIs.
     */
    private Uri file(String content) {
        Uri uri = Uri.parse("content://files/" + content.hashCode());
        shadowOf(context.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        return uri;
    }

    /**
     * Backups are made and restored off the main thread: waits for what they post back.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of 10 ms sleep, about five seconds plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            // Idles before each check so that callbacks posted back from the worker can run on the
            // main looper.
            AppTestSupport.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private static ShadowActivity.IntentForResult pickFile(MainActivity activity, int option) throws InterruptedException {
        // Link 3 opens the backup dialog; option 0 leads to ACTION_CREATE_DOCUMENT and option 1 to
        // the restore picker, as the tests below show.
        tapLink(activity, 3);
        chooseDialogItem(option);
        ShadowActivity shadow = shadowOf(activity);
        // A one-element array because the lambda can only capture effectively final locals; the
        // intent is stored inside the condition once one is found.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (request[0] = shadow.getNextStartedActivityForResult()) != null);
        return request[0];
    }

    @Test
    public void backupMadeOnScreenRestoresIntoOtherDataWithoutDuplicates() throws Exception {
        store(PreferenceUtil.BOOKMARKS, "2:255", "1:1");
        store(PreferenceUtil.SURAH_MUSHAF_BOOKMARKS, "36:1");
        store(PreferenceUtil.PARAH_MUSHAF_BOOKMARKS, "2:142");
        store(PreferenceUtil.COLLECTIONS, "Duas");
        store(PreferenceUtil.NOTES, new JSONObject().put("position", "2:255").put("text", "Kursi"));
        MainActivity activity = AppTestSupport.start(R.id.navigation_quran);
        // Picking "create backup" must launch a document creator with the suggested file name
        // checked below.
        ShadowActivity.IntentForResult create = pickFile(activity, 0);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        assertEquals("quran_reader_backup.txt", create.intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri backupFile = Uri.parse("content://files/backup");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Bytes written to this URI are captured in memory and reused later as the file to
        // restore.
        shadowOf(context.getContentResolver()).registerOutputStream(backupFile, written);
        // Delivers the chosen file as if the user had picked it, which starts writing the backup.
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(backupFile));
        AppTestSupport.idle();
        assertTrue(latestDialog().isShowing());

        // Clearing all preferences stands in for other data: "2:255" overlaps with the backup,
        // while "3:1" and "Other" do not.
        PreferenceUtil.getPreferences(context).edit().clear().commit();
        store(PreferenceUtil.BOOKMARKS, "2:255", "3:1");
        store(PreferenceUtil.COLLECTIONS, "Other");
        activity = AppTestSupport.start(R.id.navigation_quran);
        ShadowActivity.IntentForResult restore = pickFile(activity, 1);
        // The 8192-byte pipe holds back the file contents, so the restore stays blocked reading
        // while the screen is switched.
        PipedOutputStream restoreFile = new PipedOutputStream();
        shadowOf(context.getContentResolver()).registerInputStream(backupFile, new PipedInputStream(restoreFile, 8192));
        shadowOf(activity).receiveResult(restore.intent, Activity.RESULT_OK, new Intent().setData(backupFile));
        // The user leaves the screen while the restore still reads the file.
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_parah);
        AppTestSupport.idle();
        // The write can block only until the restore thread drains the pipe, and close() marks the
        // end of the data for the reader.
        restoreFile.write(written.toByteArray());
        restoreFile.close();
        waitFor(() -> latestDialog().isShowing());

        // Existing entries keep their order and only new ones are appended, so "2:255" appears
        // once and "1:1" lands after "3:1".
        assertEquals("[\"2:255\",\"3:1\",\"1:1\"]", stored(PreferenceUtil.BOOKMARKS));
        assertEquals("[\"Other\",\"Duas\"]", stored(PreferenceUtil.COLLECTIONS));
        // Lists that were cleared before the restore come back exactly as they were backed up.
        assertEquals("[\"36:1\"]", stored(PreferenceUtil.SURAH_MUSHAF_BOOKMARKS));
        assertEquals("[\"2:142\"]", stored(PreferenceUtil.PARAH_MUSHAF_BOOKMARKS));
        assertEquals("[{\"position\":\"2:255\",\"text\":\"Kursi\"}]", stored(PreferenceUtil.NOTES));
    }

    @Test
    public void aFileThatIsNoBackupIsRefused() throws Exception {
        // A JSON object without the backup keys and a bare array are both refused by returning
        // false.
        assertFalse(BackupUtil.restoreBackup(context, file("{\"other\":[]}")));
        assertFalse(BackupUtil.restoreBackup(context, file("[\"2:255\"]")));

        MainActivity activity = AppTestSupport.start(R.id.navigation_quran);
        ShadowActivity.IntentForResult restore = pickFile(activity, 1);
        // Through the screen, a plain-text file shows the error toast and leaves the bookmarks
        // empty, which reads back as "[]".
        shadowOf(activity).receiveResult(restore.intent, Activity.RESULT_OK, new Intent().setData(file("my notes")));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error occured while restoring backup", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", stored(PreferenceUtil.BOOKMARKS));
    }

    @Test
    public void bookmarksScreenListsFiltersOpensAndDeletesAll() {
        MainActivity activity = AppTestSupport.start(R.id.navigation_bookmarks);
        // With no bookmarks the search card is hidden, and link 0, which deletes all bookmarks,
        // only shows a toast.
        assertEquals(View.GONE, activity.findViewById(R.id.search_field_card).getVisibility());
        tapLink(activity, 0);
        assertEquals("No bookmarks available.", ShadowToast.getTextOfLatestToast());

        store(PreferenceUtil.BOOKMARKS, "2:255", "12:4");
        activity = AppTestSupport.start(R.id.navigation_bookmarks);
        assertEquals(View.GONE, activity.findViewById(R.id.info_card).getVisibility());
        assertEquals(2, AppTestSupport.rows(activity).size());
        ((EditText) activity.findViewById(R.id.editTextSearch)).setText("YUSUF");
        assertEquals(Collections.singletonList("12:4|Yusuf|يُوسُف"), AppTestSupport.rows(activity));
        AppTestSupport.tapRow(activity, 0);
        // Tapping the filtered row opens the reader in translation mode at that bookmark.
        assertReaderOpened(activity, ReaderActivity.MODE_TRANSLATION, "12:4");

        // Confirming the delete dialog empties both the list shown on screen and the stored list.
        tapLink(activity, 0);
        AppTestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("All bookmarks deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppTestSupport.rows(activity).size());
        assertEquals("[]", stored(PreferenceUtil.BOOKMARKS));
    }

    /**
     * Assumes the dialog's custom view holds a layout whose second child is the name field; a
     * change in that layout would break this helper.
     */
    private static void createCollection(MainActivity activity, String name) {
        tapLink(activity, 0);
        ViewGroup custom = latestDialog().findViewById(androidx.appcompat.R.id.custom);
        ((EditText) ((ViewGroup) custom.getChildAt(0)).getChildAt(1)).setText(name);
        AppTestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void collectionsScreenCreatesTrimmedNamesAndRejectsEmptyAndDoubleOnes() {
        MainActivity activity = AppTestSupport.start(R.id.navigation_collections);
        // Leading and trailing spaces are trimmed before the name is stored.
        createCollection(activity, "  Duas  ");
        assertEquals(Collections.singletonList("Duas"), AppTestSupport.rows(activity));
        // A blank name is refused with a toast and the dialog stays open for another try.
        createCollection(activity, "   ");
        assertEquals("Invalid Input. Please Try again", ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog().isShowing());
        // A duplicate name is refused, so only one "Duas" is stored.
        createCollection(activity, "Duas");
        assertEquals("Collection with this name already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"Duas\"]", stored(PreferenceUtil.COLLECTIONS));
        // The screen started empty; once it has grown, scrolling down clears the search focus.
        for (int i = 1; i <= 10; i++) {
            createCollection(activity, "Collection " + i);
        }
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // With 11 rows in a 200 px high list, two scrolls of 50 px reach offset 100, which shows
        // that the list is taller than its view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        list.scrollBy(0, 50);
        list.scrollBy(0, 50);
        assertEquals(100, list.computeVerticalScrollOffset());

        // A collection stored directly appears after a restart, and "PR" matches it without regard
        // to case.
        store(PreferenceUtil.COLLECTIONS, "Prayers");
        activity = AppTestSupport.start(R.id.navigation_collections);
        ((EditText) activity.findViewById(R.id.editTextSearch)).setText("PR");
        assertEquals(Collections.singletonList("Prayers"), AppTestSupport.rows(activity));
    }

    private static ListView list(PositionListActivity screen) {
        // Relies on the content root's first child holding the ListView as its second child.
        return (ListView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void mushafBookmarkAndNotesScreensListRestoredPositionsAndOpenThem() {
        // Before any data is restored, the notes screen shows its empty view with the placeholder
        // text.
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        assertEquals("Your notes will appear here...", ((TextView) list(notes).getEmptyView()).getText().toString());
        assertEquals(View.VISIBLE, list(notes).getEmptyView().getVisibility());

        // A backup with only these three keys is accepted even though it has no bookmarks or
        // collections.
        assertTrue(BackupUtil.restoreBackup(context, file("{\"surahMushafBookmarks\":[\"2:255\"],"
                + "\"parahMushafBookmarks\":[\"3:93\"],\"notes\":[{\"position\":\"1:1\",\"text\":\"Opening\"}]}")));
        // Parallel arrays give, for each screen, the expected first row, the reader mode and the
        // position that a tap should open.
        List<Class<? extends PositionListActivity>> screens = Arrays.asList(SurahMushafBookmarksActivity.class, ParahMushafBookmarksActivity.class, NotesActivity.class);
        String[] rows = {"Al-Baqara - Ayah 255", "Lan Tanaloo - Ayah 3:93", "Al-Faatiha 1:1\nOpening"};
        int[] modes = {ReaderActivity.MODE_SURAH_MUSHAF, ReaderActivity.MODE_PARAH_MUSHAF, ReaderActivity.MODE_TRANSLATION};
        String[] positions = {"2:255", "3:93", "1:1"};
        for (int i = 0; i < screens.size(); i++) {
            PositionListActivity screen = Robolectric.buildActivity(screens.get(i)).setup().get();
            assertEquals(rows[i], list(screen).getItemAtPosition(0));
            assertEquals(View.GONE, list(screen).getEmptyView().getVisibility());
            // Clicks the first row with a null view, which is enough to trigger the screen's item
            // handler.
            list(screen).performItemClick(null, 0, 0);
            assertReaderOpened(screen, modes[i], positions[i]);
        }
    }
}
