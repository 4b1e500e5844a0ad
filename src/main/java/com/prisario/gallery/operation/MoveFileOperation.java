/*
 * Copies one media file into targetDir, registers the copy in MediaStore and, when deleteSource is
 * set, deletes the source to complete a move. canSkipDocumentTree chooses between copying through
 * DocumentFileManager and a plain file copy to a unique name. getNewItem returns the registered
 * copy; getOldItem returns the source only after it was deleted and its MediaStore row removed.
 */
package com.prisario.gallery.operation;

import android.app.Activity;
import android.content.ContentResolver;

import com.prisario.common.entity.MediaEntity;
import com.prisario.applock.DocumentFileManager;
import com.prisario.applock.FileCopyUtils;
import com.prisario.gallery.media.MediaStoreHelper;
import com.lb.library.FileUtils;

import java.io.File;

public class MoveFileOperation extends Operation {
    private MediaEntity movedItem;
    private String targetDir;
    private boolean deleteSource;
    private boolean moved;
    private int bucketId = 0;
    private Activity activity;

    public MoveFileOperation(MediaEntity entity, String newDirPath, boolean deleteSource, int bucketId, Activity activity) {
        super(entity);
        targetDir = newDirPath;
        this.deleteSource = deleteSource;
        this.bucketId = bucketId;
        this.activity = activity;
    }

    @Override
    public final MediaEntity getNewItem() {
        return movedItem;
    }

    @Override
    public final boolean execute(ContentResolver resolver) {
        boolean flag = true;
        String filePath = item.getData();
        File srcFile = new File(filePath);
        File targetFile = new File(targetDir, srcFile.getName());
        // When source and target name the same file, all work is skipped: execute returns true and
        // movedItem stays null.
        if (!srcFile.equals(targetFile)) {
            if (DocumentFileManager.supportsDocumentTree() && !canSkipDocumentTree()) {
                if (DocumentFileManager.getInstance().copyFile(filePath, targetDir)) {
                    movedItem = MediaStoreHelper.insertFile(resolver, item, targetFile.getAbsolutePath());
                    if (movedItem == null) {
                        return false;
                    }
                    movedItem.setBucketId(bucketId);
                    movedItem.setBucketName(targetFile.getParentFile().getName());
                    if (!deleteSource) {
                        // Copy-only mode reports success without setting moved, so getOldItem
                        // stays null and the source stays listed.
                        return flag;
                    }
                    // Sources under the SD card path are deleted through the document API; all
                    // others are deleted with File.delete.
                    if (filePath.startsWith(DocumentFileManager.getSdcardPath(activity))) {
                        if (DocumentFileManager.deleteFile(activity, filePath) == 1) {
                            moved = true;
                            MediaStoreHelper.deleteMedia(resolver, item.getId());
                            return flag;
                        }
                    } else if (srcFile.delete()) {
                        moved = true;
                        MediaStoreHelper.deleteMedia(resolver, item.getId());
                        return flag;
                    }
                }
            } else {
                // This branch registers the name returned by createUniqueFile, while the document
                // tree branch registers targetFile's own name.
                File uniqueFile = new File(FileUtils.createUniqueFile(targetFile.getAbsolutePath()));
                if (FileCopyUtils.copyFile(srcFile, uniqueFile)) {
                    movedItem = MediaStoreHelper.insertFile(resolver, item, uniqueFile.getAbsolutePath());
                    if (movedItem == null) {
                        return false;
                    }
                    movedItem.setBucketId(bucketId);
                    movedItem.setBucketName(uniqueFile.getParentFile().getName());
                    if (!deleteSource) {
                        return flag;
                    }
                    if (srcFile.delete()) {
                        moved = true;
                        MediaStoreHelper.deleteMedia(resolver, item.getId());
                        return flag;
                    }
                }
            }
            // Reached when the copy fails or the source cannot be deleted. After a failed delete,
            // the copy and its MediaStore entry remain and movedItem is still set.
            flag = false;

        }
        return flag;
    }

    // True when the file can be copied without going through the SD card document tree
    public final boolean canSkipDocumentTree() {
        // Skipping is allowed in three cases: no SD card path is known; a copy without delete
        // reads from the SD card into a target outside it; or neither source nor target lies under
        // the SD card path. When an SD card path is known and the target is on the card, the tree
        // is always needed.
        return DocumentFileManager.getSdcardPath(activity).isEmpty() || (!deleteSource && item.getData().startsWith(DocumentFileManager.getSdcardPath(activity)) && !targetDir.startsWith(DocumentFileManager.getSdcardPath(activity))) || (!item.getData().startsWith(DocumentFileManager.getSdcardPath(activity)) && !targetDir.startsWith(DocumentFileManager.getSdcardPath(activity)));
    }

    @Override
    public final MediaEntity getOldItem() {
        if (moved) {
            return item;
        }
        return null;
    }
}
