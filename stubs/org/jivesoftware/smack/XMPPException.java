/* Stand-in for Smack 3's XMPPException (the app's customised Smack is served by no registry). */
package org.jivesoftware.smack;

public class XMPPException extends Exception {

    public XMPPException(String message) {
        super(message);
    }

    public XMPPException(String message, Throwable cause) {
        super(message, cause);
    }
}
