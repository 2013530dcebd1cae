package com.dornetro.goldenplayer.busEvent;

//Event Call each new Renderer discoverer found to inform NavigationDrawer to
//refresh the renderer name in the drawer item
public class NewRendererDiscovererEvent { }
