/*
 * Drives the info centre as user 1001 and holds helpers that other test classes import. `start`
 * builds whatever activity a started intent names. `open` clicks an entry and starts the activity
 * that the click launched. `rows` waits for a list to have rows and returns their titles, and
 * `titles` reads one text view from every row of a list's adapter. The tests check each
 * info-centre entry, the message centre, and that notifications without a login show the server's
 * refusal and no list.
 */
package com.pelviren.xiaomeistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.homepage.MessageCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoCenterTest {

    /**
     * The activity class is looked up by the class name in the intent's component, so any
     * explicitly started intent can be built. The intent must name a component, and the cast to
     * `Class<Activity>` is unchecked.
     */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /**
     * Relies on the click having started an activity; `start` needs that intent to name a
     * component.
     */
    static Activity open(Activity from, int entry) throws Exception {
        from.findViewById(entry).performClick();
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The titles of the rows the list shows once the server has answered. */
    static List<String> rows(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        Await.until("rows of " + a.getLocalClassName(), () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return titles(list, R.id.noti_intro);
    }

    /**
     * Each row is built fresh from the adapter with no view to reuse, so rows that are not on
     * screen are included too. Every row's layout must contain `textId`.
     */
    static List<String> titles(ListView list, int textId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return titles;
    }

    static void login() {
        PreferenceOperator.putContent(RuntimeEnvironment.getApplication(), "userid", "1001");
    }

    @Test
    public void eachInfoCentreEntryListsItsItems() throws Exception {
        login();
        Activity center = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
        // The first notification must be about an order, so only its start is checked.
        assertTrue(rows(open(center, R.id.ll_notification), R.id.info_notifica).get(0).startsWith("订单"));
        assertEquals("618年中大促开始", rows(open(center, R.id.ll_gonggao), R.id.lv_gonggao).get(0));
        assertEquals(List.of("化妆棉 50片", "旅行装洁面乳 30ml"), rows(open(center, R.id.ll_exchange), R.id.info_exchange));
        Activity logistics = open(center, R.id.ll_wuliu);
        assertEquals("查看物流", ((TextView) logistics.findViewById(R.id.headtitile)).getText().toString());
    }

    @Test
    public void messageCentreListsOrderNewsAndNotices() {
        login();
        List<String> rows = rows(Robolectric.buildActivity(MessageCenterActivity.class).setup().get(), R.id.messagecenter_listview);
        assertTrue(rows.contains("端午节发货安排"));
        assertTrue(rows.stream().anyMatch(t -> t.startsWith("订单")));
    }

    @Test
    public void notificationsWithoutALoginShowTheServersRefusal() {
        // No user id is stored in this test, so the server refuses and the list never gets an
        // adapter.
        Activity a = Robolectric.buildActivity(NotificaitionActivity.class).setup().get();
        Await.until("refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) a.findViewById(R.id.info_notifica)).getAdapter());
    }
}
