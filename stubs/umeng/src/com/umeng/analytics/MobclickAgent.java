/*
 * Stand-in for the analytics SDK's MobclickAgent (the real SDK is not served here). It keeps every
 * event in memory, in call order, instead of uploading it; only the members the app calls exist.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

  /** One recorded event: its id, its attributes (empty when none) and the channel at that time. */
  public static final class Event {
    public final String id;
    public final Map<String, String> attributes;
    public final String channel;

    Event(String id, Map<String, String> attributes, String channel) {
      this.id = id;
      this.attributes = attributes;
      this.channel = channel;
    }
  }

  private static final List<Event> events = new ArrayList<Event>();

  public static void onEvent(Context context, String eventId) {
    onEvent(context, eventId, null);
  }

  public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    Map<String, String> copy = new HashMap<String, String>();
    if (attributes != null) {
      copy.putAll(attributes);
    }
    synchronized (events) {
      events.add(new Event(eventId, copy, AnalyticsConfig.getChannel()));
    }
  }

  /** The events recorded so far, oldest first. */
  public static List<Event> getEvents() {
    synchronized (events) {
      return Collections.unmodifiableList(new ArrayList<Event>(events));
    }
  }
}
