/*
 * Plain mutable holder that DBHelper fills from the branches table and the screens read back.
 * Every field starts as "", so an object nobody has filled reads as empty text rather than null;
 * DBHelper.search returns such an object when no branch matches.
 */
package com.it.bankinformation.dto;

/**
 * One bank branch: its row id, bank name, IFSC and MICR codes, address, phone and favourite flag.
 */
public class BankInformationDTO {
    /**
     * Text form of the row's integer id, for example "42"; DBHelper.favoritesStatus and
     * unFavoritesStatus take this string back to find the row.
     */
    private String bankId = "";
    private String bankName = "";
    private String ifscCode = "";
    private String micrCode = "";
    private String address = "";
    private String contact = "";
    /**
     * As read by DBHelper this is "yes" or "no", the only values it stores in the column.
     */
    private String favorites = "";

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getMicrCode() {
        return micrCode;
    }

    public void setMicrCode(String micrCode) {
        this.micrCode = micrCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }
}
