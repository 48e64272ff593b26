/*
 * Drives the search, filter, ranking, brand goods, QR scanner and magic box screens under
 * Robolectric, with user id 1001 stored before each test so every screen acts for that user. A
 * test builds one screen, waits for what it loads from the server, acts on it, then uses next to
 * build whatever screen that action launched. Server-filled lists are awaited with Await.until,
 * polling for an adapter or a row count, while changes made only on the device are settled with
 * one idle of the main looper. The row helper renders list positions through the adapter, skipping
 * any header rows, so assertions read freshly built rows.
 */
package com.pelviren.xiaomeistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelviren.xiaomeistore.view.NoScrollGridView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** Builds the screen that {@code from} started last, with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the recorded launch off Robolectric's queue, so each launch
        // can be fetched once; with no launch recorded the intent is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle through resume, so the returned screen already has its views
        // and has started any loading it does on creation.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row a list shows at a position of its data (after any header rows). */
    static View row(AdapterView<?> list, int position) {
        // A ListView's adapter counts header rows before the data, so data position 0 is adapter
        // position getHeaderViewsCount(); with one pull-to-refresh header, data row 0 is adapter
        // row 1. Other AdapterViews, such as GridView, get no offset.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        // A null convertView makes the adapter inflate a new row, so the row shows current data
        // and not a recycled view.
        return list.getAdapter().getView(headers + position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static ListView pullList(Activity activity, int id) {
        // The pull-to-refresh wrapper holds the real ListView, which carries the adapter, header
        // and footer rows.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    @Before
    public void logIn() {
        // Runs before every test, so screens that read the stored user id behave as logged in.
        PreferenceOperator.putContent(RuntimeEnvironment.getApplication(), "userid", "1001");
    }

    @Test
    public void searchListsTheGoodsAndTheFilterMenuOffersTheirBrands() {
        AssociativeSearchActivity search = Robolectric.buildActivity(AssociativeSearchActivity.class).setup().get();
        search.findViewById(R.id.associated_rl_rl).performClick();
        AdapterView<?> hotWords = (AdapterView<?>) search.findViewById(R.id.associated_horizontal);
        // Hot words arrive from the server, so the adapter stays null until the answer is shown.
        Await.until("hot words", () -> hotWords.getAdapter() != null);
        assertEquals("面膜", text(row(hotWords, 0), R.id.smart_associat_tx));
        ((EditText) search.findViewById(R.id.associated_editText1)).setText("面膜");
        ListView suggestions = (ListView) search.findViewById(R.id.associated_list);
        // Setting the text starts the suggestion request; the list gets its adapter only when the
        // answer comes back.
        Await.until("suggestions", () -> suggestions.getAdapter() != null);
        assertEquals("贴片面膜", text(row(suggestions, 1), R.id.link_smart_associat_tx));
        search.findViewById(R.id.associated_search_img1).performClick();

        // The search button launched the results screen, which next builds with the keyword
        // intent.
        SearchCategoriesActivity results = next(search, SearchCategoriesActivity.class);
        ListView goods = pullList(results, R.id.pull_refresh_search);
        Await.until("search results", () -> goods.getAdapter() != null);
        assertEquals("密集补水 一片见效", text(row(goods, 0), R.id.item_searchcat_intro));
        assertEquals("¥89.00", text(row(goods, 0), R.id.item_searchcat_money));
        results.findViewById(R.id.search_categories_tx4).performClick();

        ScreeningActivity screening = next(results, ScreeningActivity.class);
        // The filter categories are read without waiting, since this list is filled when the
        // screen is created.
        assertEquals("功效", text(row((ListView) screening.findViewById(R.id.screening_listview), 0), R.id.screening_item_tx));
        screening.findViewById(R.id.screening_brand_ll).performClick();
        // Runs the work the brand click posted to the main looper, so the brand list exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView brands = (ListView) screening.findViewById(R.id.listView_filter_menu2);
        assertEquals(3, brands.getCount());
        assertEquals("芙洛", text(row(brands, 0), R.id.fragment_item_tv_items));
        // Clicks data row 1 with no view; row 1 is then re-rendered to check that its selected
        // mark now shows.
        brands.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, row(brands, 1).findViewById(R.id.img_selected).getVisibility());
        screening.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty back stack shows that OK closed the brand panel.
        assertEquals(0, screening.getSupportFragmentManager().getBackStackEntryCount());
        screening.findViewById(R.id.head_back_ll).performClick();
        // Robolectric does not deliver activity results by itself, so the filter screen's result
        // code and intent are handed to the results screen here.
        shadowOf(results).receiveResult(screening.getIntent(), shadowOf(screening).getResultCode(), shadowOf(screening).getResultIntent());
        // getCount includes header and footer rows, so they are subtracted to count goods alone;
        // after filtering exactly one row must remain.
        int others = goods.getHeaderViewsCount() + goods.getFooterViewsCount();
        Await.until("only the chosen brand's goods", () -> goods.getCount() - others == 1);
        assertEquals("密集补水 一片见效", text(row(goods, 0), R.id.item_searchcat_intro));
        // Back on the first screen, clearing the history empties its list at once, without a
        // server round trip.
        search.findViewById(R.id.bt_clearhistory).performClick();
        assertEquals(0, ((ListView) search.findViewById(R.id.associated_list_share)).getCount());
    }

    @Test
    public void aSearchWithoutHitsShowsTheNoResultPanel() {
        Intent intent = new Intent().putExtra("KEYWORD", "没有这种东西");
        SearchCategoriesActivity results = Robolectric.buildActivity(SearchCategoriesActivity.class, intent).setup().get();
        View none = results.findViewById(R.id.ll_search_none);
        // The panel becomes visible only once the empty answer has been handled.
        Await.until("the no-result panel", () -> none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theRankingOfACategoryListsItsBestSellers() {
        Intent intent = new Intent().putExtra("Homecat_id", "2");
        RankListActivity ranking = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
        ListView list = pullList(ranking, R.id.pull_refresh_ranklist);
        Await.until("the ranking", () -> list.getAdapter() != null);
        View first = row(list, 0);
        assertEquals("可可 丝绒哑光口红", text(first, R.id.ranklist_detail_tx));
        assertEquals("(3条评论)", text(first, R.id.ranklist_detail_tx2));
        first.findViewById(R.id.ranklist_ll).performClick();
        // Clicking the row launches the goods page with the goods id as an extra.
        assertEquals("7131", shadowOf(ranking).getNextStartedActivity().getStringExtra("GoodsDetailsID"));
    }

    @Test
    public void pullingTheRankingDownReloadsItsFirstPage() {
        Intent intent = new Intent().putExtra("Homecat_id", "1");
        RankListActivity ranking = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) ranking.findViewById(R.id.pull_refresh_ranklist);
        ListView list = pull.getRefreshableView();
        Await.until("the first page", () -> list.getAdapter() != null);
        // Reports the last row as visible (first 0, visible = total) and then scrolling as
        // stopped, which makes the list ask for its next page.
        pull.onScroll(list, 0, list.getCount(), list.getCount());
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The wrapped adapter excludes header rows; the first page holds 10 goods (see the check
        // below), and the next page brings the total to 12.
        Await.until("the second page", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 12);
        list.setSelection(0);
        // Scrolls back to the top and lets the layout settle, since a pull only starts while the
        // list is at its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // A downward drag from y 10 to 900 at x 100, released at 900, goes well past any pull
        // distance; the short moves first carry it past the touch slop.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 70},
                {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            // All events share one down time and event time t; each gives an action and a y
            // position, with x fixed at 100.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // A count back at 10 shows that the refresh replaced the list with page one rather than
        // adding to it.
        Await.until("the first page again", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 10);
    }

    @Test
    public void aBrandsGoodsListShowsItsGoods() {
        Intent intent = new Intent().putExtra("GodTyDtsParentId", "classify").putExtra("GodTyDtsCatId", "7");
        GoodsTypeListActivity list = Robolectric.buildActivity(GoodsTypeListActivity.class, intent).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.goodstype_list_gridview);
        // A GridView has no header rows, so its count is the number of goods.
        Await.until("the brand's goods", () -> grid.getCount() == 3);
        assertEquals("格蕾格蕾 保湿柔肤水200ml", text(row(grid, 0), R.id.godtyli_grid_text));
        assertEquals("￥158.00", text(row(grid, 0), R.id.godtyli_grid_text1));
        row(grid, 0).findViewById(R.id.goodstypelist_img).performClick();
        // Each favourite click goes to the server, and the re-rendered row then shows the other
        // icon; the same applies in reverse two lines down.
        Await.until("favoured", () -> row(grid, 0).findViewById(R.id.goodstypelist_imgyou).getVisibility() == View.VISIBLE);
        row(grid, 0).findViewById(R.id.goodstypelist_imgyou).performClick();
        Await.until("no longer favoured", () -> row(grid, 0).findViewById(R.id.goodstypelist_img).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theScannerReadsAQrCodeFromACameraFrame() throws Exception {
        // Granting the camera permission lets the scanner open the shadow camera during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        Camera.Size size = scanner.camera.getParameters().getPreviewSize();
        String url = "http://www.shop.example/goods/7131";
        // Encoding at the preview size maps one matrix cell to one frame pixel.
        BitMatrix code = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame holds width×height luma bytes plus half as many chroma bytes, hence
        // ×3/2; for 320×240 that is 76800 + 38400 = 115200 bytes. Only the luma plane is filled.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luma 0 and light ones 255; the cast stores 255 as the byte
                // -1, which still has all bits set.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // Hands the frame to the preview callback that the scanner registered, as a real camera
        // frame would be.
        shadowOf(scanner.camera).invokePreviewCallback(frame);
        ScanCodeActivity result = next(scanner, ScanCodeActivity.class);
        assertEquals(url, text(result.getWindow().getDecorView(), R.id.scancode_tx));
    }

    @Test
    public void theMagicBoxOpensWithItsViews() {
        MagicBoxActivity box = Robolectric.buildActivity(MagicBoxActivity.class).setup().get();
        View screen = box.getWindow().getDecorView();
        assertEquals("百宝箱", text(screen, R.id.headtitile));
        assertEquals("立即兑换", text(screen, R.id.magic_exchange));
        // The box grid must be the custom NoScrollGridView, not a plain GridView.
        assertTrue(box.findViewById(R.id.magic_box) instanceof NoScrollGridView);
    }
}
