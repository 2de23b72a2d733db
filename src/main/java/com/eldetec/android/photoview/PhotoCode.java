package com.eldetec.android.photoview;

public interface PhotoCode {

    String SELECT_PHOTO_NUM = "SELECT_PHOTO_NUM";//最多可选照片数
    String CROP_PHTOT = "CROP_PHTOT";//是否裁剪
    String PHOTO = "PHOTO";//intent返回单张photo
    String PHOTOS = "PHOTOS";//intent返回photo
    String RATIO_X = "RATIO_X";//裁剪比例X
    String RATIO_Y = "RATIO_Y";//裁剪比例Y
    String CAMERA = "CAMERA";//是否有拍照功能


}
