// Stand-in for the Firebase Realtime Database client: a failed read (the file could not be read or parsed).
package com.google.firebase.database;

public class DatabaseError {
    /**
     * Carries no code or message, unlike the real class.
     */
    DatabaseError() {
    }
}
