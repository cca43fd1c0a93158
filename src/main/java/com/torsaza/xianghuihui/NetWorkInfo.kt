/*
 * Gives the network library a fixed version code "1" and debug mode that is always on.
 */
package com.torsaza.xianghuihui

import com.sollalor.network.base.INetworkRequiredInfo

class NetWorkInfo : INetworkRequiredInfo {

    override fun getAppVersionCode(): String? {
        return "1"
    }

    override fun isDebug(): Boolean {
        return true
    }
}
