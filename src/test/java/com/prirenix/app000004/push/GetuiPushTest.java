/*
 * Logs in, then goes through the started services to find the intent with a "clientid" extra. It
 * runs that intent through GetuiIntentService and waits until the stub server lists a device with
 * that cid bound to the user's id. Next it hands the service a message payload and an article
 * payload. For each it checks the notification posted and the activity that the notification's
 * content intent would open.
 */
package com.prirenix.app000004.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valrelix.AppHost;
import com.valrelix.module.mymessage.MyMessageActivity;
import com.valrelix.module.web.ProtocolBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The Getui client id is sent for the logged-in user; pass-through payloads become notifications. */
@RunWith(RobolectricTestRunner.class)
public class GetuiPushTest {

    @Test
    public void clientIdRegisteredAndPayloadsOpenArticleOrMessages() {
        String phone = "13900000067";
        AppHost.home();
        AppHost.login(phone);
        Intent clientId = null;
        // Drains the whole started-service queue and keeps the last intent carrying a clientid
        // extra.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            clientId = next.hasExtra("clientid") ? next : clientId;
        }
        assertNotNull(clientId);
        String cid = clientId.getStringExtra("clientid");
        handIn(clientId);
        State state = AppHost.server().state();
        AppHost.waitUntil(() -> {
            // Reads the user and the devices under the state's lock, iterating over a copy of the
            // device list while the server thread may be writing to it.
            synchronized (state) {
                String userId = state.userByPhone(phone).id;
                for (Map<String, String> d : new ArrayList<>(state.devices)) {
                    if (cid.equals(d.get("cid")) && userId.equals(d.get("USER_ID"))) {
                        return true;
                    }
                }
                return false;
            }
        });

        handIn(payload("{\"C_PUSH_TYPE\":\"1\",\"C_TITLE\":\"新消息\",\"C_CONTENT\":\"有人回复了你\"}"));
        // The count grows with each payload because earlier notifications stay posted: 1 after the
        // message, 2 after the article.
        Notification message = awaitNotification(1);
        assertEquals("新消息", message.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MyMessageActivity.class.getName(),
                shadowOf(message.contentIntent).getSavedIntent().getComponent().getClassName());

        String link = AppHost.server().baseUrl() + "/h/essay/#/detail?articleType=0";
        handIn(payload("{\"C_PUSH_TYPE\":\"0\",\"C_TITLE\":\"新文章\",\"C_CONTENT\":\"作者更新了\",\"NEW_ARTICLE_URL\":\"" + link
                + "\",\"ARTICLE_ID\":\"a1\"}"));
        Notification article = awaitNotification(2);
        Intent open = shadowOf(article.contentIntent).getSavedIntent();
        assertEquals(ProtocolBrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("a1", open.getStringExtra("param_article_id"));
    }

    private static Intent payload(String json) {
        // The service receives the JSON as a byte array in the "payload" extra.
        return new Intent(RuntimeEnvironment.getApplication(), GetuiIntentService.class).putExtra("payload", json.getBytes());
    }

    /** Runs the intent service with the intent, as the system does for the push SDK's delivery. */
    private static void handIn(Intent intent) {
        // create() runs before startCommand, as when the system creates a service before
        // delivering its first start, with flags 0 and start id 1.
        Robolectric.buildIntentService(GetuiIntentService.class, intent).create().startCommand(0, 1);
    }

    private static Notification awaitNotification(int count) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitUntil(() -> shadowOf(manager).getAllNotifications().size() >= count);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Picks the notification with the latest post time. Because of >=, when two share a time,
        // the later one in the list wins.
        Notification newest = all.get(0);
        for (Notification n : all) {
            newest = n.when >= newest.when ? n : newest;
        }
        return newest;
    }
}
