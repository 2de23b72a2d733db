/*
 * Lets the user pick photos from the device gallery, take a new one with the camera, or crop one,
 * and hands the result back to the caller through setResult. The launching intent sets the pick
 * limit, crop mode, crop ratio and whether a camera tile leads the grid; a limit of 0 makes a tap
 * return that single photo at once. Nothing loads until the storage permission request succeeds;
 * then PhotoFolderPopup supplies the folder lists the grid shows, and picking a folder in it swaps
 * the grid's list. Camera and crop requests write to the file named in currentPhoto, which
 * onActivityResult reads back.
 */
package com.eldetec.android.photoview;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldetec.android.photoview.entity.Photo;
import com.eldetec.android.photoview.entity.PhotoFolder;
import com.manggeek.android.geek.GeekActivity;
import com.manggeek.android.geek.bitmap.GeekBitmap;
import com.manggeek.android.geek.utils.PrintUtil;
import com.manggeek.android.geek.utils.TimeUtil;
import com.manggeek.android.geek.utils.Window;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.senab.photoview.R;

public class PhotoActivity extends GeekActivity implements PhotoCode {


    /**
     * Request codes for the camera and crop activities, matched in onActivityResult; the
     * permission requests use 131 and 141 instead.
     */
    private static final int TAKE_PICTURE = 0x01;
    private static final int CUT_PICTURE = 0x02;
    /**
     * 预览 返回 选择文件夹 GridView 完成
     */
    private View backV;
    private TextView showFolderTv;
    private TextView previewTv;
    private TextView completeBtn;
    private GridView photoGv;


    /**
     * Backing list of the grid; when isCamera is set, the camera tile sits at index 0, and the
     * list is reassigned to whichever folder's list is chosen.
     */
    private List<Photo> photos = new ArrayList<Photo>();
    /**
     * Chosen photos in selection order, capped at maxPhotoNum; it survives folder switches, so
     * picks from several folders combine.
     */
    private List<Photo> selectPhotos;
    private PhotoFolderPopup folderPopup;
    private BaseAdapter gridAdapter;

    /**
     * Target file of the camera or crop activity in flight; onActivityResult reads its path, so it
     * must be set before either is launched.
     */
    private Photo currentPhoto;
    /**
     * The intent's default for this is 0: 0 means single-pick mode, where a tap returns the photo,
     * and any value below 1 hides the preview and complete buttons.
     */
    private int maxPhotoNum = 1;
    private boolean isCrop = false;
    private boolean isCamera = true;
    /**
     * Crop ratio parts; they reach the crop activity only when both are above 0, so the default -1
     * leaves the crop free.
     */
    private int aspectX = -1;
    private int aspectY = -1;

    /**
     * Output folders for camera shots and crops on external storage, fixed when the class loads.
     */
    private static final String CAMERA_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
    private static final String CUT_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Cut/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        if (savedInstanceState != null) {
            currentPhoto = (Photo) savedInstanceState.getSerializable(PHOTO);
        }

        initViews();


        // The popup queries the media store itself, but the grid stays empty until the storage
        // request started at the end of onCreate succeeds and calls initData.
        folderPopup = new PhotoFolderPopup(mActivity, new Handler());
        initIntentData();
        gridAdapter = new GridAdapter();
        photoGv.setAdapter(gridAdapter);
        photoGv.setOnItemClickListener(gridItemClickListener);
        folderPopup.setSelectListener(selectListener);
        backV.setOnClickListener(clickListener);
        showFolderTv.setOnClickListener(clickListener);
        previewTv.setOnClickListener(clickListener);
        completeBtn.setOnClickListener(clickListener);
        selectPhotos = new ArrayList<Photo>();
        // No selection yet, so this shows 完成(0/max) and a plain 预览.
        initText(selectPhotos.size());
        // Request code 141; its success handler in listener calls initData to fill the grid.
        checkStoragePermission();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The photo the camera or the crop is writing, needed when its answer reaches a new instance.
        outState.putSerializable(PHOTO, currentPhoto);
    }

    /**
     * Re-queries through the popup, then shows its first folder, the all-pictures folder, with the
     * camera tile prepended when isCamera is set.
     */
    private void initData() {
        photos.clear();
        // This also resets the popup's highlight to the first folder, matching what the grid
        // shows.
        folderPopup.againGetPhoto();
        if (folderPopup.getPhotos(0) != null) {
            photos = folderPopup.getPhotos(0).getPhotoList();
        }
        if (isCamera) {
            Photo photo = new Photo();
            photo.setPhotoPath("drawable://" + R.drawable.ic_camera);
            photos.add(0, photo);
        }
        gridAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        backV = findViewById(R.id.back);
        photoGv = findViewById(R.id.grid_view);
        showFolderTv = findViewById(R.id.show_folder);
        completeBtn = findViewById(R.id.complete);
        previewTv = findViewById(R.id.preview);
    }

    private void initIntentData() {
        Intent openIntent = this.getIntent();
        // Absent extras give single-pick mode (0), no crop, a free ratio and a camera tile.
        maxPhotoNum = openIntent.getIntExtra(SELECT_PHOTO_NUM, 0);
        isCrop = openIntent.getBooleanExtra(CROP_PHTOT, false);
        aspectX = openIntent.getIntExtra(RATIO_X, -1);
        aspectY = openIntent.getIntExtra(RATIO_Y, -1);
        isCamera = openIntent.getBooleanExtra(CAMERA, true);
    }

    /**
     * Example: with maxPhotoNum 9 and 2 picked, the buttons read 完成(2/9) and 预览(2); with none
     * picked the preview reads 预览.
     */
    private void initText(int selectSize) {
        if (maxPhotoNum < 1) {
            completeBtn.setVisibility(View.GONE);
            previewTv.setVisibility(View.GONE);
        } else {
            completeBtn.setText("完成(" + selectSize + "/" + maxPhotoNum + ")");
            if (selectSize > 0) {
                previewTv.setText("预览(" + selectSize + ")");
            } else {
                previewTv.setText("预览");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 141 is the storage request code, also given to the settings dialog shown when a request
        // fails; getting it back re-runs the storage request, without a rationale, whatever the
        // result code.
        if (requestCode == 141) {
            AndPermission.with(mActivity)
                    .requestCode(requestCode)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .callback(listener).start();

        }
        if (resultCode == RESULT_OK) {
            // Asks the media scanner to index the new camera or crop file.
            sendScannerBroad(currentPhoto.getPhotoPath());
            switch (requestCode) {
                case TAKE_PICTURE:
                    // With crop on, the fresh shot goes straight to the crop activity, and only
                    // the crop's result is returned to the caller.
                    if (isCrop) {
                        cropPhoto(currentPhoto.getPhotoPath());
                        break;
                    }
                    if (maxPhotoNum == 0) {
                        returnPhoto(PHOTO, currentPhoto);
                        break;
                    }
                    // The new Photo is auto-selected only while the selection is under the limit,
                    // but it is always added to the grid.
                    Photo photo = new Photo();
                    photo.setDateTaken(currentPhoto.getDateTaken());
                    photo.setPhotoPath(currentPhoto.getPhotoPath());
                    if (selectPhotos.size() < maxPhotoNum) {
                        selectPhotos.add(0, photo);
                        initText(selectPhotos.size());
                    }
                    // The camera is started only from the tile at index 0, so index 1 puts the
                    // shot first among the photos.
                    photos.add(1, photo);
                    gridAdapter.notifyDataSetChanged();
                    break;
                case CUT_PICTURE:
                    // cropPhoto pointed currentPhoto at the crop output before launching, so this
                    // returns the cropped file, not the source.
                    returnPhoto(PHOTO, currentPhoto);
                    break;
            }
        }
    }

    /**
     * 裁剪照片
     */
    private void cropPhoto(String photoPath) {
        // Asks a crop activity to edit the file at photoPath and write a JPEG to a fresh CUT_ file
        // instead of returning bitmap data; the answer arrives as CUT_PICTURE.
        Intent cutIntent = new Intent("com.android.camera.action.CROP");
        cutIntent.setDataAndType(Uri.parse("file://" + photoPath), "image/*");
        cutIntent.putExtra("crop", "true");
        cutIntent.putExtra("scale", true);
        cutIntent.putExtra("scaleUpIfNeeded", true);
        if (aspectX > 0 && aspectY > 0) {
            cutIntent.putExtra("aspectX", aspectX);
            cutIntent.putExtra("aspectY", aspectY);
        }
        // currentPhoto must switch to the output file before launching, since onActivityResult
        // returns whatever it holds.
        currentPhoto = getCutPhoto();
        cutIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + currentPhoto.getPhotoPath()));
        cutIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cutIntent.putExtra("noFaceDetection", true);
        cutIntent.putExtra("return-data", false);
        mActivity.startActivityForResult(cutIntent, CUT_PICTURE);
    }

    /**
     * 广播通知相册程序，刷新相册
     *
     * @param photoPath 照片路径
     */
    private void sendScannerBroad(String photoPath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri photoUri = Uri.fromFile(new File(photoPath));
        scanIntent.setData(photoUri);
        mActivity.sendBroadcast(scanIntent);
    }

    /**
     * Names a camera shot IMG_ plus the current time as yyyyMMdd_HHmmss with .jpg in CAMERA_PATH,
     * creating the folder if missing; the name changes once a second, so two shots in one second
     * share a path.
     */
    private Photo getCurrentPhoto() {
        Date nowDate = new Date();
        String imgName = "IMG_" + TimeUtil.parseString("yyyyMMdd_HHmmss", nowDate);
        File file = new File(CAMERA_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        String imgPath = CAMERA_PATH + imgName + ".jpg";
        Photo photo = new Photo();
        photo.setDateTaken(nowDate);
        photo.setPhotoPath(imgPath);
        return photo;
    }

    /**
     * Same naming scheme as getCurrentPhoto, with a CUT_ prefix in CUT_PATH.
     */
    private Photo getCutPhoto() {
        Date nowDate = new Date();

        String imgName = "CUT_" + TimeUtil.parseString("yyyyMMdd_HHmmss", nowDate);
        File file = new File(CUT_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        String imgPath = CUT_PATH + imgName + ".jpg";
        Photo photo = new Photo();
        photo.setDateTaken(nowDate);
        photo.setPhotoPath(imgPath);
        return photo;
    }

    /**
     * 返回图片
     */
    private void returnPhoto(String key, Serializable object) {
        // Reuses the launching intent as result data, so the caller gets its own extras back plus
        // the photo under key: PHOTO for one Photo, PHOTOS for the selection list.
        Intent intent = this.getIntent();
        intent.putExtra(key, object);
        setResult(RESULT_OK, intent);
        mActivity.finish();
    }


    /**
     * Request code 131; on success, listener calls camera().
     */
    private void checkCamera() {
        AndPermission.with(mActivity)
                .requestCode(131)
                .permission(Manifest.permission.CAMERA)
                .callback(listener)
                .rationale(rationaleListener).start();
    }

    private void checkStoragePermission() {
        AndPermission.with(mActivity)
                .requestCode(141)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(listener)
                .rationale(rationaleListener).start();

    }


    /**
     * Sets currentPhoto to a new IMG_ file and asks a camera app to save the picture there; the
     * answer arrives as TAKE_PICTURE.
     */
    private void camera() {
        currentPhoto = getCurrentPhoto();
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + currentPhoto.getPhotoPath()));
        getImageByCamera.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        getImageByCamera.putExtra("return-data", false);
        mActivity.startActivityForResult(getImageByCamera, TAKE_PICTURE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back) {
                mActivity.finish();
            } else if (v.getId() == R.id.show_folder) {
                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                } else {
                    // Toggles the folder popup, anchored at the bottom with a vertical offset of
                    // Window.toPx(48).
                    folderPopup.showAtLocation(showFolderTv, Gravity.BOTTOM, 0, Window.toPx(48));
                }

            } else if (v.getId() == R.id.preview) {
                if (selectPhotos.size() > 0) {
                    Intent intent = new Intent(mActivity, PreviewActivity.class);
                    // An extra needs Serializable; selectPhotos is an ArrayList, so the cast
                    // holds.
                    intent.putExtra(PHOTOS, (Serializable) selectPhotos);
                    startActivity(intent);
                } else {
                    PrintUtil.toastMakeText("请选择照片");
                }
            } else if (v.getId() == R.id.complete) {
                if (selectPhotos.size() > 0) {
                    // With nothing selected, a message is shown and the activity stays open.
                    returnPhoto(PHOTOS, (Serializable) selectPhotos);
                } else {
                    PrintUtil.toastMakeText("请选择照片");
                }
            }
        }
    };
    private PhotoFolderPopup.PhotoFolderSelectListener selectListener = new PhotoFolderPopup.PhotoFolderSelectListener() {

        @Override
        public void onItemSelect(PhotoFolder photoFolder) {
            // This handler adds no camera tile to the new list, and the selection and its count
            // stay as they were.
            photos = photoFolder.getPhotoList();
            gridAdapter.notifyDataSetChanged();
            showFolderTv.setText(photoFolder.getFolderName());
        }
    };
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Checks run in order: camera tile, crop mode, single-pick mode, then toggling the
            // photo in the multi-pick selection.
            Photo photo = photos.get(position);
            if (photo.getPhotoPath().contains("drawable://")) {
                checkCamera();
                return;
            }
            if (isCrop) {
                cropPhoto(photo.getPhotoPath());
                return;
            }
            if (maxPhotoNum == 0) {
                returnPhoto(PHOTO, photo);
                return;
            }
            // contains and remove use Photo.equals; when the selection is full, a tap on an
            // unselected photo is ignored without feedback.
            if (selectPhotos.contains(photo)) {
                selectPhotos.remove(photo);
            } else if (selectPhotos.size() < maxPhotoNum) {
                selectPhotos.add(photo);
            } else {
                return;
            }
            gridAdapter.notifyDataSetChanged();
            initText(selectPhotos.size());
        }
    };


    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHandler viewHandler;
            // Reuses recycled item views, keeping their child views in a ViewHandler tag so they
            // are looked up once.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_photo, null);
                viewHandler = new ViewHandler(convertView);
                convertView.setTag(viewHandler);
            } else {
                viewHandler = (ViewHandler) convertView.getTag();
            }
            Photo photo = photos.get(position);
            if (photo.getPhotoPath().contains("drawable://")) {
                viewHandler.selectV.setVisibility(View.GONE);
                GeekBitmap.display(mActivity, viewHandler.photoIv, R.drawable.ic_camera);
            } else {
                // The select mark is hidden in single-pick mode, where a tap returns the photo
                // instead of toggling it.
                viewHandler.selectV.setVisibility(maxPhotoNum == 0 ? View.GONE : View.VISIBLE);
                GeekBitmap.display(mActivity, viewHandler.photoIv, "file://" + photo.getPhotoPath());
            }
            // The mark is set on every bind, so a recycled view never keeps a previous photo's
            // state.
            if (selectPhotos.contains(photo)) {
                viewHandler.selectV.setBackgroundResource(R.drawable.ic_select_on);
            } else {
                viewHandler.selectV.setBackgroundResource(R.drawable.ic_select);
            }
            return convertView;
        }

        private class ViewHandler {
            private ImageView photoIv;
            private View selectV;

            public ViewHandler(View view) {
                photoIv = view.findViewById(R.id.photo);
                selectV = view.findViewById(R.id.select);
            }
        }
    }

    /**
     * Shared by both permission requests; the request code picks the follow-up: 131 opens the
     * camera and 141 loads the gallery, while any denial shows AndPermission's settings dialog
     * with the same code.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            if (requestCode == 131) {
                camera();
            } else if (requestCode == 141) {
                initData();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            AndPermission.defaultSettingDialog(mActivity, requestCode).show();
        }
    };
    /**
     * When a rationale is due, the request is started again with the same code and no rationale
     * listener, so no explanation comes first.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            switch (requestCode) {
                case 131:
                    AndPermission.with(mActivity)
                            .requestCode(requestCode)
                            .permission(Manifest.permission.CAMERA)
                            .callback(listener)
                            .start();
                    break;
                case 141:
                    AndPermission.with(mActivity)
                            .requestCode(requestCode)
                            .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .callback(listener)
                            .start();
                    break;
            }
        }
    };
}
