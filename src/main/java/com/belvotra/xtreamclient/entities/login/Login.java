/*
 * Plain holder for one Xtream account's details, filled through the setters and read through the
 * getters. LoginCursor reads every package-private field directly to store it, including those
 * with no getter here: auth, outputFormat1 to outputFormat3, timezone, timeNow and isFavourite.
 * Numeric panel values such as ports, connection counts and the trial flag stay as Strings exactly
 * as given, while expDate and createdAt are Joda DateTimes. LoginCursor.put writes the store's id
 * back into id, which has no setter.
 */
package com.belvotra.xtreamclient.entities.login;

import org.joda.time.DateTime;

/**
 * An Xtream account as the panel describes it: credentials, state, limits and the server that
 * serves its streams. baseUrl is the account URL it was read from.
 */
public class Login {

    /**
     * Stays 0 from the no-arg constructor until the first put assigns a store id; a Login put with
     * id 0 is added as a new record.
     */
    long id;
    String baseUrl;
    String username;
    String password;
    String message;
    String auth;
    String status;
    /**
     * Stored as a number through DateTimeConverter; a null value is simply not written.
     */
    DateTime expDate;
    String isTrial;
    String activeCons;
    DateTime createdAt;
    String maxConnections;
    String outputFormat1;
    String outputFormat2;
    String outputFormat3;
    /**
     * The server details url, port, httpsPort, serverProtocol and rtmpPort are kept as separate
     * Strings and are not combined in this class.
     */
    String url;
    String port;
    String httpsPort;
    String serverProtocol;
    String rtmpPort;
    String timezone;
    String timeNow;
    /**
     * LoginCursor writes this as 1 or 0. From outside this package, setFavourite is the only way
     * to change it.
     */
    boolean isFavourite;

    public Login() {
    }

    public long getId() {
        return id;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public DateTime getExpDate() {
        return expDate;
    }

    public String getIsTrial() {
        return isTrial;
    }

    public String getActiveCons() {
        return activeCons;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public String getMaxConnections() {
        return maxConnections;
    }

    public String getUrl() {
        return url;
    }

    public String getPort() {
        return port;
    }

    public String getHttpsPort() {
        return httpsPort;
    }

    public String getServerProtocol() {
        return serverProtocol;
    }

    public String getRtmpPort() {
        return rtmpPort;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setExpDate(DateTime expDate) {
        this.expDate = expDate;
    }

    public void setIsTrial(String isTrial) {
        this.isTrial = isTrial;
    }

    public void setActiveCons(String activeCons) {
        this.activeCons = activeCons;
    }

    public void setCreatedAt(DateTime createdAt) {
        this.createdAt = createdAt;
    }

    public void setMaxConnections(String maxConnections) {
        this.maxConnections = maxConnections;
    }

    public void setOutputFormat1(String outputFormat1) {
        this.outputFormat1 = outputFormat1;
    }

    public void setOutputFormat2(String outputFormat2) {
        this.outputFormat2 = outputFormat2;
    }

    public void setOutputFormat3(String outputFormat3) {
        this.outputFormat3 = outputFormat3;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setHttpsPort(String httpsPort) {
        this.httpsPort = httpsPort;
    }

    public void setServerProtocol(String serverProtocol) {
        this.serverProtocol = serverProtocol;
    }

    public void setRtmpPort(String rtmpPort) {
        this.rtmpPort = rtmpPort;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTimeNow(String timeNow) {
        this.timeNow = timeNow;
    }

    /**
     * The parameter is named favourite but sets isFavourite, the field the store writes.
     */
    public void setFavourite(boolean favourite) {
        this.isFavourite = favourite;
    }
}
