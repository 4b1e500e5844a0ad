/*
 * Lists the albums a selection can be moved or copied to, and asks for confirmation before the
 * operation runs. onCreate reads key_move_or_copy from the intent to set the title and mode, then
 * groups every item of MediaSelectionManager into MediaFolder entries shown by MoveItemAdapter.
 * Tapping a folder opens a MoveCopyDialog whose MoveOperationCallback receives the target, the
 * mode and a progress dialog in mode 4; a new album is made through NewAlbumDialog instead. Back
 * returns RESULT_CANCELED, on which MainActivity does not refresh.
 */
package com.belnovex.os11;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovex.photo.os11.album.R;
import com.prisario.common.entity.MediaEntity;
import com.prisario.common.entity.MediaFolder;
import com.prisario.applock.DocumentFileManager;
import com.prisario.applock.StatusBarHelper;
import com.prisario.gallery.adapter.MoveItemAdapter;
import com.prisario.gallery.media.MediaFileUtils;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.dialog.MoveCopyDialog;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.dialog.OperationProgressDialog;

import java.util.ArrayList;

public class MoveActivity extends Activity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ArrayList<MediaFolder> albumList = new ArrayList<>();
    private MoveItemAdapter moveAdapter;
    private TextView titleView;
    /**
     * True for a move and false for a copy; read once in onCreate with false as the default.
     */
    boolean moveOrCopy;
    static int NEW_ALBUM_ID = -2;

    /**
     * The message is move_picture or copy_picture filled with the selected count, with the target
     * folder's file name appended directly after it. newAlbumName reaches the callback unchanged
     * and may be null.
     */
    public final void confirmMoveOrCopy(MediaFolder album, String newAlbumName, boolean move) {

        String msg = move ? getString(R.string.move_picture, "" + MediaSelectionManager.getInstance().getSelectedCount()) + album.getFile().getName()
                : getString(R.string.copy_picture, "" + MediaSelectionManager.getInstance().getSelectedCount()) + album.getFile().getName();

        OperationProgressDialog progressDialog = new OperationProgressDialog(this, 4);
        MoveCopyDialog confirmDialog = new MoveCopyDialog(this, msg,
                move, new MoveOperationCallback(this, newAlbumName, album, move, progressDialog));
        confirmDialog.show();
    }

    /**
     * Any exception thrown while showing the dialog is printed, and the activity carries on.
     */
    public void handleNewAlbumClicked(View view) {
        NewAlbumDialog dialog = new NewAlbumDialog(this, new NewAlbumDialogCallback(this));
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        DocumentFileManager.handleDocumentResult(this, request, result, data);
    }

    @Override
    public void onBackPressed() {
        // Only RESULT_OK on request 2 makes MainActivity refresh, so cancelling leaves its
        // selection as it was.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }


    /**
     * Gives a view's click handler the same back behavior as the hardware key.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_move);
        StatusBarHelper.applyLightStatusBar(this);
        listView = (ListView) findViewById(R.id.move_listview);
        titleView = (TextView) findViewById(R.id.move_activity_title);
        moveAdapter = new MoveItemAdapter(this, albumList);

        listView.setAdapter(moveAdapter);
        listView.setOnItemClickListener(this);

        moveOrCopy = getIntent().getBooleanExtra("key_move_or_copy", false);

        if (moveOrCopy) {
            titleView.setText(getString(R.string.move_to));
        } else {
            titleView.setText(getString(R.string.copy_to));
        }

        albumList.clear();

        // Group the entities into folders; an entity accepted by an existing folder is skipped
        ArrayList<MediaEntity> all = MediaSelectionManager.getInstance().getItems();
        // Each entity goes to the first folder whose addEntity accepts it; otherwise a new folder
        // starts with it and takes its bucket id as state. For example, items from buckets A, B, A
        // make two folders when each folder accepts only its own bucket.
        for (MediaEntity entity : all) {
            boolean added = false;
            for (MediaFolder mediaFolder : albumList) {
                if (mediaFolder.addEntity(entity)) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                MediaFolder folder = new MediaFolder();
                folder.addEntity(entity);
                folder.setState(entity.getBucketId());
                albumList.add(folder);
            }
        }

        MediaFileUtils.clearDirectories();
        moveAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // No new album name is passed, so null reaches the callback.
        confirmMoveOrCopy(moveAdapter.getItemAt(position), null, moveOrCopy);
    }

}
