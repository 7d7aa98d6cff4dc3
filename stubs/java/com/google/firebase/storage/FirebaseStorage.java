// Stand-in for Firebase Storage (firebase-storage), which no registry serves: objects are
// fetched over HTTP from the server named by the system property stubs.storage.url.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
