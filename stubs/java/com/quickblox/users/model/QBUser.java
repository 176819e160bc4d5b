/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.users.model;

/**
 * A chat user.
 */
public class QBUser {

    private Integer id;

    /**
     * Chat id of the user.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
