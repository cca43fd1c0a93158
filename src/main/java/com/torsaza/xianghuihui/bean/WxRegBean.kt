/*
 * Mutable payload returned by wxIsReg, holding tokens, ids and two codes.
 */
package com.torsaza.xianghuihui.bean

data class WxRegBean(
    var access_token: String,
    var open_id: String,
    var union_id: String,
    var code: Int,
    var wxCode: String
)
