package com.dornetro.goldenplayer.busEvent;

//Event to tell that rewarded ad is dismissed
public class OnCloseRewardedVideoAdEvent {
    /**
     * Posted by GoldenRewardedVideo both after a dismissal and after a failure to show.
     */
    public OnCloseRewardedVideoAdEvent() {
    }
}
