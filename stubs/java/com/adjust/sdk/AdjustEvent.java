// Stand-in for the Adjust SDK (com.adjust.sdk): the real SDK sends sessions and events to
// Adjust's servers, which no machine here may reach. This one keeps nothing remote: each call is
// logged with android.util.Log under the tag "Adjust", so tests and the launcher can see it.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {

    final String eventToken;
    final Map<String, String> partnerParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }
}
