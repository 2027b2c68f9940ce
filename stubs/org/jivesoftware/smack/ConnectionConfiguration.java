/*
 * Stand-in for Smack 3's ConnectionConfiguration (the app's customised Smack is served by no
 * registry): where to connect, and the stream options the app switches off.
 */
package org.jivesoftware.smack;

public class ConnectionConfiguration {

    public enum SecurityMode { enabled, disabled }

    final String host;
    final int port;
    SecurityMode securityMode = SecurityMode.enabled;
    boolean saslAuthenticationEnabled = true;
    boolean compressionEnabled = false;

    public ConnectionConfiguration(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setSecurityMode(SecurityMode securityMode) {
        this.securityMode = securityMode;
    }

    public void setSASLAuthenticationEnabled(boolean saslAuthenticationEnabled) {
        this.saslAuthenticationEnabled = saslAuthenticationEnabled;
    }

    public void setCompressionEnabled(boolean compressionEnabled) {
        this.compressionEnabled = compressionEnabled;
    }
}
