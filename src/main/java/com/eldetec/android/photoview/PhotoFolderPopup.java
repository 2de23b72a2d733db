/*
 * Reads every image row from the media store, newest first, groups the rows into folders by bucket
 * with an all-pictures folder at index 0, and lists the folders in a popup. The folder list is
 * built at construction and rebuilt by againGetPhoto; getPhotos gives a folder to the caller by
 * position. Tapping a different folder highlights it, reports it through PhotoFolderSelectListener
 * and closes the popup. Dismissal plays a slide-out animation and closes the window 300 ms later
 * through the supplied handler.
 */
package com.eldetec.android.photoview;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldetec.android.photoview.entity.Photo;
import com.eldetec.android.photoview.entity.PhotoFolder;
import com.manggeek.android.geek.GeekActivity;
import com.manggeek.android.geek.bitmap.GeekBitmap;
import com.manggeek.android.geek.popup.GeekPopupWindow;
import com.manggeek.android.geek.utils.Window;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.R;

public class PhotoFolderPopup extends GeekPopupWindow {

    private GeekActivity mActivity;
    private ListView photoFolderLv;
    /**
     * Index of the highlighted folder; 0 is the all-pictures folder, which getAllPhotoFolder
     * always places first.
     */
    private int selectFolderPosition = 0;
    private List<PhotoFolder> photoFolders;
    private BaseAdapter listAdapter;
    private PhotoFolderSelectListener selectListener;

    /**
     * Used only to delay the real dismiss until the slide-out animation has run.
     */
    private Handler handler;

    public PhotoFolderPopup(GeekActivity activity, Handler handler) {
        super(activity);
        mActivity = activity;
        setContentView(R.layout.popup_photo_folder, ViewGroup.LayoutParams.MATCH_PARENT,
                Window.getHeight() - Window.toPx(121), true);
        photoFolderLv = (ListView) findViewById(R.id.photo_folder);
        this.handler = handler;
        // The media store is queried here, on the caller's thread, before the adapter is attached.
        photoFolders = getAllPhotoFolder(activity);
        listAdapter = new ListAdapter();
        photoFolderLv.setAdapter(listAdapter);
        photoFolderLv.setOnItemClickListener(listItemClickListener);
    }

    public void againGetPhoto() {
        // Clears the old folder list before replacing it, and resets the highlight to the
        // all-pictures folder, which the activity then shows.
        photoFolders.clear();
        photoFolders = getAllPhotoFolder(mActivity);
        selectFolderPosition = 0;
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Index 0 always exists after a query; any other index must be below the folder count, or get
     * throws.
     */
    public PhotoFolder getPhotos(int folderPositon) {
        return photoFolders.get(folderPositon);
    }

    public void setSelectListener(PhotoFolderSelectListener mPhotoFolderSelectListener) {
        this.selectListener = mPhotoFolderSelectListener;
    }

    @Override
    public void showAtLocation(View anchor, int gravity, int xoff, int yoff) {
        super.showAtLocation(anchor, gravity, xoff, yoff);
        // dismiss hides the list, so it must be made visible again on every show, entering with
        // the bottom_in animation.
        photoFolderLv.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_in));
        photoFolderLv.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {

        // The window stays open while bottom_out plays; super.dismiss runs 300 ms later through
        // the handler, so isShowing is still true in that gap.
        photoFolderLv.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_out));
        photoFolderLv.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PhotoFolderPopup.super.dismiss();
            }
        }, 300);
    }

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the already highlighted folder just closes the popup, with no callback.
            if (selectFolderPosition != position) {
                selectFolderPosition = position;
                listAdapter.notifyDataSetChanged();
                PhotoFolder photoFolder = getPhotos(position);
                if (selectListener != null) {
                    // The listener is optional; without one, only the highlight moves.
                    selectListener.onItemSelect(photoFolder);
                }
            }
            dismiss();
        }
    };

    /**
     * 获取全部图片
     */
    public List<PhotoFolder> getAllPhotoFolder(Context context) {

        List<PhotoFolder> imgFolders = new ArrayList<PhotoFolder>();
        // Of these columns, the loop reads only the id, bucket id and name, path and date.
        String[] projImage = {MediaStore.Images.Media._ID, "bucket_id", "bucket_display_name",
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATA};

        ArrayList<PhotoFolder> photoFolders = new ArrayList<PhotoFolder>();
        HashMap<Integer, PhotoFolder> folderMap = new HashMap<Integer, PhotoFolder>();
        Cursor cursor = null;
        // The all-pictures folder uses id 0 and starts empty, so with no images or a failed query
        // the result is this one empty folder with no cover.
        PhotoFolder allPhotoFolder = new PhotoFolder();
        allPhotoFolder.setFolderId(0);
        allPhotoFolder.setFolderName("全部图片");
        allPhotoFolder.setPhotoList(new ArrayList<Photo>());
        photoFolders.add(0, allPhotoFolder);
        try {
            // An empty selection with no arguments matches all rows; DATE_TAKEN DESC puts the
            // newest first, so the first photo met in each folder becomes its cover.
            cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projImage, "",
                    null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                int bucketNameIndex = cursor.getColumnIndex("bucket_display_name");
                int folderIdIndex = cursor.getColumnIndex("bucket_id");
                while (cursor.moveToNext()) {
                    // 获取照片文件夹ID
                    int folderId = cursor.getInt(folderIdIndex);
                    // 获取照片文件夹名称
                    String folderName = cursor.getString(bucketNameIndex);

                    int _data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int photId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int datetaken = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                    int thumbData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int photIdValue = cursor.getInt(photId);
                    String photPathValue = cursor.getString(_data);
                    long datatakenValue = cursor.getLong(datetaken);
                    String thumbDataValue = cursor.getString(thumbData);

                    // Rows without a path, or whose file is missing or empty, are skipped and
                    // appear in no folder.
                    if (photPathValue == null) {
                        continue;
                    }
                    File fileTemp = new File(photPathValue);
                    if (!fileTemp.exists() || fileTemp.length() <= 0) {
                        continue;
                    }
                    Photo photo = new Photo();
                    photo.setPhotoId(photIdValue);
                    photo.setPhotoPath(photPathValue);
                    // DATE_TAKEN is in milliseconds since the epoch, which Date expects.
                    photo.setDateTaken(new Date(datatakenValue));
                    // The thumb path is read from the DATA column too, so it equals the photo
                    // path.
                    photo.setThumbPath(thumbDataValue);

                    if (allPhotoFolder.getCoverPhoto() == null) {
                        allPhotoFolder.setCoverPhoto(photo);
                    }
                    allPhotoFolder.getPhotoList().add(photo);


                    // Folders are keyed by bucket id and appended the first time one of their
                    // photos is met, so they are ordered by their newest photo; every kept photo
                    // goes into both the all-pictures folder and its own.
                    PhotoFolder photoFolder = folderMap.get(folderId);

                    if (photoFolder == null) {
                        photoFolder = new PhotoFolder();
                        photoFolder.setPhotoList(new ArrayList<Photo>());
                        photoFolder.setFolderId(folderId);
                        photoFolder.setFolderName(folderName);
                        photoFolder.setCoverPhoto(photo);

                        folderMap.put(folderId, photoFolder);
                        photoFolders.add(photoFolder);
                    }
                    photoFolder.getPhotoList().add(photo);
                }
            }

        } catch (Exception e) {
        } finally {
            // An exception ends the scan early but keeps the folders built so far; the cursor is
            // closed either way.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The result is a new list holding the same PhotoFolder objects.
        imgFolders.addAll(photoFolders);
        return imgFolders;

    }

    /**
     * Callback for a folder change, fired only when a different folder is tapped.
     */
    public interface PhotoFolderSelectListener {

        void onItemSelect(PhotoFolder photoFolder);

    }

    /**
     * Folder rows; getItem returns the position, and clicks read folders through getPhotos.
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoFolders.size();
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
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_photo_folder, null);
                viewHandler = new ViewHandler(convertView);
                convertView.setTag(viewHandler);
            } else {
                viewHandler = (ViewHandler) convertView.getTag();
            }
            PhotoFolder photoFolder = photoFolders.get(position);
            Photo photo = photoFolder.getCoverPhoto();
            // A folder without a cover, such as an empty all-pictures folder, leaves the image
            // view untouched.
            if (photo != null) {
                GeekBitmap.display(mActivity, viewHandler.photoIv, "file://" + photo.getPhotoPath());

            }
            viewHandler.folderNameTv.setText(photoFolder.getFolderName());
            // Shows the photo count followed by 张, e.g. 12张.
            viewHandler.folderSizeTv.setText(photoFolder.getPhotoList().size() + "张");
            // Only the highlighted folder shows the select mark.
            if (selectFolderPosition == position) {
                viewHandler.selectV.setVisibility(View.VISIBLE);
            } else {
                viewHandler.selectV.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHandler {
            private ImageView photoIv;
            private TextView folderNameTv;
            private TextView folderSizeTv;
            private View selectV;

            public ViewHandler(View view) {
                photoIv = view.findViewById(R.id.photo);
                folderNameTv = view.findViewById(R.id.folder_name);
                folderSizeTv = view.findViewById(R.id.folder_size);
                selectV = view.findViewById(R.id.select);
            }
        }
    }

}
