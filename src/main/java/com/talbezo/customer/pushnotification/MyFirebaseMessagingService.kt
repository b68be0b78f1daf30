/*
 * Receives Firebase Cloud Messaging pushes, turns them into system notifications, and stores each
 * new device token. onMessageReceived parses the data payload as JSON and routes on its "id"
 * field: 1 goes to sendPushNotificationFeedback, which opens TicketHistoryActivity, and any other
 * number goes to sendPushNotification, which opens MyOrdersActivity. A separate notification
 * payload, when present, is posted afterwards as a plain notification. Every path posts with
 * notification id 0 and no tag, so a newer notification replaces one still showing. Both send
 * methods share the lazily fetched notifManager and overwrite the id field.
 */
package com.talbezo.customer.pushnotification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.talbezo.customer.R
import com.talbezo.customer.activity.MyOrdersActivity
import com.talbezo.customer.activity.TicketHistoryActivity

import org.json.JSONException
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {
    val TAG: String = javaClass.simpleName
    /**
     * Null until the first data push; each send method fetches it once, and later calls reuse it.
     */
    var notifManager: NotificationManager? = null
    var notifyID = 101
    /**
     * Set to the payload's "id" by whichever send method ran last.
     */
    internal var id = 0
    internal var container: Array<String>? = null
    internal var date_: String? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "From: " + remoteMessage.from)
        try {
            val json = JSONObject(remoteMessage.data)
            // The data map holds strings, and getInt parses a value such as "1" into 1. A missing
            // or non-numeric "id" throws JSONException, which the catch below drops, so no data
            // notification is shown.
            if(json.getInt("id")==1){
                sendPushNotificationFeedback(json)
            }else {
                sendPushNotification(json)
            }
        } catch (e: Exception) {
        }
        // Runs whether or not the data branch above worked; since it also posts id 0, a message
        // carrying both payloads leaves only this notification on screen.
        val remoteMessageBody = remoteMessage.notification
        if (remoteMessageBody != null) {
            Log.d(
                TAG,
                "Message Notification Body: " + remoteMessageBody.body
            )
            // From Android O a notification needs an existing channel, or it is dropped.
            val channelId = getString(R.string.default_notification_channel_title)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT))
            }
            // The title is the sender reported by FCM, not a field of the payload.
            val builder =
                NotificationCompat.Builder(this, channelId).setContentTitle(remoteMessage.from)
                    .setContentText(remoteMessageBody.body).setSmallIcon(R.mipmap.ic_launcher)
            NotificationManagerCompat.from(applicationContext).notify(0, builder.build())
        }
    }

    private fun sendPushNotification(json: JSONObject) {
        try {
            //getting the json data
            val message = json.getString("msg")
            // If any key read here is absent, JSONException is thrown and logged by the first
            // catch, and nothing is posted.
            val customerId = json.getString("cust_id")
            val customerName = json.getString("cust_name")
            id = json.getInt("id")
            // The channel id is the current time in whole seconds, e.g. 12,345,678 ms gives
            // "12345". Pushes in different seconds therefore get new channels, while two in the
            // same second share one.
            val channelId = (System.currentTimeMillis() / 1000).toString()
            val channelName = getString(R.string.default_notification_channel_title)
            // The sound URI names the raw resource by its numeric id in this package. It is set on
            // the channel for Android O and later, and on the builder for older versions.
            val alarmSound = "android.resource://$packageName/${R.raw.appy}"
            // For cust_name "Name" and cust_id "7" the text reads "Name( 7 ) ".
            val title = "$customerName( $customerId ) "
            if (notifManager == null) {
                notifManager = this
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            val builder: NotificationCompat.Builder
            // From Android O, the channel's importance, sound and vibration govern how the
            // notification alerts; the builder's priority, sound and vibrate values matter on
            // older versions.
            builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
                // A channel's sound and vibration can't be changed after it exists, so they are
                // set only when this id is new.
                if (notifManager!!.getNotificationChannel(channelId) == null) {
                    val notificationChannel = NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    notificationChannel.enableVibration(true)
                    notificationChannel.setSound(Uri.parse(alarmSound), audioAttributes)
                    notifManager!!.createNotificationChannel(notificationChannel)
                }

                //creating an intent for the notification
                val intent = Intent(this, MyOrdersActivity::class.java)
                intent.putExtra("cr_notification", true)
                // With CLEAR_TOP and SINGLE_TOP, if MyOrdersActivity is already in the task, the
                // activities above it are closed and that instance receives the intent in
                // onNewIntent instead of a new one starting.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

                //creating a pending intent using the intent
                val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)

                //creating the notification
                NotificationCompat.Builder(this, channelId)
                    .setContentTitle(message)
                    .setSmallIcon(R.drawable.logo)
                    .setContentText(title)
                    .setSound(Uri.parse(alarmSound))
                    .setAutoCancel(true)

                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            this.resources,
                            R.drawable.logo
                        )
                    )
                    .setPriority(Notification.PRIORITY_MAX)

                    .setContentIntent(pendingIntent)

                    .setTicker("Order Status Updated")
                    .setVibrate(
                        longArrayOf(
                            100,
                            200,
                            300,
                            400,
                            500,
                            400,
                            300,
                            200,
                            400
                        )
                    )
            } else {
                //creating an intent for the notification
                val intent = Intent(this, MyOrdersActivity::class.java)
                intent.putExtra("cr_notification", true)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

                //creating a pending intent using the intent
                val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)

                //creating the notification
                val notification = NotificationCompat.Builder(this, channelId)
                    .setContentTitle(message)
                    .setSmallIcon(R.drawable.logo)
                    .setContentText(title)
                    .setSound(Uri.parse(alarmSound))
                    .setAutoCancel(true)

                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            this.resources,
                            R.drawable.logo
                        )
                    )
                    .setContentIntent(pendingIntent)
                    .setTicker("Order Status Updated")
                    .setVibrate(
                        longArrayOf(
                            100,
                            200,
                            300,
                            400,
                            500,
                            400,
                            300,
                            200,
                            400
                        )
                    )

                // This is the branch's last expression, and setPriority returns the same builder,
                // so that builder becomes the value of builder. Before O, the vibrate pattern
                // above is read as milliseconds off and on in turn: wait 100, vibrate 200, pause
                // 300, vibrate 400, and so on.
                notification.setPriority(Notification.PRIORITY_MAX)
            }


            // Id 0 is the same as in the other methods, so this replaces any notification from
            // this service still on screen.
            notifManager!!.notify(0, builder.build())
        } catch (e: JSONException) {
            Log.e(TAG, "Json Exception: " + e.message)
        } catch (e: Exception) {
            // Catches any other exception thrown while building or posting and only logs it, so
            // that push is dropped without ending the service.
            Log.e(TAG, "Exception: " + e.message)
        }

    }

    /**
     * Builds the same kind of notification as sendPushNotification, with these differences: it
     * opens TicketHistoryActivity, plays the feedback sound, shows the ticket number as its text
     * and uses the "Ticket Closed" ticker.
     */
    private fun sendPushNotificationFeedback(json: JSONObject) {
        try {
            //getting the json data
            val message = json.getString("msg")
            // fails with a JSONException when cust_id is missing
            json.getString("cust_id")
            // A missing "ticket" throws JSONException before anything is posted.
            val ticket = json.getString("ticket")
            id = json.getInt("id")
            // Uses the same per-second channel id as sendPushNotification. A channel created there
            // in the same second is reused here and keeps that method's sound.
            val channelId = (System.currentTimeMillis() / 1000).toString()
            val channelName = getString(R.string.default_notification_channel_title)
            val alarmSound = "android.resource://$packageName/${R.raw.feedback}"
            // For ticket "T9" the text reads "Ticket No: T9".
            val title = "Ticket No: $ticket"
            if (notifManager == null) {
                notifManager = this
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            val builder: NotificationCompat.Builder
            builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
                // Created only on first use of this id, for the same reason as in
                // sendPushNotification.
                if (notifManager!!.getNotificationChannel(channelId) == null) {
                    val notificationChannel = NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    notificationChannel.enableVibration(true)
                    notificationChannel.setSound(Uri.parse(alarmSound), audioAttributes)
                    notifManager!!.createNotificationChannel(notificationChannel)
                }

                //creating an intent for the notification
                val intent = Intent(this, TicketHistoryActivity::class.java)
                intent.putExtra("cr_notification", true)
                // Same flags as the orders path: an existing TicketHistoryActivity in the task is
                // brought forward and gets the intent in onNewIntent.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

                //creating a pending intent using the intent
                val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)

                //creating the notification
                NotificationCompat.Builder(this, channelId)
                    .setContentTitle(message)
                    .setSmallIcon(R.drawable.logo)
                    .setContentText(title)
                    .setSound(Uri.parse(alarmSound))
                    .setAutoCancel(true)

                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            this.resources,
                            R.drawable.logo
                        )
                    )
                    .setPriority(Notification.PRIORITY_MAX)

                    .setContentIntent(pendingIntent)

                    .setTicker("Ticket Closed")
                    .setVibrate(
                        longArrayOf(
                            100,
                            200,
                            300,
                            400,
                            500,
                            400,
                            300,
                            200,
                            400
                        )
                    )
            } else {
                //creating an intent for the notification
                val intent = Intent(this, TicketHistoryActivity::class.java)
                intent.putExtra("cr_notification", true)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

                //creating a pending intent using the intent
                val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)

                //creating the notification
                val notification = NotificationCompat.Builder(this, channelId)
                    .setContentTitle(message)
                    .setSmallIcon(R.drawable.logo)
                    .setContentText(title)
                    .setSound(Uri.parse(alarmSound))
                    .setAutoCancel(true)

                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            this.resources,
                            R.drawable.logo
                        )
                    )
                    .setContentIntent(pendingIntent)
                    .setTicker("Ticket Closed")
                    .setVibrate(
                        longArrayOf(
                            100,
                            200,
                            300,
                            400,
                            500,
                            400,
                            300,
                            200,
                            400
                        )
                    )

                // As in sendPushNotification, this builder is the branch's value, and its priority
                // applies only before O.
                notification.setPriority(Notification.PRIORITY_MAX)
            }

            // Posts with id 0 as well, so a ticket notification and an order notification replace
            // each other.
            notifManager!!.notify(0, builder.build())

        } catch (e: JSONException) {
            Log.e(TAG, "Json Exception: " + e.message)
        } catch (e: Exception) {
            Log.e(TAG, "Exception: " + e.message)
        }

    }

    /**
     * FCM calls this when it issues a new registration token for this install; the token is passed
     * to SharedPrefManager's saveDeviceToken with the application context.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        //saving the token on shared preferences
        SharedPrefManager.getInstance(applicationContext).saveDeviceToken(token)
    }

}
