package com.torsaza.xianghuihui.bean;

/**
 * One first-level classify. checked is a local flag for the selected row, not from the server.
 */
public class FirstClassifyBean {
    private int id;
    private String classify_name;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
