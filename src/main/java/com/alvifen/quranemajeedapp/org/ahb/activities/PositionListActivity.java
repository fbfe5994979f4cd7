/*
 * onCreate loads the surah index, reads the JSON list stored under the subclass's key, and turns
 * each entry into a row text and a position kept in two parallel lists. Subclasses choose only the
 * key, the reader mode, the empty text, how a row reads and, when entries are not plain strings,
 * where the position is.
 */
package com.alvifen.quranemajeedapp.org.ahb.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvifen.quranemajeedapp.org.ahb.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.ahb.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.ahb.utils.PreferenceUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of the items stored under one key, each at an ayah position, with an empty-state
 * text; a tap opens the reader there.
 */
public abstract class PositionListActivity extends AppCompatActivity {
    /**
     * One service per screen, so the index file is read at most once however many rows call into
     * it.
     */
    protected final AyahTextService textService = new AyahTextService();
    /**
     * Set in onCreate before any row is built; subclasses read it in getRowText.
     */
    protected List<SurahInfo> surahInfoList;

    protected abstract String getListKey();

    protected abstract int getReaderMode();

    protected abstract String getEmptyText();

    protected abstract String getRowText(Object item, int surah, int ayah);

    /**
     * The stored item's "surah:ayah" position.
     */
    protected String getPosition(Object item) {
        // Fits lists whose entries are the position strings themselves.
        return item.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surahInfoList = textService.getSurahInfoList(this);
        JSONArray items = PreferenceUtil.getList(this, getListKey());
        List<String> rows = new ArrayList<>();
        List<String> positions = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            String position = getPosition(items.opt(i));
            // Element 0 is the surah number and element 1 the ayah number; both are passed on to
            // getRowText.
            int[] numbers = PreferenceUtil.parsePosition(position);
            rows.add(getRowText(items.opt(i), numbers[0], numbers[1]));
            // Kept in step with rows, so the click index picks the position of the tapped row.
            positions.add(position);
        }

        TextView info = new TextView(this);
        // Padding is in pixels, not dp.
        info.setPadding(32, 32, 32, 32);
        info.setText(getEmptyText());
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The list view shows info only while the adapter has no rows and hides it otherwise,
        // which is why both views are added to the layout below.
        listView.setEmptyView(info);
        listView.setOnItemClickListener((parent, view, index, id) ->
                ReaderActivity.open(this, getReaderMode(), positions.get(index)));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(info);
        layout.addView(listView);
        setContentView(layout);
    }
}
