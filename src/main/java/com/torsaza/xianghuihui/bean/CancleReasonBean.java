package com.torsaza.xianghuihui.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One cancel or refund reason; the picker wheel shows its reason text.
 */
public class CancleReasonBean implements IPickerViewData {
    private int id;
    private String reason;

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String getPickerViewText() {
        return reason;
    }
}
