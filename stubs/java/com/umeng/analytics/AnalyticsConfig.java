// Stand-in for Umeng analytics' AnalyticsConfig (no registry serves it): the channel is ignored.
package com.umeng.analytics;

public class AnalyticsConfig {
    public static void setChannel(String channel) {
    }
}
