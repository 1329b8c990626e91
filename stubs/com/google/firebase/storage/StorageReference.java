// Stand-in for Firebase Storage, a Google service that is not rebuilt here: a reference that names a
// path and fetches nothing.
package com.google.firebase.storage;

public class StorageReference {
    private final String path;

    public StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path + "/" + pathString);
    }
}
