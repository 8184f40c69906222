// Stand-in for the analytics service's logger: keeps the log level it is given. (written for this
// project)
package com.google.android.gms.analytics;

public class Logger {

    private LogLevel logLevel;

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public enum LogLevel {
        /**
         * Only VERBOSE exists here; the service's LogLevel also has INFO, WARNING and ERROR.
         */
        VERBOSE
    }
}
