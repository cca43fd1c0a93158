package com.torsaza.xianghuihui;

/**
 * Ids of the layout variables (setVariable, notifyPropertyChanged); 0 stands for all of them.
 */
public class BR {
    public static final int _all = 0;
    public static final int ls = 1;
    public static final int vm = 2;
}
