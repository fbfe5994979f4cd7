/*
 * Checks under Robolectric that each bottom navigation item of MainActivity brings up its own
 * screen. The Quran and Mushaf tabs each list 114 rows and label the last-read button differently,
 * and Parah, Bookmarks and Collections put their own fragment into frame_container. Bookmarks and
 * Collections show placeholder text while nothing is stored. It also checks that a Mushaf
 * selection survives recreating the activity. Three small helpers read the fragment in
 * frame_container, the last-read button text and the info text, so each assertion stays one line.
 */
package com.alvifen.quranemajeedapp.org.ahb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvifen.quranemajeedapp.org.ahb.activities.MainActivity;
import com.alvifen.quranemajeedapp.org.ahb.fragments.BookmarksIndexFragment;
import com.alvifen.quranemajeedapp.org.ahb.fragments.CollectionsIndexFragment;
import com.alvifen.quranemajeedapp.org.ahb.fragments.ParahIndexFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachNavigationItemShowsItsScreen() {
        MainActivity activity = AppTestSupport.start(R.id.navigation_quran);
        assertEquals("Open Last Read Ayah", lastReadButton(activity));
        assertEquals(114, AppTestSupport.rows(activity).size());

        activity = AppTestSupport.start(R.id.navigation_mushaf);
        assertEquals("Open Last Read Surah", lastReadButton(activity));
        assertEquals(114, AppTestSupport.rows(activity).size());
        // Built directly rather than through AppTestSupport.start so that the ActivityController
        // is kept, because recreate() is only available on the controller.
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) rotated.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_mushaf);
        // Lets the tab switch finish before recreate() saves and restores the activity state.
        AppTestSupport.idle();
        // Without restored state the recreated activity would return to its default tab and show
        // the Quran label instead.
        assertEquals("Open Last Read Surah", lastReadButton(rotated.recreate().get()));

        activity = AppTestSupport.start(R.id.navigation_parah);
        assertTrue(screen(activity) instanceof ParahIndexFragment);
        assertEquals("Open Last Read Parah", lastReadButton(activity));

        activity = AppTestSupport.start(R.id.navigation_bookmarks);
        assertTrue(screen(activity) instanceof BookmarksIndexFragment);
        assertEquals("Your bookmarks will appear here...", info(activity));

        activity = AppTestSupport.start(R.id.navigation_collections);
        assertTrue(screen(activity) instanceof CollectionsIndexFragment);
        assertEquals("Your collections will appear here...", info(activity));
    }

    /**
     * Returns whichever fragment currently occupies frame_container, or null if none has been
     * added.
     */
    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static String lastReadButton(MainActivity activity) {
        return ((Button) activity.findViewById(R.id.open_last_read_button)).getText().toString();
    }

    private static String info(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.info_text)).getText().toString();
    }
}
