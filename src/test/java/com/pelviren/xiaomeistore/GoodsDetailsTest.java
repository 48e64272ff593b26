/*
 * Opens one goods detail screen (goods 7131, as user 1001) before each test and drives the screens
 * that its entries lead to: specs, the beauty wiki, coupons and reviews. Most of these screens
 * fill in asynchronously, so each check waits on an `Await.until` condition that holds once the
 * expected content appears. The screens that follow are reached with the `next` helper, and rows
 * and texts are read with `row`, `text` and `pullList`. The last test also counts the threads of
 * scheduled executors, to check that the detail screen's gallery timer ends when the screen stops.
 */
package com.pelviren.xiaomeistore;

import static com.pelviren.xiaomeistore.BrowseTest.next;
import static com.pelviren.xiaomeistore.BrowseTest.pullList;
import static com.pelviren.xiaomeistore.BrowseTest.row;
import static com.pelviren.xiaomeistore.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsTest {
    /**
     * Shared by all the tests: `openTheLipstick` sets it afresh before each one.
     */
    private GoodsDetailsActivity details;
    /**
     * The decor view of `details`, so `text` can find any view id anywhere in the window.
     */
    private View screen;

    @Before
    public void openTheLipstick() {
        // the app's start screen sets these up before any goods is shown
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        // A stored user id is what makes the favouring, cart and coupon actions below act as a
        // logged-in user.
        PreferenceOperator.putContent(RuntimeEnvironment.getApplication(), "userid", "1001");
        Intent intent = new Intent().putExtra("GoodsDetailsID", "7131");
        details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        screen = details.getWindow().getDecorView();
        // Every test starts only after the goods name has arrived, so none of them sees a
        // half-filled screen.
        Await.until("the goods", () -> text(screen, R.id.good_name).equals("可可 丝绒哑光口红"));
    }

    @Test
    public void detailsShowTheGoodsWhichCanBeFavouredAndPutInTheCart() {
        assertEquals("COCO", text(screen, R.id.eng_name));
        assertEquals("¥259.00", text(screen, R.id.goods_price));
        assertEquals("25枚", text(screen, R.id.present_mmbi));
        GridView recommended = (GridView) details.findViewById(R.id.recommend_gridview);
        Await.until("recommended goods", () -> recommended.getCount() == 6);
        // The two favour views are paired: a click on the one showing is expected to hide it and
        // show the other, so the test waits on the visibility of the view it did not click.
        View favour = details.findViewById(R.id.goods_details_shouchangtx);
        View favoured = details.findViewById(R.id.goods_details_shouchangtx1);
        favour.performClick();
        Await.until("favoured", () -> favoured.getVisibility() == View.VISIBLE);
        favoured.performClick();
        Await.until("no longer favoured", () -> favour.getVisibility() == View.VISIBLE);
        details.findViewById(R.id.goods_details_shopingnow).performClick();
        Await.until("added to the cart", () -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void specsShowTheGoodsAttributes() {
        details.findViewById(R.id.details_standard).performClick();
        // The click is expected to start the specs screen, and the test goes on with that screen.
        GoodsDetailsStandardActivity specs = next(details, GoodsDetailsStandardActivity.class);
        View specScreen = specs.getWindow().getDecorView();
        assertEquals("库存100件", text(specScreen, R.id.goddet_tx_goodsnumber));
        Await.until("the attributes", () -> text(specScreen, R.id.goodsdetails_tx52).equals("规格"));
        assertEquals("颜色", text(specScreen, R.id.goodsdetails_tx5));
        // Child 1 of the single-select group is the second colour option of this lipstick.
        assertEquals("豆沙色", text(((SingleSelectCheckBoxs) specs.findViewById(R.id.sscb)).getChildAt(1), R.id.single_select_chk));
        // A second goods (7112) is opened so that its specs can show whether the size list belongs
        // to that goods. It must hold exactly one option, "3g", and nothing carried over from the
        // lipstick.
        GoodsDetailsActivity balm = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("GoodsDetailsID", "7112")).setup().get();
        Await.until("the balm", () -> text(balm.getWindow().getDecorView(), R.id.good_name).equals("米娅 滋润唇膏"));
        balm.findViewById(R.id.details_standard).performClick();
        SingleSelectCheckBoxs balmSizes = (SingleSelectCheckBoxs) next(balm, GoodsDetailsStandardActivity.class).findViewById(R.id.sscb);
        Await.until("the balm's own size", () -> balmSizes.getChildCount() == 1 && text(balmSizes.getChildAt(0), R.id.single_select_chk).equals("3g"));
    }

    @Test
    public void beautyWikiShowsTheParameterSheet() {
        details.findViewById(R.id.ll_beautywiki).performClick();
        BeautyWikiActivity wiki = next(details, BeautyWikiActivity.class);
        View wikiScreen = wiki.getWindow().getDecorView();
        Await.until("the parameter sheet", () -> text(wikiScreen, R.id.beauty_goodsbrand).equals("可可"));
        assertEquals("法国", text(wikiScreen, R.id.beauty_goodsorgin));
    }

    @Test
    public void beautyWikiIntroOpensTheMembershipPage() {
        BeauyWikiIntroActivity intro = Robolectric.buildActivity(BeauyWikiIntroActivity.class).setup().get();
        // The intro screen must start a view of the membership page and finish itself at once,
        // without any click.
        assertEquals("http://app.shop.example/membershiplevel.html", shadowOf(intro).getNextStartedActivity().getDataString());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aCouponIsCollectedOnce() {
        details.findViewById(R.id.goods_details_takecoupons).performClick();
        CouponsActivity coupons = next(details, CouponsActivity.class);
        ListView list = (ListView) coupons.findViewById(R.id.toreceive_coupons);
        Await.until("the coupons", () -> list.getCount() == 4);
        // Row index 2 is the ￥100 coupon, the one that can be collected.
        View big = row(list, 2);
        assertEquals("￥100", text(big, R.id.coupons_items_tx1));
        big.findViewById(R.id.bt_coupons).performClick();
        Await.until("collected", () -> text(big, R.id.bt_coupons).equals("已领取"));
        // A second click on a coupon already collected is refused, and the button label changes
        // again.
        big.findViewById(R.id.bt_coupons).performClick();
        Await.until("refused", () -> text(big, R.id.bt_coupons).equals("已领取过"));
        // Position 3 is built into the recycled view of row 0. Its button must then act for coupon
        // 3, which is out of its collecting time, and not for the coupon that row showed before.
        View recycled = list.getAdapter().getView(3, row(list, 0), list);
        recycled.findViewById(R.id.bt_coupons).performClick();
        Await.until("refused as out of its time", () -> text(recycled, R.id.bt_coupons).equals("不在领取期"));
    }

    @Test
    public void myCouponsShowTheirOwnStatusAndATapIsAnswered() {
        // With a `CouponsId` extra the same screen lists the user's own coupons, each marked with
        // its own status, instead of the coupons that can be collected.
        CouponsActivity mine = Robolectric.buildActivity(CouponsActivity.class, new Intent().putExtra("CouponsId", "1")).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.toreceive_coupons);
        Await.until("my coupons", () -> list.getAdapter() != null);
        View first = row(list, 0);
        assertEquals("未使用", text(first, R.id.bt_coupons));
        // Position 1 is built with the first row offered as the view to reuse; its status must
        // differ from position 0.
        assertEquals("已使用", text(list.getAdapter().getView(1, first, list), R.id.bt_coupons));
        first.findViewById(R.id.bt_coupons).performClick();
        Await.until("the server's answer", () -> "没有这种券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theGalleryTimerEndsWhenTheScreenStops() {
        // The baseline is taken after `details` is already open, so it already includes that
        // screen's timer thread.
        long before = timers();
        ActivityController<GoodsDetailsActivity> again = Robolectric.buildActivity(GoodsDetailsActivity.class, details.getIntent()).setup();
        // One more detail screen adds exactly one scheduled-executor thread: its gallery timer.
        assertEquals(before + 1, timers());
        again.pause().stop();
        // Stopping the screen must bring the count back to the baseline; the thread may end a
        // little later, hence the wait.
        Await.until("the timer's thread ends", () -> timers() == before);
    }

    /** The threads of scheduled executors: the screens' timers. */
    static long timers() {
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.toString(stack).contains("ScheduledThreadPoolExecutor")).count();
    }

    @Test
    public void reviewsOfTheGoodsAreListed() {
        details.findViewById(R.id.lin_evaluate).performClick();
        EvaluateActivity reviews = next(details, EvaluateActivity.class);
        ListView list = pullList(reviews, R.id.evalute_pulltorefreshlistview);
        Await.until("the reviews", () -> list.getAdapter() != null);
        assertEquals("Lily", text(row(list, 0), R.id.tv_evaluate_name));
        assertEquals("持久度很好", text(row(list, 0), R.id.tv_evaluate_content));
    }
}
