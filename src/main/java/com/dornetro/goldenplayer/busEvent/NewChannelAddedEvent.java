/*
 * Event carrying a destination ID and a favorite-update flag, both of which can be changed after
 * construction through their setters.
 */
package com.dornetro.goldenplayer.busEvent;

public class NewChannelAddedEvent {
    private int destinationID;
    private boolean updateFavorite;

    /**
     * The one-argument constructor leaves updateFavorite at its Java default of false, so
     * subscribers see no favorite update.
     */
    public NewChannelAddedEvent(int destinationID) {
        this.destinationID = destinationID;
    }

    public NewChannelAddedEvent(int destinationID, boolean updateFavorite) {
        this.destinationID = destinationID;
        this.updateFavorite = updateFavorite;
    }

    public int getDestinationID() {
        return destinationID;
    }

    public void setDestinationID(int destinationID) {
        this.destinationID = destinationID;
    }

    public boolean isUpdateFavorite() {
        return updateFavorite;
    }

    public void setUpdateFavorite(boolean updateFavorite) {
        this.updateFavorite = updateFavorite;
    }
}
