// Stand-in for the Adjust SDK (com.adjust.sdk): the real SDK sends sessions and events to
// Adjust's servers, which no machine here may reach. This one keeps nothing remote: each call is
// logged with android.util.Log under the tag "Adjust", so tests and the launcher can see it.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    final Context context;
    final String appToken;
    final String environment;
    String defaultTracker;
    LogLevel logLevel;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setDefaultTracker(String defaultTracker) {
        this.defaultTracker = defaultTracker;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
