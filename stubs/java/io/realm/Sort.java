// Stand-in for io.realm.Sort: Realm is not served; only the members this project calls.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
