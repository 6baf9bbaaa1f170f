/*
 * Describes one payment option in a selection list: its display name, description, icon resource
 * id and whether it is selected.
 */
package com.sk.baselib.bean;

public class PayTypeSelect {
    private boolean isSelect;
    private String payName;
    private String payDes;
    private int resIcon;

    /**
     * Neither constructor sets this, so it stays 0 until setName; it is separate from payName.
     */
    private int name;

    /**
     * Leaves isSelect at its boolean default of false.
     */
    public PayTypeSelect(String payName, String payDes, int resIcon) {
        this.payName = payName;
        this.payDes = payDes;
        this.resIcon = resIcon;
    }

    public PayTypeSelect(boolean isSelect, String payName, String payDes, int resIcon) {
        this.isSelect = isSelect;
        this.payName = payName;
        this.payDes = payDes;
        this.resIcon = resIcon;
    }

    public int getName() {
        return name;
    }

    public String getPayDes() {
        return payDes;
    }

    public String getPayName() {
        return payName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setPayDes(String payDes) {
        this.payDes = payDes;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    /**
     * Nothing here keeps a single option selected, so callers that toggle one option must clear
     * the others themselves.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
