package com.torsaza.xianghuihui.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Brand home page: whether the brand is collected (0 = not), its banner picture and its theme
 * tabs.
 */
public class BrandIndexBean {
    private int is_collection;
    private String banner;
    private List<ThemeBean> theme;

    public int getIs_collection() {
        return is_collection;
    }

    public String getBanner() {
        return banner;
    }

    public List<ThemeBean> getTheme() {
        return theme;
    }

    /**
     * One theme tab. The JSON key id maps onto idX.
     */
    public static class ThemeBean {
        @SerializedName("id")
        private int idX;
        private String name;

        public int getIdX() {
            return idX;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
