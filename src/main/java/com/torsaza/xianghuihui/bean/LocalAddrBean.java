package com.torsaza.xianghuihui.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One province of the district.json asset, with its cities (ChildBeanX) and their districts
 * (ChildBean) under the key _child. The picker wheel shows the province name.
 */
public class LocalAddrBean implements IPickerViewData {
    private int id;
    private String name;
    private List<ChildBeanX> _child;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildBeanX> get_child() {
        return _child;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class ChildBeanX {
        private int id;
        private String name;
        private List<ChildBean> _child;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChildBean> get_child() {
            return _child;
        }

        public static class ChildBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
