/*
 * Holds one update description parsed from JSON, with a getter for each field; getVersionCode is
 * the only getter that converts its value, turning the string version code into an int.
 */
package com.dravazo.JSonEntity;

import android.text.TextUtils;

public class UpdateInfo {
    public String versionName;
    public String versionCode;
    public String updateContent;
    public String updateTime;
    public String updateUrl;
    public String appType;
    public String iosJsPath;
    public int forceUpdate;

    public int getVersionCode() {
        // String.valueOf turns a null field into the text "null", so both null and empty yield 0;
        // any other non-numeric text makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(!TextUtils.isEmpty(String.valueOf(versionCode)) && !"null".equals(String.valueOf(versionCode)) ? versionCode : "0");
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getAppType() {
        return appType;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getIosJsPath() {
        return iosJsPath;
    }
}
