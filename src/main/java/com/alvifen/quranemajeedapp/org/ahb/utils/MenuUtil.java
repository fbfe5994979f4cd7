/*
 * Static actions behind the index screens' buttons, links and dialogs. Each one either starts
 * ReaderActivity in a mode at a "surah:ayah" position read from PreferenceUtil, starts another
 * screen, shows a dialog through AyahUtil's styled builder, or hands an intent to the system.
 * Nothing is kept between calls: every method reads what it needs from the Context and the
 * preferences at the moment it is called.
 */
package com.alvifen.quranemajeedapp.org.ahb.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alvifen.quranemajeedapp.org.ahb.R;
import com.alvifen.quranemajeedapp.org.ahb.activities.NotesActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.ReaderActivity;
import com.alvifen.quranemajeedapp.org.ahb.activities.SearchActivity;
import com.alvifen.quranemajeedapp.org.ahb.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.ahb.models.SurahInfo;

import java.util.List;

/**
 * The actions of the index screens' last-read buttons and links.
 */
public class MenuUtil {

    /**
     * The translation's auto position is read now, so the reader gets "1:1" when none was stored.
     */
    public static void goToLastReadAyahAuto(Context context) {
        ReaderActivity.open(context, ReaderActivity.MODE_TRANSLATION, PreferenceUtil.getLastReadAuto(context));
    }

    public static void goToLastReadAyahManual(Context context) {
        ReaderActivity.open(context, ReaderActivity.MODE_TRANSLATION, PreferenceUtil.getLastReadManual(context));
    }

    public static void goToLastReadMushafAuto(Context context) {
        ReaderActivity.open(context, ReaderActivity.MODE_SURAH_MUSHAF, PreferenceUtil.getAutoMushafLastReadPosition(context));
    }

    public static void goToLastReadMushafManual(Context context) {
        ReaderActivity.open(context, ReaderActivity.MODE_SURAH_MUSHAF, PreferenceUtil.getManualMushafLastReadPosition(context));
    }

    public static void goToLastReadParahAuto(Context context) {
        ReaderActivity.open(context, ReaderActivity.MODE_PARAH_MUSHAF, PreferenceUtil.getAutoLastReadParahPosition(context));
    }

    public static void goToLastReadParahManual(Context context) {
        ReaderActivity.open(context, ReaderActivity.MODE_PARAH_MUSHAF, PreferenceUtil.getManualLastReadParahPosition(context));
    }

    /**
     * Opens the translation at the surah mushaf's auto last-read position.
     */
    public static void goToLastReadSurahTranslationMode(Context context) {
        ReaderActivity.open(context, ReaderActivity.MODE_TRANSLATION, PreferenceUtil.getAutoMushafLastReadPosition(context));
    }

    /**
     * Opens the translation at the parah mushaf's auto last-read position.
     */
    public static void goToLastReadParahTranslationMode(Context context) {
        ReaderActivity.open(context, ReaderActivity.MODE_TRANSLATION, PreferenceUtil.getAutoLastReadParahPosition(context));
    }

    /**
     * Asks for a surah and an ayah number and opens the translation there. Numbers outside 1 to
     * 114, or past the surah's last ayah, get a Toast and open nothing.
     */
    public static void showGoToAyahDialog(Context context) {
        // The number input type lets only digits be typed, so signs and letters can't be entered,
        // though a field can still be left empty.
        EditText surahInput = new EditText(context);
        surahInput.setHint("Surah Number (1-114)");
        surahInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        EditText ayahInput = new EditText(context);
        ayahInput.setHint("Ayah Number");
        ayahInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The vertical layout puts the surah field above the ayah field; setView places it in the
        // dialog's custom area.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(surahInput);
        layout.addView(ayahInput);

        AyahUtil.getAlertDialog(context).setTitle("Go to Ayah").setView(layout)
                .setPositiveButton("Go", (dialog, which) -> {
                    // Surah data is loaded when Go is pressed, not when the dialog opens. Its
                    // size, not a fixed 114, is the upper bound for the surah number.
                    List<SurahInfo> surahInfoList = new AyahTextService().getSurahInfoList(context);
                    int surah = parseNumber(surahInput);
                    int ayah = parseNumber(ayahInput);
                    // The surah checks come first, so get(surah - 1) is only reached with an index
                    // inside the list. Example: "2" and "255" pass and open "2:255"; "1" and "8"
                    // fail because 8 is past surah 1's ayah count.
                    if (surah < 1 || surah > surahInfoList.size() || ayah < 1 || ayah > surahInfoList.get(surah - 1).getAyahCount()) {
                        // The dialog still closes, since a positive button dismisses it by
                        // default, so the user must reopen it to try again.
                        Toast.makeText(context, "Invalid Surah or Ayah Number", Toast.LENGTH_LONG).show();
                    } else {
                        ReaderActivity.open(context, ReaderActivity.MODE_TRANSLATION, surah + ":" + ayah);
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }

    /**
     * 0 for a field that holds no number.
     */
    private static int parseNumber(EditText input) {
        try {
            // trim allows spaces around the number. An empty field, or a value too large for an
            // int, throws NumberFormatException; the 0 returned then fails the range check as a
            // number below 1.
            return Integer.parseInt(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void gotoSearchActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void gotoNotesActivity(Context context) {
        context.startActivity(new Intent(context, NotesActivity.class));
    }

    /**
     * With cancelable false, back presses and outside taps don't close the dialog; only OK
     * dismisses it.
     */
    public static void showIslamOneIntro(Context context, boolean cancelable) {
        AyahUtil.getAlertDialog(context).setTitle("IslamOne").setMessage(R.string.islamone)
                .setCancelable(cancelable)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void openPlayStoreLinkForFeedback(Context context) {
        // ACTION_VIEW on the store address lets the system choose which installed app shows the
        // page.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreLink(context))));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The shared text is the app name, a line break, then the store address.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + "\n" + getStoreLink(context));
        // createChooser wraps the send intent as EXTRA_INTENT and asks the user which app to share
        // with.
        context.startActivity(Intent.createChooser(intent, "Share App"));
    }

    private static String getStoreLink(Context context) {
        // Built from the running package name, so it follows the installed application id.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
