// Stand-in for the Firebase Realtime Database client (not served here): a small working replacement
// whose server data is a local JSON file, named by the system property "firebase.database"
// (default stubs/firebase-database.json).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    boolean online = true;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public void goOnline() {
        online = true;
    }

    public void goOffline() {
        online = false;
    }

    /** The root of the database. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this);
    }
}
