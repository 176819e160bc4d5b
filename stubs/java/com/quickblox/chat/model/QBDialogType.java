/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.chat.model;

/**
 * Kind of chat dialog.
 */
public enum QBDialogType {
    PRIVATE
}
