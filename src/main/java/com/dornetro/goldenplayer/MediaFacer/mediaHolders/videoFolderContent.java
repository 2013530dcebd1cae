package com.dornetro.goldenplayer.MediaFacer.mediaHolders;

/**
 * One MediaStore video bucket (a folder): its id and display name.
 */
public class videoFolderContent {
    private String bucket_id;
    private String folderName;

    public videoFolderContent(String bucket_id, String folderName) {
        this.bucket_id = bucket_id;
        this.folderName = folderName;
    }

    public String getBucket_id() {
        return bucket_id;
    }

    public String getFolderName() {
        return folderName;
    }
}
