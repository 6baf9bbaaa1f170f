/*
 * A plain result holder whose no-argument constructor leaves resultCode at -1, so a result that is
 * never filled in does not read as success.
 */
package com.renvovan.rainbowchat.http.logic.dto;

/**
 * 礼物操作（赠送/兑换）的服务端处理结果：resultCode==0 表示成功，resultValue 为附带值.
 */
public class GiftProcessResult {
    private int resultCode = -1;
    private String resultValue;

    public GiftProcessResult() {
    }

    /**
     * Sets both values as given, with no range check on the code.
     */
    public GiftProcessResult(int resultCode, String resultValue) {
        this.resultCode = resultCode;
        this.resultValue = resultValue;
    }

    public int getResultCode() { return resultCode; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public String getResultValue() { return resultValue; }
    public void setResultValue(String resultValue) { this.resultValue = resultValue; }
}
