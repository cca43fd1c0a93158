/*
 * Area record returned by bindArea and, as a list, by getAreaList.
 */
package com.torsaza.xianghuihui.bean

data class AreaBean(val level: Int, val name: String, val id: String)
