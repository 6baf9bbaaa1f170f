/*
 * Stores the signed-in user's profile and settings flags as one Room row in the table userAble, so
 * they can be read back locally. Each field maps to one column, most under an explicit @ColumnInfo
 * name equal to the field name. Room creates instances through the implicit no-argument
 * constructor and fills them through the getter/setter pairs. The only logic is isVipUser, which
 * tests vipLevel against a single value; everything else is plain storage.
 */
package com.common.lib.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "userAble")
public class CompleteInfoBean{

    //【我的】基本信息完善项状态
    @PrimaryKey()
    @ColumnInfo(name = "id")
    private int id;
    //昵称状态
    @ColumnInfo(name = "nickStats")
    private int nickStats;
    /**
     * Like the other ...Stats fields, a bare int that is 0 when never set; Room stores whatever
     * value the setter received, with no range check.
     */
    @ColumnInfo(name = "processStats")
    private int processStats;
    //性别
    @ColumnInfo(name = "sex")
    private int sex;
    //定位状态
    @ColumnInfo(name = "locStats")
    private int locStats;
    //生日
    @ColumnInfo(name = "birthday")
    private String birthday;
    //手机号状态
    @ColumnInfo(name = "phoneStats")
    private int phoneStats;
    //系统标签
    @ColumnInfo(name = "system")
    private int system;
    /**
     * userId is a String column while memberId further down is an int column; they are separate
     * fields and nothing here ties one to the other.
     */
    @ColumnInfo(name = "userId")
    private String userId;
    // 广告类型
    @ColumnInfo(name = "adType")
    private int adType;
    /**
     * originalUrl and smallUrl are independent String columns; neither is derived from the other,
     * so each must be set on its own.
     */
    @ColumnInfo(name = "originalUrl")
    private String originalUrl;
    @ColumnInfo(name = "smallUrl")
    private String smallUrl;
    @ColumnInfo(name = "realAuth")
    private int realAuth;
    @ColumnInfo(name = "areaCode")
    private String areaCode;
    @ColumnInfo(name = "address")
    private String address;
    /**
     * provinceId, cityId and countryId are kept as separate int columns, and no check here keeps
     * them consistent with each other or with address.
     */
    @ColumnInfo(name = "provinceId")
    private int provinceId;
    @ColumnInfo(name = "cityId")
    private int cityId;
    @ColumnInfo(name = "countryId")
    private int countryId;
    @ColumnInfo(name = "signature")
    private String signature;
    @ColumnInfo(name = "nickName")
    private String nickName;
    /**
     * A boolean field; Room stores it as an integer column, 1 for true and 0 for false, and
     * converts it back on read.
     */
    @ColumnInfo(name = "isRequestFriendList")
    private boolean isRequestFriendList;
    private long writeOffTime;
    @ColumnInfo(name = "token")
    private String token;
    @ColumnInfo(name = "accountId")
    private String accountId;
    /**
     * adTimestamp, realTimestamp and vipTimestamp are longs with 0 as the unset value; their unit
     * is not fixed here and is whatever the setter receives.
     */
    @ColumnInfo(name = "adTimestamp")
    private long adTimestamp;
    @ColumnInfo(name = "realTimestamp")
    private long realTimestamp;
    /**
     * vipLevel is the only field that logic in this class reads, through isVipUser.
     */
    @ColumnInfo(name = "vipLevel")
    private int vipLevel;
    @ColumnInfo(name = "vipTimestamp")
    private long vipTimestamp;
    @ColumnInfo(name = "groupStats")
    private int groupStats;
    @ColumnInfo(name = "friendStats")
    private int friendStats;
    //是否开启根据账号查询添加我为好友
    @ColumnInfo(name = "accountStats")
    private int accountStats;
    /**
     * addMicrocodeStats, addNameCardStats and addGroupStats are separate int columns next to
     * accountStats; each has its own accessor pair, and none depends on another.
     */
    @ColumnInfo(name = "addMicrocodeStats")
    private int addMicrocodeStats;
    @ColumnInfo(name = "addNameCardStats")
    private int addNameCardStats;
    @ColumnInfo(name = "addGroupStats")
    private int addGroupStats;
    //是否更改过帐号
    @ColumnInfo(name = "isChangeAccountId")
    private int isChangeAccountId;
    @ColumnInfo(name = "memberId")
    private int memberId;

    public String getAccountId() {
        return accountId;
    }

    public int getAccountStats() {
        return accountStats;
    }

    public long getAdTimestamp() {
        return adTimestamp;
    }

    public int getAdType() {
        return adType;
    }

    public int getAddGroupStats() {
        return addGroupStats;
    }

    public int getAddMicrocodeStats() {
        return addMicrocodeStats;
    }

    public int getAddNameCardStats() {
        return addNameCardStats;
    }

    public String getAddress() {
        return address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCityId() {
        return cityId;
    }

    public int getCountryId() {
        return countryId;
    }

    public int getFriendStats() {
        return friendStats;
    }

    public int getGroupStats() {
        return groupStats;
    }

    public int getId() {
        return id;
    }

    public int getIsChangeAccountId() {
        return isChangeAccountId;
    }

    public int getLocStats() {
        return locStats;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNickStats() {
        return nickStats;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public int getPhoneStats() {
        return phoneStats;
    }

    public int getProcessStats() {
        return processStats;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getRealAuth() {
        return realAuth;
    }

    public long getRealTimestamp() {
        return realTimestamp;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public int getSystem() {
        return system;
    }

    /**
     * Backed by the telephone field, which is declared at the end of the class.
     */
    public String getTelephone() {
        return telephone;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public long getVipTimestamp() {
        return vipTimestamp;
    }

    public long getWriteOffTime() {
        return writeOffTime;
    }

    public boolean isRequestFriendList() {
        return isRequestFriendList;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountStats(int accountStats) {
        this.accountStats = accountStats;
    }

    public void setAdTimestamp(long adTimestamp) {
        this.adTimestamp = adTimestamp;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAddGroupStats(int addGroupStats) {
        this.addGroupStats = addGroupStats;
    }

    public void setAddMicrocodeStats(int addMicrocodeStats) {
        this.addMicrocodeStats = addMicrocodeStats;
    }

    public void setAddNameCardStats(int addNameCardStats) {
        this.addNameCardStats = addNameCardStats;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setFriendStats(int friendStats) {
        this.friendStats = friendStats;
    }

    public void setGroupStats(int groupStats) {
        this.groupStats = groupStats;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsChangeAccountId(int isChangeAccountId) {
        this.isChangeAccountId = isChangeAccountId;
    }

    public void setLocStats(int locStats) {
        this.locStats = locStats;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNickStats(int nickStats) {
        this.nickStats = nickStats;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setPhoneStats(int phoneStats) {
        this.phoneStats = phoneStats;
    }

    public void setProcessStats(int processStats) {
        this.processStats = processStats;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setRealAuth(int realAuth) {
        this.realAuth = realAuth;
    }

    public void setRealTimestamp(long realTimestamp) {
        this.realTimestamp = realTimestamp;
    }

    /**
     * The setter name drops the is prefix of the field isRequestFriendList and pairs with the
     * getter isRequestFriendList().
     */
    public void setRequestFriendList(boolean requestFriendList) {
        isRequestFriendList = requestFriendList;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipTimestamp(long vipTimestamp) {
        this.vipTimestamp = vipTimestamp;
    }

    public void setWriteOffTime(long writeOffTime) {
        this.writeOffTime = writeOffTime;
    }

    /**
     * Returns true only when vipLevel is exactly 20; any other value, for example 0 when never set
     * or 21, gives false.
     */
    public boolean isVipUser(){
        if(vipLevel == 20){
            return true;
        }
        return false;
    }

    /**
     * Declared after the methods but mapped like every other field, to the column telephone; its
     * place in the source does not exclude it from the entity.
     */
    @ColumnInfo(name = "telephone")
    private String telephone;
}
