package com.torsaza.xianghuihui.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Row of the classify grid: a header with a second-level classify name, or a row wrapping one
 * third-level classify in the inherited t field.
 */
public class SecondClassifySectionBean extends SectionEntity<SecondClassifyBean.ChildBean> {
    private int index;
    private int id;

    /**
     * Header row; index is the header's running number, id the second-level classify id.
     */
    public SecondClassifySectionBean(boolean isHeader, int index, int id, String header) {
        super(isHeader, header);
        this.index = index;
        this.id = id;
    }

    public SecondClassifySectionBean(SecondClassifyBean.ChildBean childBean) {
        super(childBean);
    }
}
