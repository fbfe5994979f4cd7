/*
 * Helpers that drive the app under Robolectric and read back its state. start builds MainActivity
 * through its whole lifecycle and switches the bottom navigation, and idle flushes the main looper
 * so posted work takes effect. rows and tapRow bind detached view holders from the shown list's
 * adapter, and the assert helpers read the intents the activity started. tapLink and the dialog
 * helpers idle afterwards; each nextStarted call consumes one queued intent, so checks must match
 * clicks one for one.
 */
package com.alvifen.quranemajeedapp.org.ahb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.ahb.activities.MainActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the started app as a user would: picks a navigation item, reads list rows, taps links.
 */
class AppTestSupport {

    static MainActivity start(int navigationItem) {
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // before the navigation item is picked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(navigationItem);
        // Lets the screen chosen by the navigation item finish its posted work before the caller
        // reads it.
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task now queued on the main looper, so work the app posted, such as a screen
        // switch or a dialog callback, has happened before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts of every row the list shows, its TextViews joined by "|".
     */
    static List<String> rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of view type 0 is made for each position instead of reading the
            // RecyclerView's own children, so rows off screen are read too. This expects the
            // adapter to use a single view type.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    /**
     * A TextView gives its text; a group joins its children's texts with "|" in child order,
     * recursing into nested groups. Every leaf must be a TextView or a ViewGroup, or the cast
     * fails. Example: a row of three TextViews "1", "Al-Faatiha" and the Arabic name gives
     * "1|Al-Faatiha|" followed by that name.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(i > 0 ? "|" : "").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static void tapRow(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Clicks a holder bound for the position, which reaches the app's code only if binding
        // sets the click listener on itemView; no idle follows.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    static void tapLink(MainActivity activity, int position) {
        GridView links = activity.findViewById(R.id.links_gridview);
        // getChildAt counts the grid's laid-out children, so position matches the adapter position
        // only while the grid's first item is shown.
        links.performItemClick(links.getChildAt(position), position, position);
        idle();
    }

    static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns from the queue, so each call yields the next
        // started activity, or null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertReaderOpened(Activity activity, int mode, String position) {
        Intent intent = nextStarted(activity);
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mode, intent.getIntExtra("mode", -1));
        assertEquals(position, intent.getStringExtra("position"));
    }

    static void assertStarted(Activity activity, Class<?> screen) {
        assertEquals(screen.getName(), nextStarted(activity).getComponent().getClassName());
    }

    static AlertDialog latestDialog() {
        // Null before any dialog has been shown; otherwise the most recently shown one, which must
        // be an androidx AlertDialog for the cast to succeed.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Picks an item of the latest dialog's list, as a tap on it would.
     */
    static void chooseDialogItem(int which) {
        // Passes no view, which works when the list's item listener reads only the position.
        latestDialog().getListView().performItemClick(null, which, which);
        idle();
    }

    /**
     * button is one of DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
     */
    static void clickDialogButton(int button) {
        latestDialog().getButton(button).performClick();
        idle();
    }
}
