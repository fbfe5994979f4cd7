/*
 * Shows the index of all parahs with a text filter, two quick links and a last-read button.
 * onCreateView loads the parah info list once through AyahTextService and binds it to an adapter.
 * It then wires the search box, scroll handling, links and button. The button reads the manual
 * last-read position from preferences and either jumps straight to the automatic last-read spot or
 * offers a dialog to open the automatic or manual mark or to clear the manual one.
 */
package com.alvifen.quranemajeedapp.org.ahb.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.ahb.R;
import com.alvifen.quranemajeedapp.org.ahb.activities.mushaf.ParahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.ahb.adapters.quran.ParahInfoAdapter;
import com.alvifen.quranemajeedapp.org.ahb.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.ahb.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.ahb.data.Settings;
import com.alvifen.quranemajeedapp.org.ahb.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.ahb.models.ParahInfo;
import com.alvifen.quranemajeedapp.org.ahb.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.ahb.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.ahb.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ParahIndexFragment extends Fragment {
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Used in onCreateView to load the parah list that the adapter and the filter share.
     */
    private final AyahTextService textService = new AyahTextService();
    private List<ParahInfo> parahInfoList;
    private ParahInfoAdapter adapter;
    private EditText editTextSearch;

    public ParahIndexFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parah_mushaf_index, container, false);
        context = getActivity();

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Loaded once per view creation. Filtering never replaces this field, only what the
        // adapter shows.
        parahInfoList = textService.getParahInfoList(context);
        adapter = new ParahInfoAdapter(context, parahInfoList);
        recyclerView.setAdapter(adapter);

        initializeSearchField(view);
        handleScrollForRecyclerView();
        setLinks(view);
        setLastReadButton(view);

        return view;
    }

    private void setLastReadButton(View view) {
        Button lastReadButton = view.findViewById(R.id.open_last_read_button);
        lastReadButton.setText(R.string.open_last_read_parah);
        lastReadButton.setTypeface(Settings.EnglishFont.RUBIK.getFont(context));

        // On Click Listeners
        lastReadButton.setOnClickListener(v -> {
            // The stored manual position is read as a string.
            String manualLastReadPosition = PreferenceUtil.getManualLastReadParahPosition(context);

            // A value of "1:1" goes straight to the automatic last-read parah with no dialog. Any
            // other value opens the three-option dialog.
            if (manualLastReadPosition.equals("1:1")) {
                MenuUtil.goToLastReadParahAuto(context);
            } else {
                showLastReadOptionsInDialog();
            }
        });
    }

    /* Shows dialog box for last read Parah */
    private void showLastReadOptionsInDialog() {
        String optionGotoAutoLastRead = context.getString(R.string.open_auto_last_read_button);
        String optionGotoManualLastRead = context.getString(R.string.open_manual_last_read_button);
        String optionDeleteManualLastRead = context.getString(R.string.clear_manual_last_read_button);
        CharSequence[] options = {optionGotoAutoLastRead, optionGotoManualLastRead, optionDeleteManualLastRead};

        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Option");
        // Items are matched by their text, not by index, so the branches depend on the three
        // option strings staying distinct.
        builder.setItems(options, (dialog, which) -> {
            String selection = options[which].toString();

            if (selection.equalsIgnoreCase(optionGotoManualLastRead)) {
                MenuUtil.goToLastReadParahManual(context);
            } else {
                // Clearing writes position 1, 1 as the manual mark before falling through to the
                // same automatic jump the first option makes.
                if (selection.equalsIgnoreCase(optionDeleteManualLastRead))
                    PreferenceUtil.setLastReadParahPositionManual(context, 1,1);

                MenuUtil.goToLastReadParahAuto(context);
            }
        }).setNegativeButton("Cancel", ((dialog, which) -> {
            dialog.cancel();
        }));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void setLinks(View view) {
        // Parallel arrays: index 0 is Parah Bookmarks and index 1 is Translation, matching the
        // positions in the click switch.
        String[] linksTitle = {"Parah Bookmarks", "Translation"};
        int[] linksImage = {R.drawable.bookmark, R.drawable.resume};

        GridView gridView = view.findViewById(R.id.links_gridview);
        LinksAdapter linksAdapter = new LinksAdapter(context, linksTitle, linksImage);
        gridView.setAdapter(linksAdapter);

        addLinksListener(gridView);
    }

    /**
     * Add links listener to the GridView
     */
    private void addLinksListener(GridView gridView) {
        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            switch (position) {
                case 0:
                    // Opens the parah bookmarks screen as a new activity started from the
                    // fragment's context.
                    Intent parahBookmarksIntent = new Intent(context, ParahMushafBookmarksActivity.class);
                    context.startActivity(parahBookmarksIntent);
                    break;

                case 1:
                    // Jumps to the last-read parah in translation mode.
                    MenuUtil.goToLastReadParahTranslationMode(context);
                    break;

                default: break;
            }
        });
    }

    private void handleScrollForRecyclerView() {
        // Clearing focus on hide drops the cursor from the filter box once the list scrolls, and
        // the show callback does nothing.
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Clear focus from EditText
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {}
        });
    }

    /**
     * Set up without any empty check. The text is cleared before the watcher is registered, so
     * that reset triggers no filter call.
     */
    private void initializeSearchField(View view) {
        // Get references
        editTextSearch = view.findViewById(R.id.editTextSearch);
        editTextSearch.setText("");
        editTextSearch.setHint("Filter Parah List by Number or Name");
        editTextSearch.setTypeface(Settings.EnglishFont.ROBOTO.getFont(context));
        editTextSearch.setTextSize(14.0f);
        editTextSearch.clearFocus();  // Clear focus

        // Add text change listener
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Perform the search with dynamic text
                filter(s.toString());
            }
        });

        // Add focus change listener
        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            // Remove hint on focus
            if(hasFocus){
                // While focused the hint is blank, and it returns when focus is lost.
                editTextSearch.setHint("");
            }else{
                // Set hint on lose focus
                editTextSearch.setHint("Filter Parah List by Number or Name");
            }
        });
    }

    /**
     * Matches the English name or the parah name case-insensitively, or the number as written. For
     * example, typing "2" keeps parahs 2, 12 and 20 through 29, and an empty query keeps all.
     */
    private void filter(String text) {
        List<ParahInfo> filteredList = new ArrayList<>();

        for (ParahInfo info : parahInfoList) {

            if(info.getNameEnglish().toLowerCase().contains(text.toLowerCase())
                    || info.getParahName().toLowerCase().contains(text.toLowerCase())
                    || info.getParahNumber().toString().contains(text))
            {
                filteredList.add(info);
            }
        }

        // Update the RecyclerView with the filtered list
        adapter.filterList(filteredList);
    }
}
