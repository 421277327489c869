/*
 * Bundle of a login token, the isKDCCompany flag and the token expiration as a long, all set once
 * through the constructor and exposed only through getters.
 */
package com.galmerio.servicenavigation.model;

public class UserLoginInfo {

    private String token;
    private boolean isKDCCompany;
    private long tokenExpiration;

    public UserLoginInfo(String token, boolean isKDCCompany, long tokenExpiration) {
        this.token = token;
        this.isKDCCompany = isKDCCompany;
        this.tokenExpiration = tokenExpiration;
    }

    public String getToken() {
        return token;
    }

    public boolean isKDCCompany() {
        return isKDCCompany;
    }

    public long getTokenExpiration() {
        return tokenExpiration;
    }
}
