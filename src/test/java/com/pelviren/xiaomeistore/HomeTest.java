/*
 * Drives the main screen: the home tab's content, the banner timer, switching tabs, the cart tab
 * reached from a goods detail screen, the login redirect of the "my" tab, and the classify tab
 * with its category and hot-brand links. `MainActivity.mTabs`, `fragments` and `currentTabIndex`
 * are static, so each test reads them from the `MainActivity` it built last. `tab` clicks a tab
 * button and then idles the main looper, so the fragment switch has run before the assertions.
 */
package com.pelviren.xiaomeistore;

import static com.pelviren.xiaomeistore.GoodsDetailsTest.timers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The looper is idled because the fragment transaction started by the click runs later on the
     * main thread.
     */
    private void tab(int index) {
        MainActivity.mTabs[index].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheHomeTabFilledFromTheServer() {
        MainActivity activity = start();
        GridView featured = (GridView) activity.findViewById(R.id.ladygridview);
        GridView men = (GridView) activity.findViewById(R.id.mangridview);
        Await.until("featured and men's goods", () -> featured.getCount() == 6 && men.getCount() > 0);
        Await.until("rankings", () -> activity.findViewById(R.id.rk_ll1_tx) != null);
        assertEquals("护肤", text(activity, R.id.rk_ll1_tx));
        // Right after start, the home fragment is visible and its tab is selected.
        assertTrue(MainActivity.fragments[0].isVisible());
        assertTrue(MainActivity.mTabs[0].isSelected());
    }

    @Test
    public void theBannerTimerStopsWithTheScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The baseline is taken after setup, so it already counts the banner timer of the running
        // screen.
        long before = timers();
        // Two full stop/restart cycles: each restart must not leave an extra banner timer running,
        // so the count may not rise above the baseline.
        main.pause().stop().restart().start().resume().pause().stop().restart().start().resume();
        Await.until("one banner timer", () -> timers() <= before);
    }

    @Test
    public void eachTabShowsItsFragment() {
        // A stored user id lets tab 4 show its fragment instead of sending the user to login.
        PreferenceOperator.putContent(RuntimeEnvironment.getApplication(), "userid", "1001");
        start();
        // Tabs are visited from 4 down to 0, so every click is a switch away from another tab,
        // ending on the home tab.
        for (int i = 4; i >= 0; i--) {
            tab(i);
            for (int j = 0; j < 5; j++) {
                // For every tab i, only fragment i is visible and only tab button i is selected.
                assertEquals("tab " + i + ", fragment " + j, i == j, MainActivity.fragments[j].isVisible());
                assertEquals(i == j, MainActivity.mTabs[j].isSelected());
            }
            assertEquals(i, MainActivity.currentTabIndex);
        }
    }

    @Test
    public void theCartButtonOfGoodsDetailsBringsUpTheCartTab() {
        // The main screen is stopped and sits in the background while the goods detail screen is
        // in front.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("GoodsDetailsID", "7105")).setup().get();
        details.findViewById(R.id.details_add_cart).performClick();
        // The intent started by the detail screen's cart button is delivered to the stopped main
        // screen as a new intent; on resuming, it must show tab 2, the cart.
        main.newIntent(shadowOf(details).getNextStartedActivity()).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.fragments[2].isVisible());
        assertTrue(MainActivity.mTabs[2].isSelected());
    }

    @Test
    public void myTabWithoutLoginOpensLogin() {
        MainActivity activity = start();
        tab(4);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Without a login, tab 4 starts `LoginActivity` and never adds its fragment.
        assertFalse(MainActivity.fragments[4].isAdded());
    }

    @Test
    public void myTabShowsTheLoggedInUsersInfo() {
        MainActivity activity = start();
        // The user id is stored after start; the "my" tab reads it when it is clicked.
        PreferenceOperator.putContent(activity, "userid", "1001");
        tab(4);
        Await.until("the user's info", () -> text(activity, R.id.frgmm_ll_tx_username).equals("小美"));
        assertEquals("LV 2 会员等级", text(activity, R.id.frgmm_ranktx));
        assertEquals("咪咪币 120", text(activity, R.id.frgmm_ll2_ll_tx1));
    }

    @Test
    public void classifyShowsTheCategoryTreeAndAHotBrandOpensItsGoods() {
        // A first main screen clicks a hot brand before the brands have arrived, then is destroyed
        // before its requests answer. `Await.during` then lets those late answers reach the
        // destroyed screen, before a second screen is checked.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.mTabs[1].performClick();
        left.get().getSupportFragmentManager().executePendingTransactions();
        left.get().findViewById(R.id.classify_hotbrand_img1).performClick(); // before the hot brands arrive
        left.pause().stop().destroy(); // and left before they arrive
        Await.during("the left screen's answers", 3000);

        MainActivity activity = start();
        tab(1);
        ListView hot = (ListView) activity.findViewById(R.id.hot_new_list);
        // The hot list of the classify tab must hold 30 rows.
        Await.until("the hot list", () -> hot.getCount() == 30);
        activity.findViewById(R.id.fragment_hufu).performClick();
        Intent categories = shadowOf(activity).getNextStartedActivity();
        // The skin-care entry passes `GoodsType` "1" to the category screen, whose tree must hold
        // three rows.
        assertEquals("1", categories.getStringExtra("GoodsType"));
        GoodsType goodsType = Robolectric.buildActivity(GoodsType.class, categories).setup().get();
        ListView tree = (ListView) goodsType.findViewById(R.id.gdtype_list);
        Await.until("the category tree", () -> tree.getCount() == 3);

        ImageView brand = (ImageView) activity.findViewById(R.id.classify_hotbrand_img1);
        // A drawable on the first hot-brand image is the sign that the brands have loaded.
        Await.until("the hot brands", () -> brand.getDrawable() != null);
        brand.performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsTypeListActivity.class.getName(), goods.getComponent().getClassName());
        // A hot brand opens the goods list with the parent id "classify" and that brand's category
        // id, 7.
        assertEquals("classify", goods.getStringExtra("GodTyDtsParentId"));
        assertEquals("7", goods.getStringExtra("GodTyDtsCatId"));
    }
}
