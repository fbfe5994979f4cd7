/*
 * Shows only the "Search" title and one fixed padded message; it reads no intent extras, takes no
 * input and keeps no state.
 */
package com.alvifen.quranemajeedapp.org.ahb.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the search screen of the larger program: the Quran text, translation and tafseer
 * that it searches are not part of this app.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Search");
        TextView textView = new TextView(this);
        // Same 32-pixel padding as the list screens.
        textView.setPadding(32, 32, 32, 32);
        textView.setText("Search needs the Quran text, which is not part of this app.");
        setContentView(textView);
    }
}
