/*
 * Groups media entities that share a parent directory. When no folder is set yet, addEntity takes
 * the parent directory of the first accepted entity. It keeps that first entity and counts images
 * and videos. Two folders compare equal when their directories are equal.
 */
package com.prisario.common.entity;

import java.io.File;

public final class MediaFolder {
    private MediaEntity entity;
    private File file;
    private int imageCount;
    /**
     * Starts at -2 and changes only through setState.
     */
    private int state = -2;
    private int videoCount;

    public final File getFile() {
        return this.file;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setFile(File file) {
        this.file = file;
    }

    // Accepts the entity only if it lives in this folder (or no folder is set yet)
    public final boolean addEntity(MediaEntity mediaEntity) {
        // Example: with no folder set, adding /a/b/x.jpg sets file to /a/b and imageCount to 1;
        // adding /a/c/y.mp4 next returns false and changes nothing.
        boolean accepted = this.file == null || this.file.equals(new File(mediaEntity.getData()).getParentFile());
        if (accepted) {
            // Only the first accepted entity is kept; later ones are only counted.
            if (this.entity == null) {
                this.entity = mediaEntity;
            }
            if (this.file == null) {
                this.file = new File(mediaEntity.getData()).getParentFile();
            }
            // Anything that is not an image is counted as a video.
            if (mediaEntity.isImage()) {
                this.imageCount++;
            } else {
                this.videoCount++;
            }
        }
        return accepted;
    }

    public final int getImageCount() {
        return this.imageCount;
    }

    public final int getVideoCount() {
        return this.videoCount;
    }

    public final int getState() {
        return this.state;
    }

    public final boolean hasNoEntity() {
        return this.entity == null;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MediaFolder mediaFolder = (MediaFolder) obj;
        // Two folders with no directory set compare equal.
        if (this.file == null) {
            if (mediaFolder.file != null) {
                equal = false;
            }
            return equal;
        } else {
            return this.file.equals(mediaFolder.file);
        }
    }

    public final MediaEntity getEntity() {
        return this.entity;
    }
}
