/*
 * Hosts the app's index screens in one container and swaps them from a bottom navigation bar. Each
 * tap builds a new fragment from the item id and replaces whatever is showing, so no index
 * fragment is kept or reused between taps. The plain surah list is put in only on first creation;
 * after recreation the fragment manager's restored fragment stays.
 */
package com.alvifen.quranemajeedapp.org.ahb.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alvifen.quranemajeedapp.org.ahb.R;
import com.alvifen.quranemajeedapp.org.ahb.fragments.BookmarksIndexFragment;
import com.alvifen.quranemajeedapp.org.ahb.fragments.CollectionsIndexFragment;
import com.alvifen.quranemajeedapp.org.ahb.fragments.ParahIndexFragment;
import com.alvifen.quranemajeedapp.org.ahb.fragments.SurahIndexFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The start: the five index screens behind a bottom navigation, the Quran list first.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        // Returning true marks the tapped item as selected; a fresh fragment is built even when
        // the item already showing is tapped again.
        navigation.setOnNavigationItemSelectedListener(item -> {
            showFragment(createFragment(item.getItemId()));
            return true;
        });
        // Only null on first creation: on recreation the fragment manager restores the last shown
        // fragment, and replacing it here would reset the screen to the surah list.
        if (savedInstanceState == null) {
            showFragment(new SurahIndexFragment(false));
        }
    }

    /**
     * Every id not matched below, as well as any unknown id, falls back to the surah list in
     * translation mode; the same fragment class with true gives the mushaf surah list.
     */
    private Fragment createFragment(int itemId) {
        if (itemId == R.id.navigation_mushaf) {
            return new SurahIndexFragment(true);
        } else if (itemId == R.id.navigation_parah) {
            return new ParahIndexFragment();
        } else if (itemId == R.id.navigation_bookmarks) {
            return new BookmarksIndexFragment();
        } else if (itemId == R.id.navigation_collections) {
            return new CollectionsIndexFragment();
        }
        return new SurahIndexFragment(false);
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever sits in frame_container, so one index screen shows at a time;
        // commit is asynchronous and takes effect on a later main-thread pass.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
