/*
 * Keeps collections as a JSON array of names under the COLLECTIONS preference key and builds
 * Collection objects from it on each read. Lookups by name scan the whole list.
 */
package com.alvifen.quranemajeedapp.org.ahb.data;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.ahb.models.Collection;
import com.alvifen.quranemajeedapp.org.ahb.utils.PreferenceUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Collections are stored by name, in the order they were made.
 */
public class CollectionService {

    public List<Collection> getAllCollections(Context context) {
        List<Collection> collections = new ArrayList<>();
        JSONArray names = PreferenceUtil.getList(context, PreferenceUtil.COLLECTIONS);
        for (int i = 0; i < names.length(); i++) {
            // optString turns a non-string entry into its string form, and a missing one into an
            // empty string.
            collections.add(new Collection(names.optString(i)));
        }
        return collections;
    }

    /**
     * Returns null when no collection has this name.
     */
    public Collection getCollectionByName(Context context, String name) {
        for (Collection collection : getAllCollections(context)) {
            // Name matching is exact and case-sensitive, and the first equal name wins if the list
            // holds duplicates.
            if (collection.getCollectionName().equals(name)) {
                return collection;
            }
        }
        return null;
    }

    public void createCollection(Context context, String name) {
        // No check for an existing name is made here before the one-element array is handed to
        // addToList.
        PreferenceUtil.addToList(context, PreferenceUtil.COLLECTIONS, new JSONArray().put(name));
    }
}
