/*
 * Holds an initialization reply as three strings, challenge, gt and newCaptcha, plus an int
 * success, each stored and returned without checks.
 */
package com.common.lib.bean;

public class VaptchaInitBean {
    private String challenge;
    private String gt;
    private String newCaptcha;
    /**
     * success is an int, not a boolean, and reads as 0 until set; this class gives no meaning to
     * any particular value.
     */
    private int success;

    public String getChallenge() {
        return this.challenge;
    }

    public String getGt() {
        return this.gt;
    }

    public String getNewCaptcha() {
        return this.newCaptcha;
    }

    public int getSuccess() {
        return this.success;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setNewCaptcha(String newCaptcha) {
        this.newCaptcha = newCaptcha;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
