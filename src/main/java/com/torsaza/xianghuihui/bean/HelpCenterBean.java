package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * One help center group (built locally): an icon drawable id, a title and its PDF entries.
 */
public class HelpCenterBean {
    private int img;
    private String title;
    private List<PDFBean> subItems;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PDFBean> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<PDFBean> subItems) {
        this.subItems = subItems;
    }

    /**
     * One help entry: its title and the asset path of its PDF.
     */
    public static class PDFBean {
        private String title;
        private String dir;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }
    }
}
