/*
 * Gson binds the user_info object to these fields. Each scalar, including the flags and the
 * connection counts, is a String that the caller must parse.
 */
package com.belvotra.xtreamclient.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The "user_info" block: the account, its state and its limits. Dates are seconds since 1970.
 */
public class XtreamUserInfo {

    private String username;
    private String password;
    private String message;
    private String auth;
    private String status;
    /**
     * exp_date and created_at arrive as text. To get Java milliseconds, parse them, for example
     * with Long.parseLong, and multiply by 1000.
     */
    @SerializedName("exp_date")
    private String expDate;
    @SerializedName("is_trial")
    private String isTrial;
    @SerializedName("active_cons")
    private String activeCons;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("max_connections")
    private String maxConnections;
    /**
     * The list starts empty, so getAllowedOutputFormats returns an empty list when the key is
     * absent. A JSON null for the key still replaces it with null.
     */
    @SerializedName("allowed_output_formats")
    private List<String> allowedOutputFormats = new ArrayList<>();

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getMessage() {
        return message;
    }

    public String getAuth() {
        return auth;
    }

    public String getStatus() {
        return status;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getIsTrial() {
        return isTrial;
    }

    public String getActiveCons() {
        return activeCons;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMaxConnections() {
        return maxConnections;
    }

    public List<String> getAllowedOutputFormats() {
        return allowedOutputFormats;
    }
}
