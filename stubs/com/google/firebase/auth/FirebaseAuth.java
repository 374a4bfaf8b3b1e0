// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication, not served by the registry).
// A plain sign-in service stand-in: it records that an anonymous sign-in happened; no network.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private boolean signedIn;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized void signInAnonymously() {
        signedIn = true;
    }
}
