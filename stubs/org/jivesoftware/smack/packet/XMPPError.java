/* Stand-in for Smack 3's XMPPError (the app's customised Smack is served by no registry). */
package org.jivesoftware.smack.packet;

/** A stanza error: its legacy code and its defined condition, e.g. "not-authorized(401)". */
public class XMPPError {

    private final int code;
    private final String condition;

    public XMPPError(int code, String condition) {
        this.code = code;
        this.condition = condition;
    }

    public String getCondition() {
        return condition;
    }

    @Override
    public String toString() {
        return condition + "(" + code + ")";
    }
}
