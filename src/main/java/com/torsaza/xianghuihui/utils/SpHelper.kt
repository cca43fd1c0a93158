/*
 * Keeps the login token in the "user" SPUtils preferences file; clean wipes every key in that
 * file, not only the token.
 */
package com.torsaza.xianghuihui.utils

import com.blankj.utilcode.util.SPUtils

object SpHelper {
    fun getToken(): String {
        return SPUtils.getInstance("user").getString("token", "")
    }

    fun saveToken(token: String) {
        SPUtils.getInstance("user").put("token", token)
    }

    fun clean() {
        SPUtils.getInstance("user").clear()
    }
}
