/*
 * Event carrying a download ID string, stored as given at construction and replaceable through
 * setDownloadID.
 */
package com.dornetro.goldenplayer.busEvent;

//Event to display details of downloaded files
public class ShowDetailDownload {
    private String downloadID;
    public ShowDetailDownload(String downloadID) {
        this.downloadID = downloadID;
    }

    public String getDownloadID() {
        return downloadID;
    }

    public void setDownloadID(String downloadID) {
        this.downloadID = downloadID;
    }
}
