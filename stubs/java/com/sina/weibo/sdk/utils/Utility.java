// Stand-in for the Weibo SDK's Utility (no registry serves it): a random id.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
