/*
 * Plain holder for one download entry's id, title, URL, status, date added and size.
 */
package com.dornetro.goldenplayer.ui.download.model;

public class DownloadItem {
    private int id;
    private String title, Url;
    private int status;
    private long date_added, size;
}
