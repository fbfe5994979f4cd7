/*
 * Lists the user's collections with a name search, an empty-state info text and a Create
 * Collection link that opens a naming dialog. onCreateView fetches the collections through a
 * CollectionService, then sets up the info text, the search field and the scroll handling, all of
 * which read the shared collections list. Creating a collection trims the name, rejects blank
 * names and names already in use by reopening the dialog, and on success reloads the list and
 * re-runs the empty-state and search setup.
 */
package com.alvifen.quranemajeedapp.org.ahb.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.ahb.R;
import com.alvifen.quranemajeedapp.org.ahb.activities.collections.CollectionsRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.ahb.data.CollectionService;
import com.alvifen.quranemajeedapp.org.ahb.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.ahb.data.Settings;
import com.alvifen.quranemajeedapp.org.ahb.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.ahb.models.Collection;
import com.alvifen.quranemajeedapp.org.ahb.utils.AyahUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment shows the Index of Collections in the form of RecyclerView with info
 */
public class CollectionsIndexFragment extends Fragment {
    private Context context;
    private List<Collection> collections;
    /**
     * Service used for loading the list. The create dialog makes its own instance for lookups and
     * inserts.
     */
    private final CollectionService collectionService = new CollectionService();
    private RecyclerView recyclerView;
    private EditText editTextSearch;
    private CardView searchCard, infoCard;
    private CollectionsRecyclerAdapter adapter;

    public CollectionsIndexFragment() {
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
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Order matters: handleInfoText and initializeSearchField both read collections, which
        // this call fills.
        updateRecyclerView();
        handleInfoText(view);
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
        collections = collectionService.getAllCollections(context);
        // A fresh adapter replaces the previous one on each reload, discarding any filter applied
        // to the old one.
        adapter = new CollectionsRecyclerAdapter(context, collections);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Takes the root view because the info TextView is looked up here rather than held in a field.
     * When any collection exists, only the card is hidden.
     */
    private void handleInfoText(View view) {
        // Hide info text when a collection is available
        if (!collections.isEmpty()) {
            infoCard.setVisibility(View.GONE);
            return;
        }

        TextView infoText = view.findViewById(R.id.info_text);
        infoText.setTypeface(Settings.EnglishFont.getDefaultFont().getFont(context));
        infoText.setText("Your collections will appear here...");
        infoText.setTextSize(14.0f);
        infoText.setVisibility(View.VISIBLE);
    }

    private void setLinks(View view) {
        String[] linksTitle = {"Create Collection"};
        int[] linksImage = {R.drawable.create};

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
            // Only one link exists, so position 0 is Create Collection and other positions do
            // nothing.
            if (position == 0) {
                // Show dialog
                showCreateCollectionDialog();
            }
        });
    }

    private void handleScrollForRecyclerView() {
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
        // Get references
        editTextSearch = view.findViewById(R.id.editTextSearch);
        // Hide Search Card if collections are empty
        if (collections.isEmpty()) {
            // No collections means no search card and no listeners attached yet. The create dialog
            // calls this again once the first collection exists.
            searchCard.setVisibility(View.GONE);
            return;
        }

        searchCard.setVisibility(View.VISIBLE);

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

            // Each edit refilters from the full collections list, and an empty query matches every
            // name.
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
                editTextSearch.setHint("");
            } else {
                // Set hint on lose focus
                editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    private void filter(String text) {
        List<Collection> filteredList = new ArrayList<>();
        for (Collection collection : collections) {
            // Both sides are lowercased, so a query of "DUA" matches a collection named "Morning
            // dua".
            if (collection.getCollectionName().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(collection);
            }
        }
        // Update the RecyclerView with the filtered list
        adapter.filterList(filteredList);
    }

    /**
     * Shows dialog to create a collection
     */
    public void showCreateCollectionDialog() {
        // Builds the dialog content by hand: a vertical layout holding a prompt TextView above a
        // single-line EditText.
        AlertDialog.Builder alert = AyahUtil.getAlertDialog(context);
        CollectionService service = new CollectionService();

        // Create a linear layout with orientation
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Create an EditText for user input of the collection name
        final EditText input = new EditText(context);
        // The text color follows the theme, white on the dark theme and the night primary color
        // otherwise, and is applied to both the prompt and the input.
        int color = (Settings.Theme.isDarkTheme(context)) ? ContextCompat.getColor(context, R.color.white) :
                ContextCompat.getColor(context, R.color.colorPrimaryNight);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(color);
        // LengthFilter stops input at 100 characters, the same limit the prompt states.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        input.setGravity(Gravity.RIGHT);

        // Create a TextView for message to the user
        TextView message = new TextView(context);
        message.setText("\n   Enter Collection Name (Max 100 characters)");
        message.setTextColor(color);

        // Add the TextView and EditText to the layout
        layout.addView(message);
        layout.addView(input);

        alert.setView(layout);
        alert.setTitle("Create Collection");

        alert.setPositiveButton("Create", (dialog, whichButton) -> {
            // Trimmed so a name made only of spaces counts as empty and is rejected.
            String collectionName = input.getText().toString().trim();

            if (!collectionName.isEmpty()) {
                // Check if collection name is already exists
                if (service.getCollectionByName(context, collectionName) == null) {
                    service.createCollection(context, collectionName);
                    updateRecyclerView();
                    // The first collection takes the empty-state card away and brings the search
                    // card in.
                    handleInfoText(getView());
                    // A size of 1 means the list was empty before this create, so the search field
                    // was never set up and is initialized now. Later creates skip this because the
                    // field is already set up.
                    if (collections.size() == 1) {
                        initializeSearchField(getView());
                    }
                } else {
                    // Show toast message and ask again to enter the name
                    Toast.makeText(context, "Collection with this name already exists", Toast.LENGTH_LONG).show();
                    // Reopening the dialog is how the user retries, and the toast explains why the
                    // name was refused.
                    showCreateCollectionDialog();
                }
            } else {
                // Show toast message and ask again to enter the name
                Toast.makeText(context, "Invalid Input. Please Try again", Toast.LENGTH_LONG).show();
                showCreateCollectionDialog();
            }
        });
        alert.setNegativeButton("Cancel", (dialog, whichButton) -> {
            // Cancel closes the dialog without touching storage.
            dialog.cancel();
        });

        alert.show();
    }
}
