/*
 * Robolectric tests for the push message service. Each test builds the service, hands it a
 * RemoteMessage and reads back what the NotificationManager shadow recorded. The data fields
 * decide the notification's title and text and which activity its content intent opens. A message
 * with only a notification body is posted as well, on a channel that the manager knows.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.talbezo.customer.activity.MyOrdersActivity;
import com.talbezo.customer.activity.TicketHistoryActivity;
import com.talbezo.customer.pushnotification.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class MyFirebaseMessagingServiceTest extends ScreenTestBase {

    /**
     * Creates a new service instance for each delivery and returns every notification posted so
     * far, not only the one this call added.
     */
    private static List<Notification> deliver(RemoteMessage message) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Reads the component of the intent saved in the notification's PendingIntent, which is the
     * screen a tap would open.
     */
    private static String opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void ticketMessageOpensTicketHistory() {
        List<Notification> posted = deliver(new RemoteMessage.Builder("to@x").addData("id", "1").addData("msg", "Ticket closed")
                .addData("cust_id", "C100").addData("ticket", "902").build());
        assertEquals(1, posted.size());
        // A data message with a ticket field puts 'Ticket No: ' and the ticket number in the text.
        assertEquals("Ticket No: 902", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(TicketHistoryActivity.class.getName(), opens(posted.get(0)));
    }

    @Test
    public void otherMessagesOpenMyOrdersAndOnesWithoutIdPostNothing() {
        List<Notification> posted = deliver(new RemoteMessage.Builder("to@x").addData("id", "2").addData("msg", "Order approved")
                .addData("cust_id", "100045").addData("cust_name", "Blue Tools").build());
        assertEquals("Order approved", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The text joins cust_name and cust_id as 'name( id ) ', trailing space included.
        assertEquals("Blue Tools( 100045 ) ", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MyOrdersActivity.class.getName(), opens(posted.get(0)));

        // getAllNotifications still includes the earlier notification, so a size of 1 means the
        // message without an id added nothing.
        assertEquals(1, deliver(new RemoteMessage.Builder("to@x").addData("msg", "No id").build()).size());
    }

    @Test
    public void notificationPartIsPostedToo() {
        Bundle bundle = new Bundle();
        // A RemoteMessage built from this bundle has a notification part, and its body is expected
        // as the posted notification's text.
        bundle.putString("gcm.notification.body", "Your order shipped");
        bundle.putString("gcm.n.e", "1");
        List<Notification> posted = deliver(new RemoteMessage(bundle));
        assertEquals(1, posted.size());
        assertEquals("Your order shipped", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
    }
}
