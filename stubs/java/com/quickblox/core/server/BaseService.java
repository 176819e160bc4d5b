/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.core.server;

import com.quickblox.core.exception.BaseServiceException;

import java.util.Date;

/**
 * The QuickBlox session.
 */
public class BaseService {

    private static final BaseService baseService = new BaseService();

    private BaseService() {
    }

    public static BaseService getBaseService() {
        return baseService;
    }

    /**
     * When the session token expires. This stand-in opens no session, so there is no token.
     */
    public Date getTokenExpirationDate() throws BaseServiceException {
        throw new BaseServiceException("No QuickBlox session");
    }

    /**
     * The session token (sent as QB-Token). This stand-in opens no session, so there is no token.
     */
    public String getToken() throws BaseServiceException {
        throw new BaseServiceException("No QuickBlox session");
    }
}
