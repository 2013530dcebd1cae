package com.dornetro.goldenplayer.busEvent;

//event called from GoldenPlayerServices
public class ServiceConnectedEvent {
    /**
     * Carries no data, so posting the event is itself the signal.
     */
    public ServiceConnectedEvent (){

    }
}
