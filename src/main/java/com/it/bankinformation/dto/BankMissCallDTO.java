/*
 * Plain holder for one balance-enquiry bank, written into the banks table by
 * DBHelper.insertFavorites and read back by getFavoritesBankList. The strings start as "", so an
 * unset field is stored and shown as empty text. viewAdd starts at 0, meaning an ordinary bank
 * row.
 */
package com.it.bankinformation.dto;

/**
 * One bank's balance-enquiry numbers: missed call, customer care, SMS number and SMS format. A row
 * with viewAdd 1 is an ad placeholder in the list.
 */
public class BankMissCallDTO {
    private String bankName = "";
    private String missCall = "";
    /**
     * Stored in and read from the sms_format column by DBHelper.
     */
    private String smsFromat = "";
    private String customerCare = "";
    private String bySMS = "";
    /**
     * insertFavorites stores "yes" only for a case-insensitive match such as "YES"; null, "" or
     * any other value is stored as "no".
     */
    private String favorites = "";
    /**
     * DBHelper neither stores nor reads this value, so rows read back from the database always
     * have 0.
     */
    private int viewAdd;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getMissCall() {
        return missCall;
    }

    public void setMissCall(String missCall) {
        this.missCall = missCall;
    }

    public String getSmsFromat() {
        return smsFromat;
    }

    public void setSmsFromat(String smsFromat) {
        this.smsFromat = smsFromat;
    }

    public String getCustomerCare() {
        return customerCare;
    }

    public void setCustomerCare(String customerCare) {
        this.customerCare = customerCare;
    }

    public String getBySMS() {
        return bySMS;
    }

    public void setBySMS(String bySMS) {
        this.bySMS = bySMS;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public int getViewAdd() {
        return viewAdd;
    }

    public void setViewAdd(int viewAdd) {
        this.viewAdd = viewAdd;
    }
}
