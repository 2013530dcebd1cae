/*
 * Event carrying a video list, a current position and a list name for a subscriber; the list may
 * be null, as its Nullable annotations mark, so readers must check it before use.
 */
package com.dornetro.goldenplayer.busEvent;

import androidx.annotation.Nullable;

import com.dornetro.goldenplayer.MediaFacer.mediaHolders.videoContent;

import java.util.List;

//Event to post a video list
public class PlayVideoListEvent {
    @Nullable
    private List<videoContent> contentList;
    /**
     * currpos is stored as given; nothing here checks it against the list size, so a subscriber
     * indexing contentList must check the range itself.
     */
    private int currpos;
    private String listName;

    public PlayVideoListEvent(@Nullable List<videoContent> contentList, int currpos, String listName) {
        this.contentList = contentList;
        this.currpos = currpos;
        this.listName = listName;
    }

    @Nullable
    public List<videoContent> getContentList() {
        return contentList;
    }

    public void setContentList(@Nullable List<videoContent> contentList) {
        this.contentList = contentList;
    }

    public int getCurrpos() {
        return currpos;
    }

    public void setCurrpos(int currpos) {
        this.currpos = currpos;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }
}
