// Stand-in for Firebase Storage, a Google service that is not rebuilt here: only the type that
// FramesActivity declares.
package com.google.firebase.storage;

public class FirebaseStorage {
}
