/*
 * Checks how JpushReceiver turns a pushed custom message into notification 5. push() broadcasts
 * the JPush message-received intent with its JSON extra and text, then idles the main looper so
 * the receiver has run before the assertions. shown() inflates the notification's RemoteViews to
 * read a TextView, and opens() reads the intent behind the content PendingIntent. Later pushes
 * replace notification 5 and add a "(N条新消息)" count to its title; dismissing it resets the count.
 */
package com.neusoft.core.receive;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.activity.message.MessageActivity;
import com.neusoft.core.ui.activity.rungroup.detail.RunGroupDetailActivity;
import com.neusoft.core.ui.activity.rungroup.event.RunGroupEventDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pushed custom message (JPush broadcast) becomes notification 5 that opens the screen its type names. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shadow lets the tests look up posted notifications by id.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // the message count lives in a static notification until it is dismissed
        JpushReceiver.notification = null;
    }

    private void push(String extra, String message) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(Notification notification, int id) {
        // Applying the RemoteViews builds real views, so the displayed text can be read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent opens(Notification notification) {
        // The intent saved in the PendingIntent, which names the screen the notification opens.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void privateMessagesShowTheSenderAndCountUpUntilDismissed() {
        // Type 200 shows pName as the title and the pushed text as the content.
        push("{\"type\":\"200\",\"pId\":\"7\",\"pName\":\"Amy\"}", "see you at 6");

        Notification first = notifications.getNotification(5);
        assertEquals("Amy", shown(first, R.id.title));
        assertEquals("see you at 6", shown(first, R.id.content));
        assertEquals(MessageActivity.class.getName(), opens(first).getComponent().getClassName());

        // Type 300 has no message text; its content is built from xName.
        push("{\"type\":\"300\",\"pId\":\"8\",\"pName\":\"Bob\",\"xName\":\"Carl\"}", null);
        Notification second = notifications.getNotification(5);
        // Still one notification: id 5 is replaced, and its title now counts 2.
        assertEquals(1, notifications.size());
        assertEquals("Bob(2条新消息)", shown(second, R.id.title));
        assertEquals("给您推荐跑友Carl", shown(second, R.id.content));

        // swiping it away (DeleteReceiver) closes it and starts the count again
        app.sendBroadcast(shadowOf(second.deleteIntent).getSavedIntent());
        // Delivers the delete broadcast before checking that notification 5 is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(5));
        push("{\"type\":\"200\",\"pName\":\"Amy\"}", "again");
        // After dismissal the title carries no count again.
        assertEquals("Amy", shown(notifications.getNotification(5), R.id.title));
    }

    @Test
    public void runGroupTypesOpenTheirDetailScreens() {
        push("{\"type\":\"202\",\"pName\":\"Club\",\"xId\":\"31\"}", "new notice");
        Intent detail = opens(notifications.getNotification(5));
        assertEquals(RunGroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The string xId "31" arrives as a long extra.
        assertEquals(31L, detail.getLongExtra("intent_rungroup_id", 0));

        push("{\"type\":\"104\",\"actType\":\"2\",\"activityId\":\"55\"}", "starts soon");
        Notification event = notifications.getNotification(5);
        Intent eventIntent = opens(event);
        assertEquals(RunGroupEventDetailActivity.class.getName(), eventIntent.getComponent().getClassName());
        assertEquals(55L, eventIntent.getLongExtra("intent_rungroup_event_id", 0));
        // Ends with a count of 2 because nothing dismissed the first notification.
        assertTrue(shown(event, R.id.title).endsWith("(2条新消息)"));
    }

    @Test
    public void typeWithoutAScreenPostsNothing() {
        // Type 502 opens no screen, so no notification is posted.
        push("{\"type\":\"502\",\"pName\":\"Amy\"}", "silent");
        assertNull(notifications.getNotification(5));
        // A push without its extra also posts nothing.
        push(null, "no extra");
        assertNull(notifications.getNotification(5));
    }
}
