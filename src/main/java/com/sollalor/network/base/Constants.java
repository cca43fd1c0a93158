/*
 * Holds the service addresses as compile-time constants; BaseNetworkApi returns BASE_URL as its
 * formal address and TEST_URL as its test address.
 */
package com.sollalor.network.base;

/**
 * Description: 定义常量  多个url会在这里定义
 */
public class Constants {
    public static final String BASE_URL = "https://mobile.service.example/";
    //测试url
    public static final String TEST_URL = "http://203.0.113.10:8101/";
    public static final String TEST_WEB_URL = "http://test.service.example/";
    public static final String WEB_URL = "https://web.service.example/";
    public static final String Channel_ID = "";
    public static final String BENDI_WEB_VIEW = "http://192.168.0.173:9999";
}
