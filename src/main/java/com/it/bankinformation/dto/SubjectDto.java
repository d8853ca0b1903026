package com.it.bankinformation.dto;

/**
 * One suggested app on the exit screen: name, store link, icon URL, package id and whether it is
 * installed.
 */
public class SubjectDto {
    private String className = "";
    private String classLink = "";
    private String classLogoString = "";
    private String appId = "";
    /**
     * Starts false; only setAppInstall changes it.
     */
    private boolean appInstall;

    /**
     * The arguments are kept as given, so a null argument makes its getter return null despite the
     * "" defaults.
     */
    public SubjectDto(String className, String classLink, String classLogoString, String appId) {
        this.className = className;
        this.classLink = classLink;
        this.classLogoString = classLogoString;
        this.appId = appId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassLink() {
        return classLink;
    }

    public String getClassLogoString() {
        return classLogoString;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isAppInstall() {
        return appInstall;
    }

    public void setAppInstall(boolean appInstall) {
        this.appInstall = appInstall;
    }
}
