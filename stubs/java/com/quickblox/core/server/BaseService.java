/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.core.server;

import com.quickblox.core.exception.BaseServiceException;

import java.util.Date;

/**
 * The QuickBlox session: the chat service's address, and the token and its expiry once signed in.
 */
public class BaseService {

    private static final BaseService baseService = new BaseService();

    private String serviceUrl;
    private String token;
    private Date tokenExpirationDate;

    private BaseService() {
    }

    public static BaseService getBaseService() {
        return baseService;
    }

    /**
     * When the session token expires.
     */
    public Date getTokenExpirationDate() throws BaseServiceException {
        getToken();
        return tokenExpirationDate;
    }

    /**
     * The session token (sent as QB-Token).
     */
    public String getToken() throws BaseServiceException {
        if (token == null) {
            throw new BaseServiceException("No QuickBlox session");
        }
        return token;
    }

    /** The chat service's address (ends with '/'), or null before a sign-in. */
    public String getServiceUrl() {
        return serviceUrl;
    }

    /** Starts a session (token null ends it). */
    public void setSession(String serviceUrl, String token, Date tokenExpirationDate) {
        this.serviceUrl = serviceUrl;
        this.token = token;
        this.tokenExpirationDate = tokenExpirationDate;
    }
}
