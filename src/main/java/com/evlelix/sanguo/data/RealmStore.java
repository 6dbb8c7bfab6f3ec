/*
 * Initializes Realm with the given context and opens one Realm instance on a file named
 * myRealm.realm. The instance is kept for the object's lifetime and returned by getRealm.
 */
package com.evlelix.sanguo.data;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmStore {
    private Realm realm;
    public RealmStore(Context context) {
        com.apkfuns.logutils.LogUtils.d("数据库服务初始化");
        Realm.init(context);
        // When the schema needs a migration, the stored database is deleted and recreated, so its
        // existing data is lost.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                                                .deleteRealmIfMigrationNeeded()
                                                .name("myRealm.realm")
                                                .build();

        realm = Realm.getInstance(realmConfig);
    }

    public Realm getRealm() {
        return realm;
    }
}
