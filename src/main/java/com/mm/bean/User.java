/*
 * Holds one user's profile as a Realm model object that also serves as a display item. Fields
 * marked @Ignore (user type, region, signature, level, title, tag, exp, social accounts,
 * verification reason, userinfoid) are plain Java state that their getters and setters read and
 * write directly. The public accessors and toString reach the remaining fields through the
 * realmGet$/realmSet$ pairs of UserRealmProxyInterface. Replacing those pairs therefore changes
 * where every persisted value comes from. The IDisplayItem methods expose the title and the
 * nickname, and return null for content and avatar.
 */
package com.mm.bean;

import com.evlelix.support.model.IDisplayItem;
import com.fasterxml.jackson.annotation.JsonView;

import io.realm.annotations.Ignore;
import io.realm.RealmObject;
import io.realm.UserRealmProxyInterface;

import java.util.Date;

/**
 * A new persisted field follows the pattern used here: the field itself, a realmGet$/realmSet$
 * pair, and public accessors that call that pair rather than touching the field.
 */
public class User extends RealmObject implements IDisplayItem, UserRealmProxyInterface {
    /**
     * 身份证
     */
    private String identifyId;
    /**
     * 姓名
     */
    private String identifyName;
    /**
     * 年龄
     */
    private int idAge;
    /**
     * 用户名(手机号)
     */
    private String login;
    /**
     * ID
     */
    @JsonView
    private int id;
    /**
     * 用户信息表对应的用户表信息ID
     */
    @Ignore
    private int userinfoid;
    /**
     * 环信ID
     */
    private String imId;
    /**
     * 登录密码
     */
    private String password;
    /**
     * 用户昵称
     */
    @JsonView
    private String nickname;
    /**
     * 用户类型
     */
    @Ignore
    private UserType ut;
    /**
     * 省份
     */
    @Ignore
    private String province;
    /**
     * 城市
     */
    @Ignore
    private String city;
    /**
     * 个性签名
     */
    @Ignore
    private String signature;
    /**
     * 用户等级
     */
    @JsonView
    @Ignore
    private int level;
    /**
     * 用户头衔
     */
    @JsonView
    @Ignore
    private String title;
    /**
     * 用户标签
     */
    @JsonView
    @Ignore
    private String tag;
    /**
     * 注册时间
     */
    private Date cdate;
    /**
     * 上次登录时间
     */
    private Date lastTime;
    /**
     * 积分
     */
    private int points;
    /**
     * 经验值
     */
    @Ignore
    private int exp;
    /**
     * 用户组
     */
    private long groupid;
    /**
     * 用户QQ
     */
    @Ignore
    private String qq;
    /**
     * 微信
     */
    @Ignore
    private String weixin;
    /**
     * 新浪微博
     */
    @Ignore
    private String weibo;
    /**
     * 验证注释
     */
    @Ignore
    private String vsReason;
    /**
     * 验证状态 true 认证通过;false 未通过
     */
    private boolean vs;

    /**
     * Returns null until set; neither this accessor nor the setter validates the value.
     */
    public String getIdentifyId() {
        return realmGet$identifyId();
    }

    public void setIdentifyId(String identifyId) {
        realmSet$identifyId(identifyId);
    }

    public String getIdentifyName() {
        return realmGet$identifyName();
    }

    public void setIdentifyName(String identifyName) {
        realmSet$identifyName(identifyName);
    }

    /**
     * idAge is a primitive int, so an age that was never set reads as 0 rather than null.
     */
    public int getIdAge() {
        return realmGet$idAge();
    }

    public void setIdAge(int idAge) {
        realmSet$idAge(idAge);
    }

    public String getLogin() {
        return realmGet$login();
    }

    public void setLogin(String login) {
        realmSet$login(login);
    }

    /**
     * id is also a primitive whose unset value is 0; it is the first entry printed by toString.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getUserinfoid() {
        return userinfoid;
    }

    public void setUserinfoid(int userinfoid) {
        this.userinfoid = userinfoid;
    }

    public String getImId() {
        return realmGet$imId();
    }

    public void setImId(String imId) {
        realmSet$imId(imId);
    }

    public String getNickname() {
        return realmGet$nickname();
    }

    public void setNickname(String nickname) {
        realmSet$nickname(nickname);
    }

    public UserType getUt() {
        return ut;
    }

    public void setUt(UserType ut) {
        this.ut = ut;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Through the base realmGet$cdate this returns the field's own Date object, so mutating that
     * Date changes the cdate held by this user.
     */
    public Date getCdate() {
        return realmGet$cdate();
    }

    public void setCdate(Date cdate) {
        realmSet$cdate(cdate);
    }

    public Date getLastTime() {
        return realmGet$lastTime();
    }

    public void setLastTime(Date lastTime) {
        realmSet$lastTime(lastTime);
    }

    public int getPoints() {
        return realmGet$points();
    }

    public void setPoints(int points) {
        realmSet$points(points);
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    /**
     * groupid is the only long field; when unset it reads as 0.
     */
    public long getGroupid() {
        return realmGet$groupid();
    }

    public void setGroupid(long groupid) {
        realmSet$groupid(groupid);
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getVsReason() {
        return vsReason;
    }

    public void setVsReason(String vsReason) {
        this.vsReason = vsReason;
    }

    /**
     * vs defaults to false, so a user whose flag was never set counts as not verified.
     */
    public boolean isVs() {
        return realmGet$vs();
    }

    public void setVs(boolean vs) {
        realmSet$vs(vs);
    }

    public String getPassword() {
        return realmGet$password();
    }

    /**
     * Stores the value exactly as given, including null; this class does no hashing or checking.
     */
    public void setPassword(String password) {
        realmSet$password(password);
    }


    /**
     * This class supplies no body text for the display item, so callers always receive null.
     */
    @Override
    public String getContent() {
        return null;
    }

    /**
     * getter for {@link #nickname}.
     *
     * @return nickname
     */
    @Override
    public String getGadget() {
        // Goes through getNickname, so the gadget text follows the same realmGet$nickname path as
        // the nickname itself.
        return this.getNickname();
    }

    @Override
    public String getAvatar() {
        // No avatar is held on this class, so this is always null.
        return null;
    }

    @Override
    public String toString() {
        // Lists every field except password, identifyId, identifyName and idAge. Persisted values
        // are read through realmGet$ and ignored ones directly, and a null string prints as null
        // inside the quotes.
        return "User{" +
                "id=" + realmGet$id() +
                ", userinfoid=" + userinfoid +
                ", imId='" + realmGet$imId() + '\'' +
                ", login='" + realmGet$login() + '\'' +
                ", nickname='" + realmGet$nickname() + '\'' +
                ", ut=" + ut +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", signature='" + signature + '\'' +
                ", level=" + level +
                ", title='" + title + '\'' +
                ", tag='" + tag + '\'' +
                ", cdate=" + realmGet$cdate() +
                ", lastTime=" + realmGet$lastTime() +
                ", points=" + realmGet$points() +
                ", exp=" + exp +
                ", groupid=" + realmGet$groupid() +
                ", qq='" + qq + '\'' +
                ", weixin='" + weixin + '\'' +
                ", weibo='" + weibo + '\'' +
                ", vsReason='" + vsReason + '\'' +
                ", vs=" + realmGet$vs() +
                '}';
    }

    /**
     * Plain field reads that implement UserRealmProxyInterface. The public getters and toString
     * depend on them, so changing one of these changes what both report.
     */
    @Override
    public Date realmGet$cdate() {
        return cdate;
    }

    @Override
    public long realmGet$groupid() {
        return groupid;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$idAge() {
        return idAge;
    }

    @Override
    public String realmGet$identifyId() {
        return identifyId;
    }

    @Override
    public String realmGet$identifyName() {
        return identifyName;
    }

    @Override
    public String realmGet$imId() {
        return imId;
    }

    @Override
    public Date realmGet$lastTime() {
        return lastTime;
    }

    @Override
    public String realmGet$login() {
        return login;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public int realmGet$points() {
        return points;
    }

    @Override
    public boolean realmGet$vs() {
        return vs;
    }

    /**
     * Plain assignments with no checks, accepting null for object types; the public setters
     * delegate here.
     */
    @Override
    public void realmSet$cdate(Date cdate) {
        this.cdate = cdate;
    }

    @Override
    public void realmSet$groupid(long groupid) {
        this.groupid = groupid;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$idAge(int idAge) {
        this.idAge = idAge;
    }

    @Override
    public void realmSet$identifyId(String identifyId) {
        this.identifyId = identifyId;
    }

    @Override
    public void realmSet$identifyName(String identifyName) {
        this.identifyName = identifyName;
    }

    @Override
    public void realmSet$imId(String imId) {
        this.imId = imId;
    }

    @Override
    public void realmSet$lastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public void realmSet$login(String login) {
        this.login = login;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }

    @Override
    public void realmSet$points(int points) {
        this.points = points;
    }

    @Override
    public void realmSet$vs(boolean vs) {
        this.vs = vs;
    }
}
