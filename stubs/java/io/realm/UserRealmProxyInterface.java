// Stand-in for io.realm.UserRealmProxyInterface, which Realm's annotation processor generates for com.mm.bean.User: Realm is
// not served. It declares the accessors of User's stored fields, which User implements.
package io.realm;

import java.util.Date;

public interface UserRealmProxyInterface {
    Date realmGet$cdate();

    long realmGet$groupid();

    int realmGet$id();

    int realmGet$idAge();

    String realmGet$identifyId();

    String realmGet$identifyName();

    String realmGet$imId();

    Date realmGet$lastTime();

    String realmGet$login();

    String realmGet$nickname();

    String realmGet$password();

    int realmGet$points();

    boolean realmGet$vs();

    void realmSet$cdate(Date cdate);

    void realmSet$groupid(long groupid);

    void realmSet$id(int id);

    void realmSet$idAge(int idAge);

    void realmSet$identifyId(String identifyId);

    void realmSet$identifyName(String identifyName);

    void realmSet$imId(String imId);

    void realmSet$lastTime(Date lastTime);

    void realmSet$login(String login);

    void realmSet$nickname(String nickname);

    void realmSet$password(String password);

    void realmSet$points(int points);

    void realmSet$vs(boolean vs);
}
