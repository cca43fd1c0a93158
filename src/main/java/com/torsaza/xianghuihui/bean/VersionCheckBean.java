package com.torsaza.xianghuihui.bean;

/**
 * Latest app version. version_code is a number kept as text; force_updating is 1 for a forced
 * update.
 */
public class VersionCheckBean {
    private String download_url;
    private int force_updating;
    private String version_code;

    public String getDownload_url() {
        return download_url;
    }

    public int getForce_updating() {
        return force_updating;
    }

    public String getVersion_code() {
        return version_code;
    }
}
