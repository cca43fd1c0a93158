/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.torsaza.xianghuihui.adapter;

public class ConfirmOrderAdapter {
}
