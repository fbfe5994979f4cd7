/*
 * Shows the surah list with a text filter, a last-read button and a grid of shortcut links, in a
 * mushaf or an ayah mode chosen when the fragment is built. onCreateView reads the mode back from
 * the arguments and registers the two activity-result launchers. It then loads the surah list,
 * builds the adapter and wires the search field, scroll listener, links and last-read button.
 * Filtering always starts from the full loaded list and hands the matches to the adapter. The
 * backup links open document pickers through the launchers, and their results write or read the
 * backup and report back on the UI thread with a dialog or a toast.
 */
package com.alvifen.quranemajeedapp.org.ahb.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.ahb.R;
import com.alvifen.quranemajeedapp.org.ahb.activities.mushaf.SurahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.ahb.adapters.quran.SurahInfoAdapter;
import com.alvifen.quranemajeedapp.org.ahb.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.ahb.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.ahb.data.Settings;
import com.alvifen.quranemajeedapp.org.ahb.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.ahb.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.ahb.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.ahb.utils.BackupUtil;
import com.alvifen.quranemajeedapp.org.ahb.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.ahb.utils.PreferenceUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class SurahIndexFragment extends Fragment {

    /**
     * Key for the mode in the arguments bundle; the mode constructor writes it, and onCreateView
     * reads it back.
     */
    private static final String MUSHAF_MODE = "mushafMode";

    /**
     * True selects the mushaf texts, the two links, the two-column grid and the mushaf last-read
     * preferences; false selects the ayah ones.
     */
    private boolean mushafMode;
    /**
     * The hosting activity, set in onCreateView before any other step needs it; the restore path
     * casts it to Activity.
     */
    private Context context;
    private EditText editTextSearch;

    /**
     * The full list as loaded; filter scans this list, not the adapter's current one, so a shorter
     * query widens the result again.
     */
    private List<SurahInfo> surahInfoList;
    private SurahInfoAdapter adapter;

    private final AyahTextService textService = new AyahTextService();

    private RecyclerView recyclerView;

    /**
     * The framework recreates fragments through this no-argument constructor and then hands back
     * their arguments, from which onCreateView takes mushafMode again.
     */
    public SurahIndexFragment() {

    }

    /**
     * Stores the mode both in the field and in the arguments, so a copy rebuilt through the
     * no-argument constructor gets the same mode.
     */
    public SurahIndexFragment(boolean mushafMode) {
        this.mushafMode = mushafMode;
        Bundle arguments = new Bundle();
        arguments.putBoolean(MUSHAF_MODE, mushafMode);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_surah_index, container, false);

        context = getActivity();
        if (getArguments() != null) {
            mushafMode = getArguments().getBoolean(MUSHAF_MODE);
        }

        // The launchers are registered here, before the fragment reaches the started state as the
        // activity result API requires, so the backup dialog can launch them later.
        initResultLaunchers();

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The list is loaded again each time the view is created.
        surahInfoList = textService.getSurahInfoList(context);

        // The adapter starts with the full list; filter later replaces its contents through
        // filterList.
        adapter = new SurahInfoAdapter(context, surahInfoList, mushafMode);
        recyclerView.setAdapter(adapter);

        // Runs after the adapter exists, because typing calls filter, which uses the adapter, and
        // before the scroll listener, whose onHide uses editTextSearch.
        initializeSearchField(view);

        handleScrollForRecyclerView();

        setLinks(view);
        setLastReadButton(view);
        return view;
    }

    private void setLastReadButton(View view) {
        Button lastReadButton = view.findViewById(R.id.open_last_read_button);

        lastReadButton.setText(mushafMode ? "Open Last Read Surah" : "Open Last Read Ayah");
        lastReadButton.setTypeface(Settings.EnglishFont.RUBIK.getFont(context));

        // A manual position of "1:1" counts as no manual mark, so the button goes straight to the
        // automatic position; any other value opens the choice dialog instead.
        lastReadButton.setOnClickListener(view1 -> {
            String manualLastReadPosition = mushafMode ? PreferenceUtil.getManualMushafLastReadPosition(context) : PreferenceUtil.getLastReadManual(context);
            if (manualLastReadPosition.equals("1:1")) {
                gotoAutoLastRead();
            } else {
                showLastReadOptionsInDialog();
            }
        });
    }

    private void showLastReadOptionsInDialog() {
        String optionGotoAutoLastRead = context.getString(R.string.open_auto_last_read_button);
        String optionGotoManualLastRead = context.getString(R.string.open_manual_last_read_button);
        String optionDeleteManualLastRead = context.getString(R.string.clear_manual_last_read_button);

        CharSequence[] options = new CharSequence[]{optionGotoAutoLastRead, optionGotoManualLastRead, optionDeleteManualLastRead};

        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Select Option");

        // Choices are matched by their text, not by index. Any choice other than the manual one
        // ends by opening the automatic position, so the clear option both resets the manual mark
        // and navigates.
        alertDialog.setItems(options, (dialog, which) -> {
            String option = options[which].toString();
            if (option.equalsIgnoreCase(optionGotoManualLastRead)) {
                gotoManualLastRead();
            } else {
                if (option.equalsIgnoreCase(optionDeleteManualLastRead)) {
                    clearManualLastReadPositions();
                }
                gotoAutoLastRead();
            }
        }).setNegativeButton("Cancel", (dialog, which) -> {
            dialog.cancel();
        });
        alertDialog.show();

    }

    private void gotoManualLastRead() {
        if (mushafMode) {
            MenuUtil.goToLastReadMushafManual(context);
        } else {
            MenuUtil.goToLastReadAyahManual(context);
        }
    }

    private void gotoAutoLastRead() {
        if (mushafMode) {
            MenuUtil.goToLastReadMushafAuto(context);
        } else {
            MenuUtil.goToLastReadAyahAuto(context);
        }
    }

    /**
     * Writes surah 1, ayah 1 for the current mode, which the last-read button compares against as
     * "1:1".
     */
    private void clearManualLastReadPositions() {
        if (mushafMode) {
            PreferenceUtil.setLastReadMushafPositionManual(context, 1, 1);
        } else {
            PreferenceUtil.setLastReadManual(context, 1, 1);
        }
    }

    private void setLinks(View view) {
        // Mushaf defaults. Each label array and drawable array must have the same length and
        // order, since the grid position picks the action in addLinksListener.
        String[] linksArray = {"Surah Bookmarks", "Translation"};
        int[] drawableArray = {R.drawable.bookmark, R.drawable.resume};
        if (!mushafMode) {
            linksArray = new String[]{"Go to Ayah", "Search", "Notes", "Backup", "IslamOne", "Website", "Feedback", "Share App"};
            drawableArray = new int[]{R.drawable.jumpto, R.drawable.searchmenu, R.drawable.notes, R.drawable.backup, R.drawable.medal, R.drawable.laptop, R.drawable.chat, R.drawable.sharing};
        }
        GridView linksGridview = view.findViewById(R.id.links_gridview);
        linksGridview.setAdapter(new LinksAdapter(context, linksArray, drawableArray));
        // Mushaf mode shows its 2 links in one row; ayah mode shows its 8 links as two rows of 4.
        linksGridview.setNumColumns(mushafMode ? 2 : 4);
        addLinksListener(linksGridview);
    }

    private void addLinksListener(GridView linksGridview) {
        // The position indexes the arrays set in setLinks, so reordering those arrays means
        // changing these cases to match.
        linksGridview.setOnItemClickListener((parent, view1, position, id) -> {
            if (mushafMode) {
                if (position == 0) {
                    Intent intent = new Intent(context, SurahMushafBookmarksActivity.class);
                    context.startActivity(intent);
                } else if (position == 1) {
                    MenuUtil.goToLastReadSurahTranslationMode(context);
                }
            } else {
                switch (position) {
                    case 0:
                        MenuUtil.showGoToAyahDialog(context);
                        break;
                    case 1:
                        MenuUtil.gotoSearchActivity(context);
                        break;
                    case 2:
                        MenuUtil.gotoNotesActivity(context);
                        break;
                    case 3:
                        showBackupAndRestoreOptions(view1);
                        break;
                    case 4:
                        MenuUtil.showIslamOneIntro(context, true);
                        break;
                    case 5:
                        // Opens the web address in whatever app handles ACTION_VIEW for it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://books.example/tafseer/ahsanulbayan/1/1"));
                        context.startActivity(intent);
                        break;
                    case 6:
                        MenuUtil.openPlayStoreLinkForFeedback(context);
                        break;
                    case 7:
                        MenuUtil.shareApp(context);
                        break;
                }
            }

        });
    }

    private void handleScrollForRecyclerView() {
        // Scrolling that hides the header clears focus from the search field, and the focus
        // listener then puts the hint back.
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {

            }
        });
    }

    private void initializeSearchField(View view) {
        editTextSearch = view.findViewById(R.id.editTextSearch);

        // The field starts empty; the watcher is added only afterwards, so this setText does not
        // run a filter.
        editTextSearch.setText("");
        editTextSearch.setHint("Filter Surah List by Number or Name");
        editTextSearch.setTypeface(Settings.EnglishFont.ROBOTO.getFont(context));
        editTextSearch.setTextSize(14F);

        editTextSearch.clearFocus();
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });
        // The hint is cleared while the field has focus and restored when focus leaves.
        editTextSearch.setOnFocusChangeListener((view1, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("Filter Surah List by Number or Name");
            }
        });
    }

    /**
     * Names match case-insensitively anywhere in English or Arabic, and the number matches as a
     * substring of its digits. For example, "1" keeps surahs 1, 10 to 19, 21, 31 and so on up to
     * 114. Empty text keeps every entry, because contains("") is true.
     */
    private void filter(String text) {
        List<SurahInfo> filterdNames = new ArrayList<>();

        for (SurahInfo surahInfo : surahInfoList) {

            if (surahInfo.getNameEnglish().toLowerCase().contains(text.toLowerCase()) ||
                    surahInfo.getNameArabic().toLowerCase().contains(text.toLowerCase()) ||
                    (surahInfo.getSurahNumber().toString()).contains((text))) {
                filterdNames.add(surahInfo);
            }
        }
        adapter.filterList(filterdNames);
    }

    /**
     * Both launchers are assigned in initResultLaunchers and used from the backup dialog and
     * createBackup().
     */
    ActivityResultLauncher<Intent> restoreBackupResultLauncher;
    ActivityResultLauncher<Intent> createBackupResultLauncher;

    private void initResultLaunchers() {
        // Only an OK result goes on; the URI of the picked text file is passed to restoreBackup.
        restoreBackupResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Uri uri = result.getData().getData();
                restoreBackup(uri);
            }
        });

        // Hands over the whole result Intent; createBackup(Intent) itself checks it and its URI
        // for null.
        createBackupResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                createBackup(result.getData());
            }
        });
    }

    private void restoreBackup(Uri uri) {
        // The restore runs on a background thread, and its true or false result is shown on the UI
        // thread.
        AsyncTask.execute(() -> {
            boolean result = BackupUtil.restoreBackup(context, uri);
            // Posts through the activity kept in context: getActivity() is null once the user has
            // left this screen.
            ((Activity) context).runOnUiThread(() -> {
                if (result) {
                    showAlertDialogWithText(context, "Backup Restored Successfully!");
                } else {
                    Toast.makeText(context, "Error occured while restoring backup", Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    /**
     * Static so it can be used with any context; its single OK button only dismisses the dialog.
     */
    public static void showAlertDialogWithText(Context context, String message) {
        AlertDialog alertDialog = AyahUtil.getAlertDialog(context).create();

        alertDialog.setMessage(message);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                "OK", (dialog, which) -> dialog.dismiss()
        );

        alertDialog.show();
    }

    /**
     * Runs when the user has picked where to save. A null result or a null URI gets the same error
     * toast as a failed write.
     */
    private void createBackup(Intent resultData) {


        // The result data contains a URI for the document or directory that
        // the user selected.
        if (resultData != null && resultData.getData() != null) {
            Uri uri = resultData.getData();
            // Perform operations on the document using its URI.
            // The stream comes from the content resolver, because the chosen location is a
            // document URI and not a file path. Both are closed also when writing fails.
            try (OutputStream outputStream = getActivity().getApplicationContext().getContentResolver().openOutputStream(uri);
                 BufferedWriter bw = new BufferedWriter(new OutputStreamWriter
                        (outputStream))) {

                // The backup text comes from BackupUtil, and the writer encodes it with the
                // platform default charset.
                String backupContent = BackupUtil.getBackupContent(context);
                bw.write(backupContent);
                bw.flush();
                bw.close();
                // The success dialog and its tips are posted to the UI thread of the current
                // activity.
                getActivity().runOnUiThread(() -> showAlertDialogWithText(context, "Backup created successfully!\n\n" +
                        "Tip # 1: You can share the backup file with other app users so they can have the same bookmarks, collections and notes as you have.\n\n" +
                        "Tip # 2: Restoring backup does not affect your existing bookmarks, collections and notes. New ones will be added and nothing will be deleted on restore."));
            } catch (IOException e) {
                // An IOException from opening or writing the stream ends here with a short error
                // toast.
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Error occured while creating backup", Toast.LENGTH_SHORT).show());
            }
        } else {
            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Error occured while creating backup", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * The option strings are final locals with constant values, so they can serve as case labels
     * and are matched by text.
     */
    public void showBackupAndRestoreOptions(View view) {

        final String optionCreateBackup = "Create (Bookmarks, Collections, Notes)";
        final String optionRestoreBackup = "Restore (Bookmarks, Collections, Notes)";

        final CharSequence[] options = {optionCreateBackup, optionRestoreBackup};

        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Select Backup Option");

        alertDialog.setItems(options, (dialog, which) -> {
            String option = options[which].toString();
            switch (option) {
                case optionCreateBackup:
                    createBackup();
                    break;
                case optionRestoreBackup:
                    // Restore asks any app that can supply a plain-text file, through a chooser,
                    // and the picked file comes back to restoreBackupResultLauncher.
                    Intent restoreIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    restoreIntent.setType("text/plain");
                    restoreIntent = Intent.createChooser(restoreIntent, "Choose a backup text file");
                    restoreBackupResultLauncher.launch(restoreIntent);
                    break;
            }

        });
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.cancel();
        });

        alertDialog.show();
    }

    /**
     * Only starts the save-location picker; the file is written later in createBackup(Intent),
     * once the user picks a location.
     */
    private void createBackup() {
        AsyncTask.execute(() -> {
            try {
                Intent createIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                createIntent.addCategory(Intent.CATEGORY_OPENABLE);
                createIntent.setType("text/plain");
                // The suggested name is the app name in lower case with spaces turned into
                // underscores, plus "_backup.txt". For example, "My App" becomes
                // "my_app_backup.txt".
                createIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_name).replace(" ", "_").toLowerCase() + "_backup.txt");
                createBackupResultLauncher.launch(createIntent);
            } catch (Exception ignored) {

            }
        });
    }
}
