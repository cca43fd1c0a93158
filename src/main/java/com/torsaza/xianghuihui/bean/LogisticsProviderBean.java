package com.torsaza.xianghuihui.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One express company: its name (shown in the picker) and its code.
 */
public class LogisticsProviderBean implements IPickerViewData {
    private String express_name;
    private String coding;

    public String getExpress_name() {
        return express_name;
    }

    public String getCoding() {
        return coding;
    }

    @Override
    public String getPickerViewText() {
        return express_name;
    }
}
