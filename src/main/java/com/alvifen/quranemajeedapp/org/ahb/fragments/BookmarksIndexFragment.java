/*
 * Shows the saved ayah bookmarks in a vertical list, with a title search box, an empty-state info
 * card and a single Delete All link. onCreateView loads the bookmarks first, and the info card,
 * the search field and the filter all read the shared bookmarks list and adapter fields that this
 * load fills. Each edit in the search box builds a filtered sublist and hands it to the adapter.
 * Confirming Delete All clears storage and reloads the list, which brings the info card back.
 */
package com.alvifen.quranemajeedapp.org.ahb.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.ahb.R;
import com.alvifen.quranemajeedapp.org.ahb.adapters.quran.AyahBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.ahb.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.ahb.data.Settings;
import com.alvifen.quranemajeedapp.org.ahb.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.ahb.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.ahb.utils.AyahBookmarkUtil;
import com.alvifen.quranemajeedapp.org.ahb.utils.AyahUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment shows the list of Bookmarks in the form of RecyclerView
 */
public class BookmarksIndexFragment extends Fragment {
    /**
     * Set from getActivity() in onCreateView and used for every later lookup, toast and dialog.
     */
    private Context context;
    private RecyclerView recyclerView;
    /**
     * The latest list read from storage. It is reassigned on each reload and on each Delete All
     * click, and the search filter walks whichever list is current.
     */
    private List<AyahBookmark> bookmarks;
    private AyahBookmarksRecyclerAdapter adapter;
    private TextView info;
    private EditText editTextSearch;
    private CardView searchCard, infoCard;

    public BookmarksIndexFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_with_info, container, false);
        context = getActivity();

        // Get references
        searchCard = view.findViewById(R.id.search_field_card);
        infoCard = view.findViewById(R.id.info_card);
        info = view.findViewById(R.id.info_text);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Must run before initializeSearchField, which reads bookmarks to decide whether the
        // search card shows at all.
        updateRecyclerView();

        initializeSearchField(view);
        handleScrollForRecyclerView();
        setLinks(view);

        return view;
    }

    /**
     * Updates the contents in the RecyclerView
     */
    private void updateRecyclerView() {
        // Sets adapter to RecyclerView
        bookmarks = AyahBookmarkUtil.getBookmarkList(context);
        // A new adapter is built on each reload rather than updating the old one, so the filter
        // always targets the adapter built here.
        adapter = new AyahBookmarksRecyclerAdapter(context, bookmarks);
        recyclerView.setAdapter(adapter);
        handleInfoText();
    }

    /**
     * With at least one bookmark only the info card is hidden. With none, the text gets the
     * default English font, 14sp placeholder wording and a visible card, so calling this after a
     * delete restores the empty state.
     */
    private void handleInfoText(){
        // Hide info text when bookmarks are available
        if(!bookmarks.isEmpty()){
            infoCard.setVisibility(View.GONE);
            return;
        }

        info.setTypeface(Settings.EnglishFont.getDefaultFont().getFont(context));
        info.setText("Your bookmarks will appear here...");
        info.setTextSize(14.0f);
        info.setVisibility(View.VISIBLE);
        infoCard.setVisibility(View.VISIBLE);
    }

    private void setLinks(View view) {
        // Titles and images are parallel arrays. Index 0 of each is the one Delete All link, and
        // that index is the position the click listener switches on.
        String[] linksTitle = {"Delete All"};
        int[] linksImage = {R.drawable.delete_all};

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
            try {
                switch (position) {
                    case 0:
                        // Get the List of bookmarks
                        bookmarks = AyahBookmarkUtil.getBookmarkList(context);

                        // Show a toast message if the bookmark list is empty
                        if (bookmarks.isEmpty()) {
                            Toast.makeText(context, "No bookmarks available.", Toast.LENGTH_LONG).show();
                            break;
                        }

                        // Create an alert dialog before deleting
                        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
                        alertDialog.setTitle("Delete All Bookmarks");
                        alertDialog.setMessage("Are you sure?");

                        alertDialog.setPositiveButton("YES", (dialog, which) -> {
                            // Storage is cleared first so the following reload reads an empty list
                            // and shows the info card.
                            AyahBookmarkUtil.deleteAllBookmark(context);
                            updateRecyclerView();
                            Toast.makeText(context, "All bookmarks deleted.", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        });

                        alertDialog.setNegativeButton("NO", ((dialog, which) -> {
                            dialog.dismiss();
                        }));

                        alertDialog.create().show();

                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
            }
        });
    }

    private void handleScrollForRecyclerView() {
        // When the listener reports hiding, focus leaves the search box. Showing needs no action.
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Clear focus from EditText
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {
            }
        });
    }

    private void initializeSearchField(View view) {
        // Hide Search Card if bookmarks are empty
        if (bookmarks.isEmpty()) {
            searchCard.setVisibility(View.GONE);
            return;
        }

        searchCard.setVisibility(View.VISIBLE);

        // Get references
        editTextSearch = view.findViewById(R.id.editTextSearch);
        editTextSearch.setText("");
        editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
        editTextSearch.setTypeface(Settings.UrduFont.getSelectedFont(context));
        editTextSearch.setTextSize(15.0f);
        editTextSearch.clearFocus(); // Clear focus

        // Add text change listener
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs the filter on every edit. Deleting the query back to empty passes an empty
            // string, which every text contains, so the full list returns.
            @Override
            public void afterTextChanged(Editable s) {
                // Perform the search with dynamic text
                filter(s.toString());
            }
        });

        // Add focus change listener
        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            // Remove hint on focus
            if (hasFocus) {
                // The hint toggles with focus: blank while the field has focus, the Urdu title
                // prompt once it loses focus.
                editTextSearch.setHint("");
            } else {
                // Set hint on lose focus
                editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    /**
     * Keeps each bookmark whose formatted text contains the lowercased query, e.g. typing "Rahman"
     * searches for "rahman". The result goes only to the adapter while the bookmarks field stays
     * whole, so later edits filter from the full list again.
     */
    private void filter(String text) {
        List<AyahBookmark> filteredList = new ArrayList<>();
        for (AyahBookmark bookmark : bookmarks) {
            if (bookmark.getFormattedText().contains(text.toLowerCase())) {
                filteredList.add(bookmark);
            }
        }
        // Update the RecyclerView with the filtered list
        adapter.filterList(filteredList);
    }
}
