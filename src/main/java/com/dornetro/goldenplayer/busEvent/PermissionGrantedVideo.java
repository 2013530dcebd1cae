package com.dornetro.goldenplayer.busEvent;

// inform the library to load all video when user click on navigation file System
public class PermissionGrantedVideo {
}
