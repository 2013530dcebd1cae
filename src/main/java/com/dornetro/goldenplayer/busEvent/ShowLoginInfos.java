package com.dornetro.goldenplayer.busEvent;

import com.belvotra.xtreamclient.entities.login.Login;

//event to show the details of an Xtream account
public class ShowLoginInfos {

    private Login login;

    public ShowLoginInfos(Login login) {
        this.login = login;
    }

    public Login getLogin() {
        return login;
    }
}
