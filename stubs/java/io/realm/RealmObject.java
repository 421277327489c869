// Stand-in for Realm's RealmObject (Realm's native library can't run on a desktop JVM): an empty base
// class for the model classes, which the stand-in fills by reflection.
package io.realm;

public abstract class RealmObject {
}
