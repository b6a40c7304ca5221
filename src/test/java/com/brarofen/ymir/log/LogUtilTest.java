/*
 * Checks that LogUtil calls become report events that reach a local log server and stay in the
 * app's stored rows until they are delivered. setUp builds a page holding one button, sets the
 * network type to Wi-Fi and initialises logging through LogTestSupport. Tests that need the server
 * start it themselves, and tearDown stops it. Each check waits with await on a condition over the
 * server's received events or the stored rows. The click and pageShow helpers then pick the first
 * matching event out of a list.
 */
package com.brarofen.ymir.log;

import static com.brarofen.ymir.service.LogTestSupport.await;
import static com.brarofen.ymir.service.LogTestSupport.idleSender;
import static com.brarofen.ymir.service.LogTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brarofen.logv3.model.CommonPackage;
import com.brarofen.logv3.model.LogReportEvent;
import com.brarofen.logv3.model.NetworkPackage;
import com.brarofen.logv3.model.ShowEvent;
import com.brarofen.logv3.model.ViewLogPackage;
import com.brarofen.logv3.server.LogServerStandIn;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.service.LogTestSupport;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

  private Context app;
  private LinearLayout page;
  private Button button;
  private LogServerStandIn server;

  @Before
  public void setUp() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    app = activity.getApplication();
    page = new LinearLayout(activity);
    button = new Button(activity);
    page.addView(button);
    activity.setContentView(page);
    // The first test expects the common package of each event to report this Wi-Fi type.
    LogTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI);
    LogTestSupport.initLog(app);
  }

  @After
  public void tearDown() {
    // Only some tests start a server, so server can still be null here.
    if (server != null) {
      server.stop();
    }
  }

  @Test
  public void pageShowAndClickReachTheServerAndLeaveTheDatabase() throws Exception {
    // The server runs before any event is logged, so both events can go out at once.
    server = LogTestSupport.startServer(app);
    LogUtil.logHomeImagePageShow(page);
    LogUtil.clickModelItem(button, FileType.VIDEO);

    await("page show and click at the server", () -> click(server.getEvents(), "ModelItem") != null
        && pageShow(server.getEvents()) != null);
    // Rows are deleted only after delivery, so an empty store proves the events were sent and not
    // just queued.
    await("rows deleted", () -> stored(app).isEmpty());
    assertEquals("home/image_list", pageShow(server.getEvents()).event_package.show_event.view.url_package.url);
    LogReportEvent event = click(server.getEvents(), "ModelItem");
    ViewLogPackage click = event.event_package.click_event.click;
    assertEquals("ListPage", click.module);
    assertEquals(ViewLogPackage.Element.PICTURE, click.element);
    // The click value carries the file type's index, boxed as a Long.
    assertEquals(Long.valueOf(FileType.VIDEO.getIndex()), click.value);
    assertEquals("home/image_list", click.url_package.url);
    CommonPackage common = event.common_package;
    assertFalse(common.id_package.udid.isEmpty());
    assertEquals("1.0", common.client_package.version_name);
    assertEquals("wandoujia", common.client_package.last_source);
    assertTrue(common.time_package.local_timestamp > 0);
    assertEquals(NetworkPackage.Type.WIFI, common.network_package.type);
  }

  @Test
  public void eventsStayWhileTheServerIsDownAndGoOutOnTheNextTry() throws Exception {
    // No server is running yet, so this click has to stay in the store.
    LogUtil.clickModelTitle(button, FileType.IMAGE);
    await("click stored", () -> click(stored(app), "ModelTitleBtn") != null);
    // Running the sender with nothing listening must not drop the stored click.
    idleSender();
    assertNotNull(click(stored(app), "ModelTitleBtn"));

    server = LogTestSupport.startServer(app);
    // Once the server is up, logging a new click also sends the older stored one, and afterwards
    // the store is emptied.
    LogUtil.clickBottomBtn(button, FileType.IMAGE);
    await("both clicks at the server", () -> click(server.getEvents(), "ModelTitleBtn") != null
        && click(server.getEvents(), "ButtomBtn") != null);
    await("rows deleted", () -> stored(app).isEmpty());
  }

  @Test
  public void feedbackLandsAtTheLogServerAndInAnalytics() throws Exception {
    server = LogTestSupport.startServer(app);
    LogUtil.feedback(button, "too slow", "a@b.c", "wx1");

    // The feedback click's name embeds the content, email and mm arguments in this bracketed form,
    // with "Contect" spelled as the code produces it.
    String text = "Contect:[too slow], email:[a@b.c], mm:[wx1]";
    await("feedback at the server", () -> click(server.getEvents(), text) != null);
    ViewLogPackage click = click(server.getEvents(), text).event_package.click_event.click;
    assertEquals("FeedBack", click.module);
    assertEquals(ViewLogPackage.Action.SUBMIT, click.action);
    // The same feedback call also records an analytics event with id "feedback" and the content as
    // an attribute, and it must be the last one recorded.
    List<MobclickAgent.Event> analytics = MobclickAgent.getEvents();
    MobclickAgent.Event last = analytics.get(analytics.size() - 1);
    assertEquals("feedback", last.id);
    assertEquals("too slow", last.attributes.get("content"));
  }

  /**
   * Returns the first event whose click name equals name, or null; events without a click_event,
   * such as page shows, are skipped.
   */
  private static LogReportEvent click(List<LogReportEvent> events, String name) {
    for (LogReportEvent event : events) {
      if (event.event_package.click_event != null
          && name.equals(event.event_package.click_event.click.name)) {
        return event;
      }
    }
    return null;
  }

  /**
   * Returns the first show event of type PAGE, or null when there is none.
   */
  private static LogReportEvent pageShow(List<LogReportEvent> events) {
    for (LogReportEvent event : events) {
      if (event.event_package.show_event != null
          && event.event_package.show_event.type == ShowEvent.Type.PAGE) {
        return event;
      }
    }
    return null;
  }
}
