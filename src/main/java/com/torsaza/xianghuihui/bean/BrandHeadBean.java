/*
 * Section-list entry: the boolean-and-string constructor makes a header row, and the BrandBean
 * constructor makes a brand row.
 */
package com.torsaza.xianghuihui.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class BrandHeadBean extends SectionEntity<ClassifyBrandBean.BrandBean> {

    public BrandHeadBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BrandHeadBean(ClassifyBrandBean.BrandBean brandBean) {
        super(brandBean);
    }
}
