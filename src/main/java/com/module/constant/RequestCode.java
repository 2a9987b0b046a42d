/*
 * Collects int request codes for photo taking, image picking and preview. Every value is distinct:
 * 16 through 25 run in sequence and one more sits at 32, so no two requests share a code.
 */
package com.module.constant;

public class RequestCode
{
    public final static int IMAGE_CAPTURE = 16;// 拍照请求码
    public final static int IMAGE_PICK = 17;// image pick
    public final static int IMAGE_PREVIEW = 18;// image preview
    public final static int IMAGE_PICK_ACTION = 19;
    public final static int IMAGE_PICK_PUBLISH = 20;
    public final static int IMAGE_CAPTURE_PHOTO = 21;// 拍照请求码
    public final static int IMAGE_CAPTURE_CAMERO = 22;// 拍照请求码
    public final static int IMAGE_CAPTURE_RESULT= 23;// 拍照请求码
    public final static int MEIDA_TAKE_ACTION = 24;// 拍照
    public final static int MEIDA_PICK_ACTION = 25;// 选取图片

    /**
     * Stands apart from the 16–25 run; any new code must avoid all eleven values here.
     */
    public final static int MEIDA__CAPTURE = 32;// 拍照请求码

}
