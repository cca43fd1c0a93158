package com.torsaza.xianghuihui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permissions the app declares in its manifest.
     */
    public static final class permission {
        /**
         * Name of the app's own permission for JPush messages.
         */
        public static final String JPUSH_MESSAGE="com.torsaza.xianghuihui.permission.JPUSH_MESSAGE";
    }
}
