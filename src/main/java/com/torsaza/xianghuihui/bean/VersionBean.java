package com.torsaza.xianghuihui.bean;

/**
 * Version check result, read as public fields from Java (is_check) and Kotlin (the rest).
 * force_update is 1 for a forced update, 0 for one the user may cancel.
 */
public class VersionBean {
    public int is_check;
    public String version_name;
    public String version_content;
    public int force_update;
    public String download_url = "";
}
