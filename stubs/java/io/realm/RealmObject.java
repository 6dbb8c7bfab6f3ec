// Stand-in for io.realm.RealmObject: Realm is not served. Rows of the stand-in Realm extend it; it needs no members.
package io.realm;

public abstract class RealmObject {
}
