/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.chat.model;

/**
 * A file attached to a chat message.
 */
public class QBAttachment {
}
