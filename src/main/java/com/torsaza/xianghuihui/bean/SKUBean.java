package com.torsaza.xianghuihui.bean;

import java.util.List;

/**
 * The specifications of a goods (for example colour, size), each with its choices (key _child).
 */
public class SKUBean {
    private List<SpecificationBean> specification;

    public List<SpecificationBean> getSpecification() {
        return specification;
    }

    public static class SpecificationBean {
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

        /**
         * One choice of a specification. check is a local flag for the chosen tag.
         */
        public static class ChildBean {
            private int id;
            private String name;
            private boolean check;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
