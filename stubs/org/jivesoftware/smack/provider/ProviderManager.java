/* Stand-in for Smack 3's ProviderManager (the app's customised Smack is served by no registry). */
package org.jivesoftware.smack.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderManager {

    private static final ProviderManager INSTANCE = new ProviderManager();

    private final Map<String, IQProvider> iqProviders = new ConcurrentHashMap<String, IQProvider>();

    public static ProviderManager getInstance() {
        return INSTANCE;
    }

    public void addIQProvider(String elementName, String namespace, IQProvider provider) {
        iqProviders.put(elementName + " " + namespace, provider);
    }

    /** The provider for an IQ child element, or null. */
    public IQProvider getIQProvider(String elementName, String namespace) {
        return iqProviders.get(elementName + " " + namespace);
    }
}
