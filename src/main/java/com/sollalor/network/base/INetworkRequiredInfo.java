package com.sollalor.network.base;

/**
 * Description:
 * 网络请求所需要的信息
 */

public interface INetworkRequiredInfo {
    //返回App版本号  提供给Http请求的Header
    String getAppVersionCode();

    //是否是Debug模式
    boolean isDebug();
}
