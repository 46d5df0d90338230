package com.xiaomi.onetrack;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for another product's analytics SDK, which is not served. It sends nothing: it keeps every event it is
 * given, in order, with its params and monitor urls, where a caller can read them back ({@link #getEvents()}).
 */
public class OneTrack {
    private static volatile boolean debugMode;
    private static volatile boolean accessNetworkEnable;

    private final Configuration configuration;
    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private volatile boolean customPrivacyPolicyAccepted;

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        accessNetworkEnable = enable;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(configuration);
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        customPrivacyPolicyAccepted = accepted;
    }

    public void track(String eventName, Map<String, Object> params) {
        events.add(new Event(false, eventName, params, null));
    }

    public void adTrack(String eventName, Map<String, Object> params) {
        events.add(new Event(true, eventName, params, null));
    }

    public void adTrack(String eventName, Map<String, Object> params, List<String> monitorUrls) {
        events.add(new Event(true, eventName, params, monitorUrls));
    }

    /**
     * @return a copy of the events tracked so far, oldest first
     */
    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public enum Mode {
        SDK
    }

    /**
     * One tracked event.
     */
    public static final class Event {
        public final boolean adEvent;
        public final String name;
        public final Map<String, Object> params;
        public final List<String> monitorUrls;

        Event(boolean adEvent, String name, Map<String, Object> params, List<String> monitorUrls) {
            this.adEvent = adEvent;
            this.name = name;
            this.params = params;
            this.monitorUrls = monitorUrls;
        }
    }
}
