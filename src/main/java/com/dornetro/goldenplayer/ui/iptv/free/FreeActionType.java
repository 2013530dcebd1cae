package com.dornetro.goldenplayer.ui.iptv.free;

public enum FreeActionType {
    LOAD,
    VIEW,
    /**
     * Always load directly even the application starts
     **/
    LOAD_NOW,

    /**
     * View using implicit intent but display no message
     */
    VIEW_NO_MESSAGE,
    /**
     * only do an implicit load, then executed when click on ok
     */
    LOAD_NO_MESSAGE,
    /**
     * Handled by the default branch of FreeMain.doActionOnDefaultUrl, which does nothing.
     */
    UNKNOWN
}
