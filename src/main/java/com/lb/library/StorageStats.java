package com.lb.library;

/**
 * Space of one storage volume in bytes, filled by FileUtils.getStorageStats.
 */
public class StorageStats {
    public long availableBytes;
    public long totalBytes;
    public long usedBytes;
}
