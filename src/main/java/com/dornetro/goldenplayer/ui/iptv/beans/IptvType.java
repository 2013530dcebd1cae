/*
 * Enumerates IPTV item kinds, each with a fixed integer code; getById scans values() for the first
 * matching code and returns UNKNOW when none matches.
 */
package com.dornetro.goldenplayer.ui.iptv.beans;

public enum IptvType {
    CHANNEL(1), FAVORITE(2), FOLDER(3), SOURCE(4), LINK(5), UNKNOW(-1);

    final int code;
    IptvType(int code){
        this.code = code;
    }

    public int getCode(){
        return this.code;
    }

    public IptvType getById(int id){

        for (IptvType type : values()){
            if(type.code == id){
                return type;
            }
        }
        return IptvType.UNKNOW;
    }
}
