/*
 * Holds one signed-in user's profile as plain fields with a getter and setter for each, with no
 * validation or derived values; LoginResultBean extends it without adding members. The
 * three-argument constructor fills only uid, faceUrl and nickname. Every other field stays at its
 * Java default (null for strings, 0 for counts) until a setter runs.
 */
package com.pelvario.jiadao.bean;

/**
 * 登陆用户类.
 *
 */


public class User {

    /**
     * uid, faceUrl, token, nickname and signature have no access modifier, so classes in this
     * package can read and write them directly without the setters.
     */
    String uid;
    String faceUrl;
    String token;
    String nickname;
    private int attents;  //关注数
    private int fans; //粉丝数
    private int attented; //被他人关注数
    private int privates; //私密视频数；
    private int privated; //被点赞数
    String signature;  //签名
    private int liveRole;  //直播角色，0普通用户，1教师
    private int coins; //eima币
    private int scores; //eima分
    private int vipLevel; //会员等级，1：黄金会员，2：高级会员，3：VIP会员
    private String vipName; //会员名称
    /**
     * Kept as a String exactly as given; nothing here parses or checks it as a date.
     */
    private String vipDate; //会员到期时间
    /**
     * Distinct from signature above: sign is an int code, while signature is free text.
     */
    private int sign; //标签; 1：教师；2：加V
    private int organId; //所属组织ID

    public User(String uid, String faceUrl, String nickname) {
        this.uid = uid;
        this.faceUrl = faceUrl;
        this.nickname = nickname;
    }

    /**
     * Leaves every field at its default, so getToken returns null and each count returns 0 until
     * set.
     */
    public User() {

    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    /**
     * Returns null until setToken is called, including for users made with the three-argument
     * constructor.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAttents() {
        return attents;
    }

    public void setAttents(int attents) {
        this.attents = attents;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getAttented() {
        return attented;
    }

    public void setAttented(int attented) {
        this.attented = attented;
    }

    public int getPrivates() {
        return privates;
    }

    public void setPrivates(int privates) {
        this.privates = privates;
    }

    public int getPrivated() {
        return privated;
    }

    public void setPrivated(int privated) {
        this.privated = privated;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getLiveRole() {
        return liveRole;
    }

    public void setLiveRole(int liveRole) {
        this.liveRole = liveRole;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getScores() {
        return scores;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getVipDate() {
        return vipDate;
    }

    public void setVipDate(String vipDate) {
        this.vipDate = vipDate;
    }

    public int getOrganId() {
        return organId;
    }

    public void setOrganId(int organId) {
        this.organId = organId;
    }
}
