/*
 * Drives the photo picker PhotoActivity and its PreviewActivity under Robolectric, against Media,
 * a content provider registered under the media store authority. Each test writes small JPEGs with
 * photo(), which also adds their media rows. It then opens the picker with a selection limit,
 * clicks grid cells, folder entries and buttons, and checks button texts and the result intent.
 * awaitPicture idles the main looper until a picture has been decoded into a view.
 */
package com.eldetec.android.photoview;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldetec.android.photoview.entity.Photo;
import com.yc.bill.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import uk.co.senab.photoview.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    /**
     * JUnit makes a new folder before each test and deletes it afterwards, so file paths differ
     * from test to test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The device's media store: image rows, newest first. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself; the list therefore outlives a
         * test, and setUp empties it. Each row follows the column order used in query.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and sort order, and returns every row in insertion order.
         * photo() gives later ids smaller datetaken values (id 1 gets 999, id 2 gets 998), so that
         * order is newest first.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "bucket_id", "bucket_display_name",
                    "_data", "datetaken", "orientation"});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /** The media scan that a camera intent's file address asks for: no row of its own. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not served: insert gives null, and delete and update report no rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a real 4×4 JPEG so the picker has something to decode. It returns the path so a test
     * can compare it with the paths the picker hands back.
     */
    private String photo(int id, int bucket, String folder) throws Exception {
        File file = dir.newFile("IMG_" + id + ".jpg");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", file);
        Media.rows.add(new Object[]{id, bucket, folder, file.getPath(), 1000L - id, 0});
        return file.getPath();
    }

    @Before
    public void setUp() throws Exception {
        // Clears rows left by an earlier test and grants the storage read permission the picker
        // needs for its query. It then registers Media, so queries to the media store authority
        // reach it.
        Media.rows.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    private Activity open(int limit) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra(PhotoCode.SELECT_PHOTO_NUM, limit);
        return Robolectric.buildActivity(PhotoActivity.class, open).setup().get();
    }

    /** Waits until the view shows the photo's decoded picture (4 by 4). */
    private static void awaitPicture(ImageView photo) throws Exception {
        // A width of 4 matches only the JPEGs written by photo(), so any other drawable keeps the
        // wait going; StandInServer.await fails once its rounds run out.
        StandInServer.await(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 4);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Picks photos from the media store, switches folder, previews and returns the picks.
    @Test
    public void picksPhotosByFolderPreviewsAndReturnsThem() throws Exception {
        String first = photo(1, 7, "Camera");
        String second = photo(2, 7, "Camera");
        photo(3, 8, "Screenshots");
        Activity activity = open(2);
        GridView grid = activity.findViewById(R.id.grid_view);
        // Three photos give four cells. Positions 1 and 2 are the two Camera photos picked next,
        // so cell 0 is not a photo; the second test clicks it before a capture result arrives.
        assertEquals(4, grid.getAdapter().getCount());
        awaitPicture(grid.getAdapter().getView(1, null, grid).findViewById(R.id.photo));
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        // Counts read picks/limit: two picks against a limit of 2 give "完成(2/2)", and the preview
        // button shows the pick count.
        assertEquals("完成(2/2)", text(activity, R.id.complete));
        assertEquals("预览(2)", text(activity, R.id.preview));

        activity.findViewById(R.id.show_folder).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView folders = popup.getContentView().findViewById(R.id.photo_folder);
        // Two buckets give three entries, with entry 0 standing for all pictures. Entry 1 is
        // Camera, showing its two photos as "2张".
        assertEquals(3, folders.getAdapter().getCount());
        TextView size = folders.getAdapter().getView(1, null, folders).findViewById(R.id.folder_size);
        assertEquals("2张", size.getText().toString());
        awaitPicture(folders.getAdapter().getView(1, null, folders).findViewById(R.id.photo));
        folders.performItemClick(null, 2, 2);
        assertEquals("Screenshots", text(activity, R.id.show_folder));
        // Choosing Screenshots retitles the button and leaves a single cell, its one photo, with
        // no extra cell inside a single folder.
        assertEquals(1, grid.getAdapter().getCount());

        activity.findViewById(R.id.preview).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        Activity previewActivity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        // The two Camera picks survive the switch to Screenshots, so the preview opens on the
        // first of them as "1/2".
        assertEquals("1/2", text(previewActivity, R.id.indicator));
        awaitPicture((ImageView) ((ViewGroup) previewActivity.findViewById(R.id.viewpager)).getChildAt(0));

        activity.findViewById(R.id.complete).performClick();
        // Completing returns the picks as Photo objects in the PHOTOS extra, in the order they
        // were made, and finishes the picker.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Photo> picked = (List<Photo>) shadowOf(activity).getResultIntent().getSerializableExtra(PhotoCode.PHOTOS);
        assertEquals(first, picked.get(0).getPhotoPath());
        assertEquals(second, picked.get(1).getPhotoPath());
        assertTrue(activity.isFinishing());
    }

    // A reload of the media store lists its new folders and marks 全部图片 again; a photo taken
    // while the picker was recreated still arrives, in a folder made for it.
    @Test
    public void aReloadMarksAllPicturesAndAPhotoTakenAcrossARecreateArrives() throws Exception {
        photo(1, 7, "Camera");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra(PhotoCode.SELECT_PHOTO_NUM, 2);
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class, open).setup();
        Activity activity = controller.get();
        activity.findViewById(R.id.show_folder).performClick();
        ListView folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.photo_folder);
        // Moves the select mark from entry 0 to Camera before the reload.
        folders.performItemClick(null, 1, 1);
        photo(2, 8, "Screenshots");
        // The Screenshots photo was added after the first load. After this cancelled result, the
        // folder list holds three entries and the mark is back on entry 0.
        shadowOf(activity).callOnActivityResult(141, Activity.RESULT_CANCELED, null);
        assertEquals(3, folders.getCount());
        assertEquals(View.VISIBLE, folders.getAdapter().getView(0, null, folders).findViewById(R.id.select).getVisibility());
        assertEquals(View.GONE, folders.getAdapter().getView(1, null, folders).findViewById(R.id.select).getVisibility());

        ((GridView) activity.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        // Cell 0 was clicked just before. The result for request code 1 is delivered only to the
        // recreated instance, which must still accept it.
        activity = controller.recreate().get();
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        // Cell 0, the two media rows and the taken photo give four cells.
        assertEquals(4, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());
        activity.findViewById(R.id.complete).performClick();
        List<Photo> picked = (List<Photo>) shadowOf(activity).getResultIntent().getSerializableExtra(PhotoCode.PHOTOS);
        // Nothing was picked by hand after the recreate, so the first returned photo is the one
        // that arrived; its parent directory must exist on disk.
        assertTrue(new File(picked.get(0).getPhotoPath()).getParentFile().isDirectory());
    }

    // At the limit a further pick is refused; taking one back frees its place.
    @Test
    public void selectionStopsAtTheLimitUntilAPickIsTakenBack() throws Exception {
        photo(1, 7, "Camera");
        String second = photo(2, 7, "Camera");
        Activity activity = open(1);
        GridView grid = activity.findViewById(R.id.grid_view);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        // With a limit of 1, the click on cell 2 is refused and the count stays at one.
        assertEquals("完成(1/1)", text(activity, R.id.complete));
        grid.performItemClick(null, 1, 1);
        assertEquals("完成(0/1)", text(activity, R.id.complete));
        // At zero picks, the preview button drops its count.
        assertEquals("预览", text(activity, R.id.preview));
        grid.performItemClick(null, 2, 2);
        activity.findViewById(R.id.complete).performClick();
        List<Photo> picked = (List<Photo>) shadowOf(activity).getResultIntent().getSerializableExtra(PhotoCode.PHOTOS);
        // Only the pick made after freeing the place, the second photo, comes back.
        assertEquals(1, picked.size());
        assertEquals(second, picked.get(0).getPhotoPath());
    }
}
