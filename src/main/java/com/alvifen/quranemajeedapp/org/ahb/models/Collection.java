/*
 * Wraps a collection's name, fixed once the object is built.
 */
package com.alvifen.quranemajeedapp.org.ahb.models;

public class Collection {
    private final String collectionName;

    public Collection(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getCollectionName() {
        return collectionName;
    }
}
