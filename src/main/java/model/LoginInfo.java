/*
 * Holds four strings from a login step: a one-key login access token, the account uid, an operator
 * value and a sign value, with plain accessors and no validation.
 */
package model;

public class LoginInfo {
    //一键登录token
    private String accessToken;
    //账号的uid
    private String uid;
    private String operator;
    private String sign;


    public String getAccessToken() {
        return accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getOperator() {
        return operator;
    }

    public String getSign() {
        return sign;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
