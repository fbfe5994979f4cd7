/*
 * Shows each stored collection by name in a collection_row row.
 */
package com.alvifen.quranemajeedapp.org.ahb.activities.collections;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.ahb.R;
import com.alvifen.quranemajeedapp.org.ahb.adapters.RowsAdapter;
import com.alvifen.quranemajeedapp.org.ahb.models.Collection;

import java.util.List;

/**
 * onClick is not overridden, so RowsAdapter's empty default runs and a tapped collection row does
 * nothing.
 */
public class CollectionsRecyclerAdapter extends RowsAdapter<Collection> {

    public CollectionsRecyclerAdapter(Context context, List<Collection> collections) {
        // collection_row must hold a TextView with id collection_name, which bind looks up on
        // every row.
        super(context, collections, R.layout.collection_row);
    }

    @Override
    protected void bind(View row, Collection collection) {
        ((TextView) row.findViewById(R.id.collection_name)).setText(collection.getCollectionName());
    }
}
