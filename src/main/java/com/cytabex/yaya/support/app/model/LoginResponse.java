/*
 * Login response model holding sessionId, freshToken and expiresIn, all as strings with plain
 * accessors; because expiresIn is kept as text, callers must parse it before doing arithmetic on
 * it.
 */
package com.cytabex.yaya.support.app.model;

public class LoginResponse extends Model {


    private String sessionId;
    private String freshToken;
    private String expiresIn;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getFreshToken() {
        return freshToken;
    }

    public void setFreshToken(String freshToken) {
        this.freshToken = freshToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }
}
