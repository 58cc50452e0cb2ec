/*
 * Collects one screen-view event through chained setters: a screen name and attributes kept in
 * insertion order, in package-private fields that same-package code reads.
 */
package org.renvaren.app.lib.common.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsEventScreenView {
    String screenName;
    final Map<String, String> attributes = new LinkedHashMap<>();

    public AnalyticsEventScreenView withScreenName(String screenName) {
        this.screenName = screenName;
        return this;
    }

    public AnalyticsEventScreenView withAttribute(String name, String value) {
        // A repeated name replaces the value but keeps its first position, as LinkedHashMap does.
        attributes.put(name, value);
        return this;
    }
}
