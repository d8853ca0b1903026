package com.it.bankinformation.dto;

/**
 * One bank's internet-banking link and its favourite flag. A row with addView 1 is an ad
 * placeholder in the list.
 */
public class NetBankingDTO {
    private String bankName = "";
    private String bankLink = "";
    /**
     * Only a case-insensitive "yes" is stored as a favourite by insertNetBanking.
     */
    private String favorites = "";
    /**
     * Defaults to 0. DBHelper never sets it.
     */
    private int addView;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankLink() {
        return bankLink;
    }

    public void setBankLink(String bankLink) {
        this.bankLink = bankLink;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public int getAddView() {
        return addView;
    }

    public void setAddView(int addView) {
        this.addView = addView;
    }
}
