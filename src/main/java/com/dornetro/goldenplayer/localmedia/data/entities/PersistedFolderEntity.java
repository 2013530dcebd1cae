/*
 * Room entity for persisted_folders. Room reads rows back through the six-argument constructor,
 * matching parameters to columns by name, and fills id through setId. Only id has a setter, so the
 * other values stay as constructed.
 */
package com.dornetro.goldenplayer.localmedia.data.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A SAF folder (tree URI) whose read permission was persisted when it was added.
 */
@Entity(tableName = "persisted_folders")
public class PersistedFolderEntity {
    /**
     * Left at 0 on new objects, so the insert generates the key.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String treeUri;
    private String folderName;
    private String mediaType;
    private long dateAdded;
    private long lastAccessed;
    /**
     * It has no setter, so a new count means building a new object with it.
     */
    private int fileCount;

    public PersistedFolderEntity(String treeUri, String folderName, String mediaType,
                                 long dateAdded, long lastAccessed, int fileCount) {
        this.treeUri = treeUri;
        this.folderName = folderName;
        this.mediaType = mediaType;
        this.dateAdded = dateAdded;
        this.lastAccessed = lastAccessed;
        this.fileCount = fileCount;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTreeUri() { return treeUri; }
    public String getFolderName() { return folderName; }
    public String getMediaType() { return mediaType; }
    public long getDateAdded() { return dateAdded; }
    public long getLastAccessed() { return lastAccessed; }
    public int getFileCount() { return fileCount; }
}
