/*
 * Drives the help screens: the help centre with its hot questions and topic entries, the topic
 * lists, the article pages shown in a WebView, and the help search. Helpers shared with
 * `InfoCenterTest` do three jobs: `open` clicks an entry and builds the activity it started,
 * `start` builds any started intent, and `titles` reads one text view from every row. `page` waits
 * until a screen's WebView has been given HTML and returns that HTML. The tests cover an article
 * that fails to load and a topic the server did not list.
 */
package com.pelviren.xiaomeistore;

import static com.pelviren.xiaomeistore.InfoCenterTest.open;
import static com.pelviren.xiaomeistore.InfoCenterTest.start;
import static com.pelviren.xiaomeistore.InfoCenterTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** The page the screen's WebView shows once the server has answered. */
    private static String page(Activity a) {
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webview));
        Await.until("page of " + a.getLocalClassName(), () -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aHelpTopicOpensItsArticle() throws Exception {
        Activity help = Robolectric.buildActivity(HelpFeedbackAvitivity.class).setup().get();
        ListView hot = help.findViewById(R.id.listView_problem);
        Await.until("hot questions and topics", () -> hot.getAdapter() != null
                && ReflectionHelpers.getField(help, "helpCategories") != null);
        assertEquals(List.of("如何退货", "退款多久到账", "如何注册账号"), titles(hot, R.id.textView1));
        Activity afterBuy = open(help, R.id.afterbuy_service);
        assertEquals("售后服务", ((TextView) afterBuy.findViewById(R.id.headtitile)).getText().toString());
        // The after-sales topic list must hold three rows.
        assertEquals(3, ((ListView) afterBuy.findViewById(R.id.listView1)).getCount());
        Activity delivery = open(help, R.id.delivery_way);
        ListView topics = delivery.findViewById(R.id.listView1);
        assertEquals(List.of("配送范围与时间", "运费如何计算"), titles(topics, R.id.textView1));
        // Clicks position 1, the second topic ("运费如何计算"); the view argument is null because the
        // test only needs the click to be routed by position.
        topics.performItemClick(null, 1, 1);
        assertTrue(page(start(shadowOf(delivery).getNextStartedActivity())).contains("运费由所选配送方式和收货地区决定"));
    }

    @Test
    public void aTopicTheServerDidNotListOpensNothing() {
        // With `cat_id` stored as "1", the screen is expected to get a single topic. The delivery
        // entry then has no topic to open, so no activity is started.
        PreferenceOperator.putContent(RuntimeEnvironment.getApplication(), "cat_id", "1");
        Activity help = Robolectric.buildActivity(HelpFeedbackAvitivity.class).setup().get();
        Await.until("one topic", () -> ReflectionHelpers.getField(help, "helpCategories") != null);
        help.findViewById(R.id.delivery_way).performClick();
        assertNull(shadowOf(help).getNextStartedActivity());
    }

    @Test
    public void anUnknownArticleTellsTheLoadFailed() {
        ActivityController<WebNewRigster> page = Robolectric.buildActivity(WebNewRigster.class, new Intent().putExtra("article_id", "999")).setup();
        Await.until("failure", () -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Destroying the screen must remove it from `BaseActivity.sAllActivitys`, even after its
        // load failed.
        assertFalse(BaseActivity.sAllActivitys.contains(page.destroy().get()));
    }

    @Test
    public void aHelpSearchListsMatchesAndOpensOne() throws Exception {
        Activity search = Robolectric.buildActivity(HelpSearchActiivty.class).setup().get();
        ((SearchView) search.findViewById(R.id.search_editText1)).setQuery("退", false);
        ListView list = search.findViewById(R.id.associated_list_search);
        // The query "退" matches three help titles.
        Await.until("matches", () -> list.getAdapter() != null && list.getCount() == 3);
        // The row is found by its title, so the test does not depend on the order of the matches.
        int row = titles(list, R.id.help_search_item_title).indexOf("如何退货");
        list.performItemClick(null, row, row);
        Activity result = start(shadowOf(search).getNextStartedActivity());
        assertTrue(page(result).contains("在订单详情中点击售后"));
    }

    @Test
    public void anEmptyHelpSearchListsNothing() {
        Activity search = Robolectric.buildActivity(HelpSearchActiivty.class).setup().get();
        SearchView view = search.findViewById(R.id.search_editText1);
        ListView list = search.findViewById(R.id.associated_list_search);
        view.setQuery("退", false);
        Await.until("matches", () -> list.getAdapter() != null && list.getCount() == 3);
        // Clearing the query must empty the list and report zero results in a toast.
        view.setQuery("", false);
        Await.until("no matches", () -> list.getCount() == 0 && "搜索获得了0条结果".equals(ShadowToast.getTextOfLatestToast()));
    }
}
