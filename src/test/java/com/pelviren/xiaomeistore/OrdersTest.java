/*
 * Works through the seeded user's order tabs (all, unpaid, to ship, to receive, to review) and the
 * screens reached from them: receipt, shipping reminders, logistics, order details, refunds with
 * photos, and reviews. It also covers the row adapters' recycling and the loading of more orders
 * on scroll. `row` switches the tab host and finds an order by the end of its number. `confirm`
 * clicks a row button, accepts the dialog and waits for the toast. `offline` and `online` route
 * requests through a dead proxy and back, and `networkBack` restores the network after each test.
 */
package com.pelviren.xiaomeistore;

import static com.pelviren.xiaomeistore.AccountTest.call;
import static com.pelviren.xiaomeistore.AccountTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelviren.xiaomeistore.adapter.ForTheEvaluateAdapter;
import com.pelviren.xiaomeistore.adapter.ForTheReceiveAdapter;
import com.pelviren.xiaomeistore.adapter.SendTheGoodsAdapter;
import com.pelviren.xiaomeistore.mode.OrderModle1;
import com.pelviren.xiaomeistore.utils.FastJSONTool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The seeded user's orders (101 unpaid, 102 to ship, 103 and 104 to receive, 105 to review). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Indexed by tab number 1..5, the order `row` takes; slot 0 only pads the array so that
	 * `LISTS[tab]` lines up.
	 */
	private static final int[] LISTS = {0, R.id.detailed_introduction_gridView_tab1, R.id.detailed_introduction_gridView_tab2,
			R.id.detailed_introduction_gridView_tab3, R.id.detailed_introduction_gridView_tab4, R.id.detailed_introduction_gridView_tab5};
	private DetailedIntroductionActivity orders;

	@Before
	public void openOrders() {
		PreferenceOperator.putContent(RuntimeEnvironment.getApplication(), "userid", "1001");
		orders = Robolectric.buildActivity(DetailedIntroductionActivity.class).setup().get();
	}

	/** Shows tab 1..5 and gives the row of the order whose number ends with the seeded order id. */
	private View row(int tab, String orderId) {
		((TabHost) orders.findViewById(R.id.detailed_introduction_tabhost)).setCurrentTab(tab - 1);
		ListView list = ((PullToRefreshListView) orders.findViewById(LISTS[tab])).getRefreshableView();
		// The pull-to-refresh list wraps its adapter in a `HeaderViewListAdapter`; the orders have
		// arrived once a wrapped adapter is set.
		Await.until("tab " + tab, () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Orders are matched by the end of their number: for example, "202405181640104" ends
			// with "104". A tab without a match yields null, which the scroll test relies on.
			if (((OrderModle1) rows.getItem(i)).getOrder_sn().endsWith(orderId)) {
				return rows.getView(i, null, list);
			}
		}
		return null;
	}

	/** The network is down: every request fails to connect (through a proxy where nothing listens). */
	static void offline() {
		// Points both schemes' proxy at port 1 on the loopback address; as the comment above says,
		// every request then fails to connect.
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", "1");
		}
	}

	static void online() {
		for (String scheme : new String[] {"http", "https"}) {
			System.clearProperty(scheme + ".proxyHost");
			System.clearProperty(scheme + ".proxyPort");
		}
	}

	/**
	 * Restores the network after every test, so a test that fails while offline does not leave
	 * later tests offline.
	 */
	@After
	public void networkBack() {
		online();
	}

	private void confirm(View row, int button, String toast) {
		row.findViewById(button).performClick();
		// The row button opens a dialog; `tv_queren` is its confirm view, and the toast then
		// carries the server's answer.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_queren).performClick();
		awaitToast(toast);
	}

	private static void awaitToast(String text) {
		Await.until(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void confirmingReceiptMovesTheOrderToBeReviewedOnce() {
		View row = row(4, "103");
		confirm(row, R.id.allorder_bt2, "确认收货申请成功");
		// After the receipt is confirmed, order 103 must appear in tab 5, to be reviewed.
		assertNotNull(row(5, "103"));
		// The same row is confirmed again and is refused with the toast "订单未发货".
		confirm(row, R.id.allorder_bt2, "订单未发货");
	}

	@Test
	public void remindingShippingIsAcceptedOnce() {
		View row = row(3, "102");
		confirm(row, R.id.allorder_bt1, "已提醒卖家发货申请成功");
		confirm(row, R.id.allorder_bt1, "已经提醒过了");
	}

	@Test
	public void logisticsOfAShippedOrderOpenTheLogisticsScreen() {
		row(4, "104").findViewById(R.id.allorder_bt1).performClick();
		// The toast carries the courier and the tracking number.
		awaitToast("圆通快递 YT9876543210申请成功");
		LogisticsActivity logistics = next(LogisticsActivity.class);
		assertEquals("查看物流", ((TextView) logistics.findViewById(R.id.headtitile)).getText().toString());
		ListView lines = (ListView) logistics.findViewById(R.id.logistics_lv);
		assertEquals("YT9876543210", ((TextView) lines.getAdapter().getView(2, null, lines)).getText().toString());
	}

	private BySureOrderDetailsActivity details(int tab, String orderId) {
		ListView goods = (ListView) row(tab, orderId).findViewById(R.id.item_all_order_mylist);
		// Clicking the order's first goods line opens its details; a filled `bysureorder_tx22` is
		// the sign that they have loaded.
		goods.performItemClick(null, 0, 0);
		BySureOrderDetailsActivity details = next(BySureOrderDetailsActivity.class);
		TextView paid = (TextView) details.findViewById(R.id.bysureorder_tx22);
		Await.until("order details", () -> paid.length() > 0);
		return details;
	}

	@Test
	public void orderDetailsShowTheOrderFromTheServer() {
		BySureOrderDetailsActivity details = details(4, "104");
		assertEquals("订单号:202405181640104", ((TextView) details.findViewById(R.id.bysureorder_tx)).getText().toString());
		assertEquals("李小美", ((TextView) details.findViewById(R.id.bysureorder_tx3)).getText().toString());
		assertEquals(1, ((android.view.ViewGroup) details.findViewById(R.id.bysureorder_details_list)).getChildCount());
		// Order 102 has a second goods line, at child index 1; its after-sales button passes that
		// line's `rec_id`, 203.
		View handCream = ((android.view.ViewGroup) details(3, "102").findViewById(R.id.bysureorder_details_list)).getChildAt(1);
		handCream.findViewById(R.id.btn_after_sales).performClick();
		assertEquals("203", next(ServiceSelectionActivity.class).getIntent().getStringExtra("rec_id"));
	}

	@Test
	public void aRefundWithAGalleryPhotoIsAcceptedOnce() throws Exception {
		details(4, "104").findViewById(R.id.btn_after_sales).performClick();
		next(ServiceSelectionActivity.class).findViewById(R.id.Only_refund).performClick();
		ReplyForMoneyActivity refund = next(ReplyForMoneyActivity.class);
		TextView sum = (TextView) refund.findViewById(R.id.tv_refund_sum);
		Await.until("refund reasons", () -> sum.length() > 0);
		refund.findViewById(R.id.tv_camera01).performClick();
		// Item 1 of the photo dialog picks from the gallery, as the `ACTION_PICK` assertion shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// An 8×8 JPEG in the cache stands in for the picked image, returned by URI in the result
		// intent.
		File photo = new File(refund.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent pick = shadowOf(refund).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(refund).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		((EditText) refund.findViewById(R.id.mobile_phone)).setText("13800138000");
		((EditText) refund.findViewById(R.id.tv_context)).setText("不想要了");
		refund.findViewById(R.id.btn_submit).performClick();
		awaitToast("申请已提交");
		// After the submit, a non-empty `temp.jpg` must exist in external storage.
		assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg").length() > 0);
		refund.findViewById(R.id.btn_submit).performClick();
		awaitToast("已经申请过了");
	}

	@Test
	public void aRefundWhoseRequestsFailedClosesItsDialogAndUploadsTheCroppedPhoto() throws Exception {
		details(3, "102").findViewById(R.id.btn_after_sales).performClick();
		next(ServiceSelectionActivity.class).findViewById(R.id.Only_refund).performClick();
		// The network goes down before the refund screen is built, so its request for refund
		// reasons fails and shows the `onFailure` toast.
		offline();
		ReplyForMoneyActivity refund = next(ReplyForMoneyActivity.class);
		awaitToast("退货原因onFailure");
		refund.findViewById(R.id.tv_camera01).performClick();
		// Item 0 is the camera. The test writes a 100×100 `temp.jpg` as the camera's output,
		// returns the camera result with no data, and answers the crop that follows with a 64×64
		// bitmap.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		File photo = new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(refund).receiveResult(shadowOf(refund).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Intent crop = shadowOf(refund).getNextStartedActivityForResult().intent;
		shadowOf(refund).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
		// The cropped bitmap must have been written over `temp.jpg`: its width is 64, not 100.
		assertEquals(64, BitmapFactory.decodeFile(photo.getPath()).getWidth());
		refund.findViewById(R.id.btn_submit).performClick();
		// While offline, the upload fails; all the test checks is that the progress dialog closes.
		Await.until("the upload to fail", () -> !ShadowDialog.getLatestDialog().isShowing());
		online();
		refund.findViewById(R.id.btn_submit).performClick();
		// Back online, the same submit reaches the server, which refuses the amount; the dialog
		// must close again.
		awaitToast("退款金额不对");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRecycledRowShowsTheButtonsOfItsNewOrderWithoutTheOldOnesListeners() throws Exception {
		// The orders are fetched straight from the server with a page size of 99, so all of them
		// are present, not only the first page.
		List<OrderModle1> mine = FastJSONTool.getInstance().deserializeList(
				call("/order/GetOrderList?user_id=1001&pagesize=99").getJSONObject("data").getString("list"), OrderModle1.class);
		List<OrderModle1> types0235 = new ArrayList<OrderModle1>();
		// Orders are kept in the order 107, 102, 104, 106, which fixes which order each position
		// 0..3 of the adapters shows.
		for (String id : new String[] {"107", "102", "104", "106"}) {
			mine.stream().filter(order -> order.getOrder_sn().endsWith(id)).forEach(types0235::add);
		}
		ListView list = new ListView(orders);
		for (BaseAdapter rows : new BaseAdapter[] {new ForTheEvaluateAdapter(orders, types0235, orders, "0"),
				new ForTheReceiveAdapter(orders, types0235, orders, "0"), new SendTheGoodsAdapter(orders, types0235, orders, "0")}) {
			// Position 1 (order 102) is built into the view of position 0, and its second button
			// must be visible.
			View row = rows.getView(1, rows.getView(0, null, list), list);
			assertEquals(View.VISIBLE, row.findViewById(R.id.allorder_bt2).getVisibility());
			// The same view is rebound to positions 2 and 3; after that it must hold no click
			// listener on its second button from an earlier order.
			rows.getView(3, rows.getView(2, row, list), list);
			assertFalse(row.findViewById(R.id.allorder_bt2).hasOnClickListeners());
		}
	}

	@Test
	public void aPublishedReviewIsStoredWithTheGoodsReviews() throws Exception {
		TextView review = (TextView) row(5, "105").findViewById(R.id.allorder_bt1);
		assertEquals("评价", review.getText().toString());
		review.performClick();
		PublicEvaluateActivity publish = next(PublicEvaluateActivity.class);
		View goods = ((ListView) publish.findViewById(R.id.listView1)).getChildAt(0);
		publish.findViewById(R.id.publish_evaluate).performClick();
		// An empty review is rejected on the spot, before any request is sent, so the toast is
		// read without waiting.
		assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
		((EditText) goods.findViewById(R.id.eva_comment)).setText("滋润不油腻");
		((RatingBar) goods.findViewById(R.id.eval_ratingbar)).setRating(4);
		publish.findViewById(R.id.publish_evaluate).performClick();
		awaitToast("评价成功");
		assertTrue(publish.isFinishing());
		// The goods' reviews come newest first, so item 0 must be the one just published, with its
		// rating of 4.
		JSONObject newest = call("/comment/GoodsComment?goods_id=7124").getJSONArray("data").getJSONObject(0);
		assertEquals("小美 4 滋润不油腻", newest.getString("nickname") + " " + newest.getString("comment_rank") + " " + newest.getString("content"));
	}

	@Test
	public void scrollingToTheBottomLoadsTheNextPages() throws Exception {
		// Order 107 is not on the first page of the "all" tab.
		assertNull(row(1, "107"));
		PullToRefreshListView all = (PullToRefreshListView) orders.findViewById(LISTS[1]);
		ListView list = all.getRefreshableView();
		int total = call("/order/GetOrderList?user_id=1001").getJSONObject("data").getInt("count");
		// Reports a scroll that shows the last row and then goes idle, which is what makes the
		// list ask for the next page.
		Runnable bottom = () -> {
			all.onScroll(list, 0, list.getCount(), list.getCount());
			all.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		};
		offline();
		bottom.run();
		// A failed page load must leave `pageIndex` at 1, so the next scroll asks for page 2
		// again.
		Await.until("the second page to fail", () -> (int) ReflectionHelpers.getField(orders, "pageIndex") == 1);
		online();
		// Each scroll must add up to five rows, capped at the total. With a total of 12, for
		// example, the list holds 10 rows, then 12, and the loop stops at `loaded` = 15.
		for (int loaded = 5; loaded < total; loaded += 5) {
			bottom.run();
			int next = Math.min(total, loaded + 5);
			Await.until("page " + (loaded / 5 + 1), () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == next);
		}
		assertNotNull(row(1, "107"));
	}

	@Test
	public void myOrdersOpenOnTheGoodsOrdersTab() {
		MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		assertEquals("全部订单", ((TextView) mine.findViewById(R.id.headtitile)).getText().toString());
		TabHost tabs = (TabHost) mine.findViewById(R.id.myorder_tabhost);
		// My orders open on the tab tagged "tab1", and switching to index 1 shows "tab2".
		assertEquals("tab1", tabs.getCurrentTabTag());
		tabs.setCurrentTab(1);
		assertEquals("tab2", tabs.getCurrentTabTag());
	}
}
