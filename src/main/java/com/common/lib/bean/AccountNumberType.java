/*
 * Groups AccountNumber values under a number type for a sectioned list, and overrides isHeader
 * from JSectionEntity. One constructor stores a list of numbers and the other a single number.
 * Each takes the header flag explicitly.
 */
package com.common.lib.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;

import java.util.ArrayList;

public class AccountNumberType extends JSectionEntity {

    private String numberType;
    /**
     * This is set only by the constructors and has no setter, so an instance's header status is
     * fixed once it is built.
     */
    private boolean isHeader;
    private ArrayList<AccountNumber> accountNumberVoList;
    private AccountNumber accountNumber;

    /**
     * Leaves isHeader false and the other fields null.
     */
    public AccountNumberType() {
    }

    public AccountNumberType(ArrayList<AccountNumber> accountNumberVoList, String numberType, boolean isHeader) {
        this.accountNumberVoList = accountNumberVoList;
        this.numberType = numberType;
        this.isHeader = isHeader;
    }

    public AccountNumberType(String numberType, boolean isHeader, AccountNumber accountNumber) {
        this.numberType = numberType;
        this.isHeader = isHeader;
        this.accountNumber = accountNumber;
    }

    public AccountNumber getAccountNumber() {
        return accountNumber;
    }

    public ArrayList<AccountNumber> getAccountNumberVoList() {
        return accountNumberVoList;
    }

    public String getNumberType() {
        return numberType;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public void setAccountNumber(AccountNumber accountNumber) {
        this.accountNumber = accountNumber;
    }


    public void setAccountNumberVoList(ArrayList<AccountNumber> accountNumberVoList) {
        this.accountNumberVoList = accountNumberVoList;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }
}
