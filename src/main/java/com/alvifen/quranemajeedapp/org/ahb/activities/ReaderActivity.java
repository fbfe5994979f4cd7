/*
 * Opens at one ayah position in one of three modes, shows the surah's number and names, the parah
 * as well in parah mode, and the ayah number. Every creation writes that position as the mode's
 * automatic last-read position, and the button writes the same position as the manual one. Other
 * screens reach it only through open, which puts the mode and position into the intent extras.
 */
package com.alvifen.quranemajeedapp.org.ahb.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvifen.quranemajeedapp.org.ahb.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.ahb.models.ParahInfo;
import com.alvifen.quranemajeedapp.org.ahb.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.ahb.utils.PreferenceUtil;

/**
 * Stand-in for the reading screens of the larger program (Quran text, translation, tafseer and
 * mushaf pages), which are not part of this app. It shows the mode and the position it was opened
 * at, keeps that position as the mode's auto last-read position, and its one button keeps it as
 * the mode's manual last-read position.
 */
public class ReaderActivity extends AppCompatActivity {
    /**
     * The mode values index MODE_NAMES, so they must stay 0, 1 and 2.
     */
    public static final int MODE_TRANSLATION = 0;
    public static final int MODE_SURAH_MUSHAF = 1;
    public static final int MODE_PARAH_MUSHAF = 2;
    /**
     * Same order as the MODE_ constants; a mode outside 0 to 2 throws when the title is set.
     */
    private static final String[] MODE_NAMES = {"Translation", "Surah Mushaf", "Parah Mushaf"};
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_POSITION = "position";

    /**
     * Opens the reader in the given mode at a "surah:ayah" position.
     */
    public static void open(Context context, int mode, String position) {
        context.startActivity(new Intent(context, ReaderActivity.class)
                .putExtra(EXTRA_MODE, mode).putExtra(EXTRA_POSITION, position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without a mode opens in translation mode.
        int mode = getIntent().getIntExtra(EXTRA_MODE, MODE_TRANSLATION);
        int[] position = PreferenceUtil.parsePosition(getIntent().getStringExtra(EXTRA_POSITION));
        int surah = position[0];
        int ayah = position[1];
        setTitle(MODE_NAMES[mode]);

        AyahTextService textService = new AyahTextService();
        // surah - 1 assumes the index lists surahs in order from 1.
        SurahInfo surahInfo = textService.getSurahInfoList(this).get(surah - 1);
        String text = surahInfo.getSurahNumber() + ". " + surahInfo.getNameEnglish() + "\n" + surahInfo.getNameArabic();
        // Only parah mode shows the parah; for "2:142" the text gains a line "Parah <n>: <English
        // name> <parah name>" for the last parah starting at or before 2:142.
        if (mode == MODE_PARAH_MUSHAF) {
            ParahInfo parahInfo = textService.getParahInfo(this, surah, ayah);
            text += "\nParah " + parahInfo.getParahNumber() + ": " + parahInfo.getNameEnglish() + " " + parahInfo.getParahName();
        }
        TextView textView = new TextView(this);
        textView.setTextSize(20f);
        textView.setText(text + "\nAyah " + ayah);

        Button manualButton = new Button(this);
        manualButton.setText("Save as Manual Last Read");
        // The lambda captures the position the screen opened at, so the manual save always stores
        // that ayah.
        manualButton.setOnClickListener(view -> PreferenceUtil.setLastReadPosition(this, mode, true, surah, ayah));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        layout.addView(textView);
        layout.addView(manualButton);
        setContentView(layout);

        // Runs on every onCreate, including recreation after rotation, so the automatic position
        // is written again each time; false marks it as the non-manual slot.
        PreferenceUtil.setLastReadPosition(this, mode, false, surah, ayah);
    }
}
