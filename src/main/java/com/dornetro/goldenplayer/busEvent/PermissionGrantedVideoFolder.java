package com.dornetro.goldenplayer.busEvent;

// inform the library to load all video in folder as user ask
public class PermissionGrantedVideoFolder {
}
