/*
 * Hosts a screen for choosing images into a selection or, when started with ACTION_PICK_IMAGE, for
 * returning a single image. onCreate wires a drawer album list, the image grid with its selection
 * area and a full-screen photo pager. It preloads any paths passed in the "images" extra into the
 * selection, opens the recent album and listens for changes to external images. Results go back to
 * the caller as a file Uri in the result intent. The controllers reach the pager, drawer and
 * progress dialog through this activity's methods.
 */
package com.prisario.photoeditor.puzzle.select;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.puzzle.PuzzleMessageHandler;
import com.lb.library.MainHandler;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.LoadOptions;

import java.io.File;
import java.util.List;

public class PuzzleSelectActivity extends Activity {
    public final static String ACTION_PICK_IMAGE = "action_pick_image";
    PuzzleBodyController mPuzzleBodyController;
    PuzzleMenuController mPuzzleMenuController;
    private PuzzlePagerController mPuzzlePagerController;
    private DrawerLayout mDrawerLayout;
    private PuzzleProgressController mPuzzleProgressController;

    /**
     * With a null handler, onChange can arrive on an arbitrary thread; posting mRefreshTask moves
     * the reload onto MainHandler.
     */
    private ContentObserver mContentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            // Re-post the pending refresh so a burst of media changes triggers one reload
            MainHandler.getInstance().removeCallbacks(mRefreshTask);
            MainHandler.getInstance().post(mRefreshTask);
        }
    };

    /**
     * Reloads both the current album's images and the album list, since a media change can alter
     * either.
     */
    Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            mPuzzleBodyController.reloadAlbumImages();
            mPuzzleMenuController.loadAlbums();
        }
    };

    public void closeDrawer() {
        mDrawerLayout.closeDrawers();
    }

    public PuzzleBodyController getPuzzleBodyController() {
        return mPuzzleBodyController;
    }

    /**
     * Created lazily on first use; the image load task calls this from onPreExecute.
     */
    public PuzzleProgressController getPuzzleProgressController() {
        if (mPuzzleProgressController == null) {
            mPuzzleProgressController = new PuzzleProgressController(this);
        }
        return mPuzzleProgressController;
    }

    public PuzzleSelectController getPuzzleSelectController() {
        return mPuzzleBodyController.getPuzzleSelectController();
    }

    /**
     * The result carries the file Uri and, as bucket_id, the hash of the lowercased parent
     * directory path; the pager is detached before the activity finishes.
     */
    public void handlePuzzleSucceedUri(String picPath) {
        Intent intent = new Intent();
        File file = new File(picPath);
        intent.setData(Uri.fromFile(file));
        intent.putExtra("bucket_id", file.getParent().toLowerCase().hashCode());
        setResult(RESULT_OK, intent);
        mPuzzlePagerController.detachFromWindow();
        finish();
    }

    /**
     * Used in pick mode: returns only the file Uri of the tapped image.
     */
    public void handleResult(String imagePath) {
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(new File(imagePath)));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // detachFromWindow returns true while the photo pager is showing, so the first back press
        // only closes the pager and a later one finishes.
        if (!mPuzzlePagerController.detachFromWindow()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_select);
        // The image loader is initialised with default options before any controller starts
        // loading thumbnails.
        ImageLoader.getInstance().init(getApplication(), new LoadOptions());
        boolean pickImageAction = ACTION_PICK_IMAGE.equals(getIntent().getAction());
        mDrawerLayout = (DrawerLayout) findViewById(R.id.puzzle_drawer_layout);
        mPuzzleMenuController = new PuzzleMenuController(this, findViewById(R.id.puzzle_layout_menu));
        mPuzzleMenuController.loadAlbums();
        // Must be created before the selection is preloaded, since getPuzzleSelectController
        // delegates to it.
        mPuzzleBodyController = new PuzzleBodyController(this, findViewById(R.id.puzzle_layout_body), pickImageAction);
        if (!pickImageAction) {
            List<String> selectImagePaths = getIntent().getStringArrayListExtra("images");
            if (selectImagePaths != null && !selectImagePaths.isEmpty()) {
                getPuzzleSelectController().addSelectImages(selectImagePaths);
            }
        }
        // Setting the recent album starts the first image load.
        mPuzzleBodyController.setPuzzleAlbum(PuzzleAlbum.getRecentAlbum(this));
        mPuzzlePagerController = new PuzzlePagerController(this);
        PuzzleMessageHandler.addHandler(this);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mContentObserver);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending refresh and the observer keeps a reload from reaching the
        // controllers after the activity is destroyed.
        MainHandler.getInstance().removeCallbacks(mRefreshTask);
        getContentResolver().unregisterContentObserver(mContentObserver);
        PuzzleMessageHandler.removeHandler(this);
        super.onDestroy();
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    public void openPhotoPager(List<String> pathList, int clickIndex) {
        mPuzzlePagerController.attachToWindow((ViewGroup) findViewById(android.R.id.content), pathList, clickIndex);
    }

    /**
     * Closes the drawer once an album is chosen, then loads that album into the grid.
     */
    public void setPuzzleAlbum(PuzzleAlbum puzzleAlbum) {
        closeDrawer();
        mPuzzleBodyController.setPuzzleAlbum(puzzleAlbum);
    }
}
