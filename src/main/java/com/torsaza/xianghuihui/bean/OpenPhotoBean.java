package com.torsaza.xianghuihui.bean;

/**
 * A request to open the photo picker (MainViewModel.isOpenPhoto); it carries nothing.
 */
public class OpenPhotoBean {
}
