/*
 * Holds an image, a caption and a number as three private strings with no accessors.
 */
package com.pelviren.xiaomeistore.mode;

public class MagicBoxModel {

    private String center_img;//中间的图片
    private String down_name;//底部的文字
    private String right_number;//头上的数字
}
