// Stand-in for the Firebase Realtime Database client: a reference to the root of the JSON file
// that plays the server. The file is read afresh on each attach.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(FirebaseDatabase database) {
        this.database = database;
    }

    /** While online, posts to the main looper a fresh read of the file: the root's value, or the read error. */
    public void addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        if (!database.online) {
            return;
        }
        // Reads once per attach; a real listener also fires on every later change.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                JsonElement root;
                try (Reader reader = new FileReader(System.getProperty("firebase.database", "stubs/firebase-database.json"))) {
                    root = JsonParser.parseReader(reader);
                } catch (Exception e) {
                    // Any read or parse failure becomes onCancelled, which the real client sends
                    // only for errors such as permission denial.
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                listener.onDataChange(new DataSnapshot(root));
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
