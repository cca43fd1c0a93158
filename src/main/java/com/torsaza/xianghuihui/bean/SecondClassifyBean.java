/*
 * Two-level classify tree: each second-level entry holds its third-level entries with id, name and
 * icon. SecondClassifySectionBean flattens it into header and child rows for the grid.
 */
package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * One second-level classify with its third-level children (key child, may be null).
 */
public class SecondClassifyBean {
    private int id;
    private String classify_name;
    private List<ChildBean> child;

    public int getId() {
        return id;
    }

    public String getClassify_name() {
        return classify_name;
    }

    /**
     * Iterate only after a null check, since a classify without children may have no list at all.
     */
    public List<ChildBean> getChild() {
        return child;
    }

    public static class ChildBean {
        private int id;
        private String classify_name;
        private String icon;

        public int getId() {
            return id;
        }

        public String getClassify_name() {
            return classify_name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
