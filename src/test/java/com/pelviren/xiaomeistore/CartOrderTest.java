/*
 * Checks the shopping cart tab of MainActivity both on screen and on the server, whose cart it
 * reads directly through AccountTest.call. The main test fills the cart from goods pages, changes
 * a quantity, deletes a row, ticks rows and settles. It then goes through each chooser on the
 * order screen with choose, which builds the launched screen, lets the test act in it and passes
 * its result back. Finally it checks the order list and the cart. Rows are found by goods id
 * through find, because positions move as rows are deleted. serverQuantity tells real server
 * updates apart from changes shown only on screen.
 */
package com.pelviren.xiaomeistore;

import static com.pelviren.xiaomeistore.AccountTest.call;
import static com.pelviren.xiaomeistore.BrowseTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelviren.xiaomeistore.Fragment.ShoppingCartFragment;
import com.pelviren.xiaomeistore.mode.OrderModle1;
import com.pelviren.xiaomeistore.mode.ShoppingCartModel;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The cart tab to an unpaid order: quantity, delete, select, settle, then address, delivery, pay type, invoice and submit. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {
    /**
     * Two goods ids: one is carried through to the order, the other is deleted from the cart.
     */
    private static final String KEPT = "7101", DROPPED = "7103";

    @Before
    public void logIn() {
        // Runs before every test, so the cart and order screens act for user 1001.
        PreferenceOperator.putContent(RuntimeEnvironment.getApplication(), "userid", "1001");
    }

    @Test
    public void cartSettlesIntoAnUnpaidOrder() throws Exception {
        // The field is static, so a value left by an earlier test would carry over; it is cleared
        // through reflection because it is not accessible.
        Field checksumSource = ShoppingCartFragment.class.getDeclaredField("addshopping1");
        checksumSource.setAccessible(true);
        checksumSource.set(null, null); // as on a fresh start: the cart tab is first opened logged out
        // An empty user id makes the first opening of the cart tab happen logged out.
        PreferenceOperator.putContent(RuntimeEnvironment.getApplication(), "userid", "");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btn_shopping_cart).performClick();
        cartView();
        logIn();
        putInCart(KEPT);
        putInCart(DROPPED);
        // Pausing and resuming makes the cart fragment reload, now for the logged-in user.
        main.pause().resume();
        View cart = cartView();
        ListView list = cart.findViewById(R.id.shopping_cart_listview);
        Await.until("the cart rows", () -> find(list, KEPT) >= 0 && find(list, DROPPED) >= 0);
        // The starting quantity n is read from the shown row, before any change.
        int n = Integer.parseInt(item(list, KEPT).getGoods_number());

        // The current adapter is kept so that the adapter set by edit mode can be told apart from
        // it.
        Object shown = list.getAdapter();
        cart.findViewById(R.id.fragment_editshopping).performClick();
        Await.until("the cart in edit mode", () -> list.getAdapter() != shown && find(list, DROPPED) >= 0);
        row(list, KEPT).findViewById(R.id.usercat_iv_addNum).performClick();
        // The plus button must change the count on the server itself, so the server is polled
        // rather than the row.
        Await.until("the new quantity on the server", () -> serverQuantity(KEPT) == n + 1);
        row(list, DROPPED).findViewById(R.id.usercart_goods_onlystatus).performClick();
        cart.findViewById(R.id.shopping_delete).performClick();
        // Deleting the ticked row waits until no row has its goods id.
        Await.until("the row to go", () -> find(list, DROPPED) < 0);
        cart.findViewById(R.id.fragment_editshopping_end).performClick();
        // Leaving edit mode shows the quantity as "x" followed by the count, e.g. "x3" when n was
        // 2.
        Await.until("the saved quantity", () -> ((TextView) row(list, KEPT).findViewById(R.id.shopcart_onlynum))
                .getText().toString().equals("x" + (n + 1)));
        row(list, KEPT).findViewById(R.id.usercart_goods_onlystatus).performClick();
        assertEquals("结算(" + (n + 1) + ")", ((TextView) cart.findViewById(R.id.shopping_pay_tx)).getText().toString());

        CheckBox all = cart.findViewById(R.id.usercart_goods_allstatus);
        TextView settle = cart.findViewById(R.id.shopping_pay_tx);
        // Ticking all makes the settle button count the quantities of every row, which the loop
        // adds up.
        all.setChecked(true);
        int everything = 0;
        for (int i = 0; i < list.getCount(); i++) {
            everything += Integer.parseInt(((ShoppingCartModel) list.getItemAtPosition(i)).getGoods_number());
        }
        assertEquals("结算(" + everything + ")", settle.getText().toString());
        all.setChecked(false);
        row(list, KEPT).findViewById(R.id.usercart_goods_onlystatus).performClick();
        ShoppingCartModel kept = item(list, KEPT);
        // The expected total is the new quantity times the unit price to two decimals; e.g. n 1
        // and price 79.50 give 2 × 79.50 = "159.00".
        String total = String.format("%.2f", (n + 1) * Double.parseDouble(kept.getGoods_price()));
        assertEquals("结算(" + (n + 1) + ")", settle.getText().toString());
        assertEquals("￥" + total, ((TextView) cart.findViewById(R.id.fragment_totaltx)).getText().toString());
        settle.performClick();
        // The cart fragment starts the order screen through MainActivity, so the launch is read
        // from there.
        SureOrderActivity sure = next(main.get(), SureOrderActivity.class);

        // The order lists one row, for the single ticked goods.
        assertEquals(1, ((ViewGroup) sure.findViewById(R.id.order_shop_list)).getChildCount());
        assertEquals("共" + (n + 1) + "件商品", text(sure, R.id.order_create_totalgoods));
        sure.findViewById(R.id.sureorder_pay_tx).performClick();
        // With no address chosen, submitting shows a toast and the screen stays open.
        Await.until("the missing address refused", () -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sure.isFinishing());

        choose(sure, R.id.sure_order_turnll, CityAddressMainActivity.class, a -> pickRow(a.findViewById(R.id.list_address)));
        assertEquals("李小美", text(sure, R.id.sure_username));
        choose(sure, R.id.modeofdistribution_ll, ModeOfDistribution.class, d -> pickRow(d.findViewById(R.id.distribution_id)));
        assertEquals("顺丰速运", text(sure, R.id.modeofdistribution_tx));
        // The chosen delivery adds 18 to the goods total; 159.00 becomes "177.00".
        assertEquals("实付款：￥" + String.format("%.2f", Double.parseDouble(total) + 18), text(sure, R.id.sureorder_money_tx));
        choose(sure, R.id.turn_paytype_ll, CheckStandActivity.class, c -> c.findViewById(R.id.alipay_pay_ll).performClick());
        assertEquals("支付宝支付", text(sure, R.id.turn_paytype));
        // The first invoice pass keeps the default type and must return its rate, "0".
        choose(sure, R.id.invoice_ll, InvoiceActivity.class, v -> {
            Await.until("the invoice types", () -> ((Spinner) v.findViewById(R.id.invoice_spinner)).getCount() == 2);
            v.findViewById(R.id.invoice_bt).performClick();
            assertEquals("0", shadowOf(v).getResultIntent().getStringExtra("rate")); // the first type's, as shown
        });
        // The second pass picks the company invoice, enters a name and selects the second type;
        // the idle lets the spinner's selection handling run before OK.
        choose(sure, R.id.invoice_ll, InvoiceActivity.class, v -> {
            Spinner types = v.findViewById(R.id.invoice_spinner);
            Await.until("the invoice types", () -> types.getCount() == 2);
            v.findViewById(R.id.invoice_qiye).performClick();
            ((EditText) v.findViewById(R.id.invoice_edtx)).setText("小美公司");
            types.setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            v.findViewById(R.id.invoice_bt).performClick();
        });
        // The invoice line combines the company name, the type and its rate.
        assertEquals("小美公司 增值税发票[ 6% ] 明细", text(sure, R.id.invoice_tx1));

        sure.findViewById(R.id.sureorder_pay_tx).performClick();
        // A successful submit finishes the order screen.
        Await.until("the order submitted", sure::isFinishing);
        DetailedIntroductionActivity orders = Robolectric.buildActivity(DetailedIntroductionActivity.class).setup().get();
        ((TabHost) orders.findViewById(R.id.detailed_introduction_tabhost)).setCurrentTab(1);
        ListView unpaid = ((PullToRefreshListView) orders.findViewById(R.id.detailed_introduction_gridView_tab2)).getRefreshableView();
        // The unpaid tab's list is wrapped for its header rows; the wrapped adapter is set once
        // the orders arrive.
        Await.until("my unpaid orders", () -> ((HeaderViewListAdapter) unpaid.getAdapter()).getWrappedAdapter() != null);
        OrderModle1 order = (OrderModle1) ((HeaderViewListAdapter) unpaid.getAdapter()).getWrappedAdapter().getItem(0);
        assertEquals("1", order.getOrder_type());
        // endsWith allows for text placed before the goods name in the order.
        assertTrue(order.getGoods().get(0).getGoods_name().endsWith(kept.getGoods_name()));
        assertEquals(String.valueOf(n + 1), order.getGoods().get(0).getGoods_number());

        // Resuming reloads the cart; the ordered goods must be gone from it.
        main.pause().resume();
        Await.until("the ordered row gone from the cart", () -> list.getAdapter() != null && find(list, KEPT) < 0);
        cart.findViewById(R.id.GO_MAIN).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The go-home button switches MainActivity to tab 0 and hides the cart fragment in slot 2.
        assertEquals(0, MainActivity.currentTabIndex);
        assertTrue(MainActivity.fragments[2].isHidden());
    }

    @Test
    public void deletingWithNothingTickedIsRefused() {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_shopping_cart).performClick();
        // With no row ticked, delete is refused with a toast.
        cartView().findViewById(R.id.shopping_delete).performClick();
        assertEquals("您还没有选择商品哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tickingARowLeavesTheQuantitiesOnTheServerAlone() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_shopping_cart).performClick();
        ListView list = cartView().findViewById(R.id.shopping_cart_listview);
        Await.until("the cart rows", () -> list.getCount() > 0);
        // The last row's goods id is used, and its quantity n is read from the server.
        String last = ((ShoppingCartModel) list.getItemAtPosition(list.getCount() - 1)).getGoods_id();
        int n = serverQuantity(last);
        // Adds one on the server while the cart still shows n.
        putInCart(last); // one more from the goods' page while the cart shows n
        // Ticking the row must not write the shown n back to the server.
        row(list, last).findViewById(R.id.usercart_goods_onlystatus).performClick();
        // Ticking is meant to change nothing, so there is no state to wait for; the looper simply
        // runs for a second before the server is checked.
        Await.during("a moment for any cart update", 1000);
        assertEquals(n + 1, serverQuantity(last));
    }

    private static void putInCart(String goodsId) {
        Activity details = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra("GoodsDetailsID", goodsId)).setup().get();
        // Clears earlier toasts so the wait below sees only the toast from this click.
        ShadowToast.reset();
        details.findViewById(R.id.goods_details_shopingnow).performClick();
        Await.until("added to the cart", () -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View cartView() {
        // Runs pending main looper work, such as the tab switch, so the fragment's view exists.
        shadowOf(Looper.getMainLooper()).idle();
        // Slot 2 of MainActivity.fragments holds the cart fragment.
        return ((ShoppingCartFragment) MainActivity.fragments[2]).getView();
    }

    /** Starts the screen behind the button, lets {@code choose} act in it and hands its result back. */
    private static <T extends Activity> void choose(Activity from, int button, Class<T> type, Consumer<T> choose) {
        from.findViewById(button).performClick();
        // The launch is taken off Robolectric's queue with its request, so the result can be sent
        // back to the calling screen.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        choose.accept(screen);
        // The chooser must finish itself once a choice is made.
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void pickRow(ListView list) {
        Await.until("the rows", () -> list.getCount() > 0);
        // Clicks data position 0 with its rendered row as the view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches the list linearly and skips positions whose item is null; returns -1 when the goods
     * id is absent, so callers use row and item only after awaiting presence.
     */
    private static int find(ListView list, String goodsId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) != null && goodsId.equals(((ShoppingCartModel) list.getItemAtPosition(i)).getGoods_id())) {
                return i;
            }
        }
        return -1;
    }

    private static ShoppingCartModel item(ListView list, String goodsId) {
        return (ShoppingCartModel) list.getItemAtPosition(find(list, goodsId));
    }

    private static View row(ListView list, String goodsId) {
        // The index from find uses the same numbering as getItemAtPosition, header rows included,
        // so it is passed to the list's own adapter without any offset.
        return list.getAdapter().getView(find(list, goodsId), null, list);
    }

    private static int serverQuantity(String goodsId) {
        try {
            // Asks the server for user 1001's cart and reads its data array, one object per goods.
            JSONArray rows = call("/cart/cartGoods?user_id=1001").getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString("goods_id").equals(goodsId)) {
                    return rows.getJSONObject(i).getInt("goods_number");
                }
            }
            // Goods not in the server's cart count as quantity 0.
            return 0;
        } catch (Exception e) {
            // Any request or JSON failure fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }
}
