/*
 * Drives the shipping-address screens in Robolectric as the fixed user 1001 against the live
 * backend. The main test adds an address, edits it and deletes it. Each change is checked in the
 * list after a pause-resume reload. pickRegion, spin and shown work the three region wheels: spin
 * drags a wheel by synthetic touch events, and shown reads the wheel's current text through its
 * private adapter. answer waits for a named alert dialog and confirms it. The other tests cover a
 * refused form, the wheels' loading states, and out-of-order replies while a wheel is spun
 * quickly.
 */
package com.pelviren.xiaomeistore;

import static com.pelviren.xiaomeistore.BrowseTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.custom.control.wheel.WheelView;
import com.common.custom.control.wheel.WheelViewAdapter;
import com.pelviren.xiaomeistore.mode.CityAddressModle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The address list, adding and editing an address with the region wheels, deleting it by swiping. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void logIn() {
        // Runs before each test, so every screen sees a logged-in user.
        PreferenceOperator.putContent(RuntimeEnvironment.getApplication(), "userid", "1001");
    }

    @Test
    public void addEditAndDeleteAnAddressWithTheWheel() {
        ActivityController<CityAddressMainActivity> main = Robolectric.buildActivity(CityAddressMainActivity.class).setup();
        ListView list = main.get().findViewById(R.id.list_address);
        Await.until("the addresses", () -> list.getCount() > 0);
        // The count before the add is also the index the new address should take at the end of the
        // list.
        int added = list.getCount();

        main.get().findViewById(R.id.lin_addNewAddress).performClick();
        NewShippingAddressActivity add = next(main.get(), NewShippingAddressActivity.class);
        fill(add, "王小二", "13900001111", "人民路1号", "100000");
        String region = pickRegion(add);
        assertEquals(region, ((TextView) add.findViewById(R.id.address_edittext)).getText().toString());
        add.findViewById(R.id.newshipping_add).performClick();
        answer("添加成功");
        assertTrue(add.isFinishing());

        // Pause and resume make the list reload from the server.
        main.pause().resume();
        Await.until("the new address", () -> list.getCount() == added + 1);
        CityAddressModle row = (CityAddressModle) list.getItemAtPosition(added);
        assertEquals("王小二", row.getUserName());
        assertEquals(region, row.getProvince() + row.getCity() + row.getDistrict());

        // This row control opens the modify screen for that address.
        row(list, added).findViewById(R.id.rbtn_imgSelect).performClick();
        ModifyShippingAddressActivity edit = next(main.get(), ModifyShippingAddressActivity.class);
        EditText contact = edit.findViewById(R.id.contact_edittext);
        // The wait ensures the form holds the loaded address before its contact is changed.
        Await.until("the address to edit", () -> contact.getText().toString().equals("王小二"));
        contact.setText("王小三");
        String moved = pickRegion(edit);
        edit.findViewById(R.id.newshipping_add).performClick();
        answer("修改成功");

        main.pause().resume();
        Await.until("the edited address", () -> list.getItemAtPosition(added) instanceof CityAddressModle
                && ((CityAddressModle) list.getItemAtPosition(added)).getUserName().equals("王小三"));
        row = (CityAddressModle) list.getItemAtPosition(added);
        assertEquals(moved, row.getProvince() + row.getCity() + row.getDistrict());

        ((ViewGroup) ((ViewGroup) row(list, added)).getChildAt(1)).getChildAt(0).performClick();
        // Clicking the first view inside the row's second child deletes the address. The list then
        // shrinks back to its count before the add.
        Await.until("the address to go", () -> list.getCount() == added);
    }

    @Test
    public void anAddressWithoutConsigneeIsRefused() {
        NewShippingAddressActivity add = Robolectric.buildActivity(NewShippingAddressActivity.class).setup().get();
        fill(add, "", "13900001111", "人民路1号", "100000");
        add.findViewById(R.id.newshipping_add).performClick();
        // An empty consignee is refused with a dialog, and the form stays open.
        answer("添加失败");
        assertFalse(add.isFinishing());
    }

    @Test
    public void theWheelsWaitForTheRegionsAndShowNoDistrictsForACityWithoutThem() {
        // Only created, not resumed. A confirm before the provinces arrive and another after they
        // arrive must both leave the screen open, the second with the error toast.
        ActivityController<CityAddressActivity> controller = Robolectric.buildActivity(CityAddressActivity.class).create();
        CityAddressActivity wheels = controller.get();
        WheelView province = wheels.findViewById(R.id.id_province);
        WheelView city = wheels.findViewById(R.id.id_city);
        WheelView district = wheels.findViewById(R.id.id_district);
        View confirm = wheels.findViewById(R.id.btn_confirm);
        confirm.performClick();
        Await.until("the provinces", () -> !shown(province).equals("正在加载..."));
        confirm.performClick();
        assertEquals("选择有误，重新选择", ShadowToast.getTextOfLatestToast());
        assertFalse(wheels.isFinishing());

        // The screen is made visible only now, so the wheels have a size and spin's touch points
        // land inside them.
        controller.start().resume().visible();
        Await.until("the districts", () -> !shown(district).equals("正在加载..."));
        // Each spin moves one item down. Province 2 and then 3 show their first districts, and the
        // next city has no districts, which shows as empty text.
        spin(province);
        Await.until("上海's districts", () -> shown(district).equals("浦东新区"));
        spin(province);
        Await.until("广州's districts", () -> shown(district).equals("天河区"));
        spin(city);
        Await.until("东莞 without districts", () -> shown(district).isEmpty());
        confirm.performClick();
        // The result carries the chosen city name and an empty district id.
        assertEquals("东莞市", shadowOf(wheels).getResultIntent().getStringExtra("mCurrentCityName"));
        assertEquals("", shadowOf(wheels).getResultIntent().getStringExtra("mCurrentDistrictId"));
    }

    @Test
    public void aLateReplyForAProvinceOrCityPassedOnTheWayIsNotShown() {
        CityAddressActivity wheels = Robolectric.buildActivity(CityAddressActivity.class).setup().get();
        WheelView province = wheels.findViewById(R.id.id_province);
        WheelView city = wheels.findViewById(R.id.id_city);
        WheelView district = wheels.findViewById(R.id.id_district);
        Await.until("北京's districts", () -> shown(district).equals("东城区"));
        // two items in one go: the reply for the one passed comes only after the next is asked for
        spin(province);
        spin(province);
        // The second lambda checks the case that must not appear while waiting: the skipped
        // province's cities showing under the new province.
        Await.untilEachTask("广州's districts", () -> shown(district).equals("天河区"),
                () -> assertFalse("上海's cities under 广东省", shown(city).equals("上海市")));
        spin(city);
        spin(city);
        // Likewise for cities: the skipped city's empty district list must not appear under the
        // newly selected one.
        Await.untilEachTask("深圳's districts", () -> shown(district).equals("南山区"),
                () -> assertFalse("东莞's empty districts under 深圳市", shown(district).isEmpty()));
    }

    /** Waits for the dialog with this message and presses its button. */
    static void answer(String message) {
        // Matches on the latest dialog's exact message.
        Await.until(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Resetting stops the next answer from matching this dialog. Idling the looper runs what
        // the button click posted, such as finishing the screen.
        ShadowAlertDialog.reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, int position) {
        // Builds a new row view from the adapter rather than using the one on screen, so clicks
        // reach that row's listeners.
        return list.getAdapter().getView(position, null, list);
    }

    private static void fill(Activity form, String contact, String mobile, String street, String zipcode) {
        ((EditText) form.findViewById(R.id.contact_edittext)).setText(contact);
        ((EditText) form.findViewById(R.id.mobile_edittext)).setText(mobile);
        ((EditText) form.findViewById(R.id.detailed_edittext)).setText(street);
        ((EditText) form.findViewById(R.id.zipcode_edittext)).setText(zipcode);
    }

    /** Opens the region wheels from the form, turns the province wheel one down, confirms and hands the result back. */
    private static String pickRegion(Activity form) {
        form.findViewById(R.id.address_edittext).performClick();
        // The request intent is kept so the wheels' result can be delivered back against it.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        CityAddressActivity wheels = Robolectric.buildActivity(CityAddressActivity.class, pick.intent).setup().get();
        WheelView province = wheels.findViewById(R.id.id_province);
        WheelView city = wheels.findViewById(R.id.id_city);
        WheelView district = wheels.findViewById(R.id.id_district);
        Await.until("the districts", () -> !shown(district).equals("正在加载..."));
        // The first city and district are recorded so the wait can tell the next province's data
        // has arrived and is not the old data still showing.
        String firstCity = shown(city), firstDistrict = shown(district);
        spin(province);
        Await.until("the next province's districts", () -> province.getCurrentItem() == 1
                && !shown(city).equals(firstCity) && !shown(district).equals(firstDistrict));
        String region = shown(province) + shown(city) + shown(district);
        wheels.findViewById(R.id.btn_confirm).performClick();
        assertTrue(wheels.isFinishing());
        // Delivers the wheels' result code and intent to the form as its activity result.
        shadowOf(form).receiveResult(pick.intent, shadowOf(wheels).getResultCode(), shadowOf(wheels).getResultIntent());
        return region;
    }

    private static String shown(WheelView wheel) {
        // viewAdapter is private, so it is read by reflection. getItem with null views builds a
        // TextView for the current index.
        WheelViewAdapter adapter = ReflectionHelpers.getField(wheel, "viewAdapter");
        return ((TextView) adapter.getItem(wheel.getCurrentItem(), null, null)).getText().toString();
    }

    /** Drags the wheel up by one item. */
    private static void spin(WheelView wheel) {
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // A step is a seventh of the wheel's height; a 700px wheel gives 100px. The drag moves up
        // one step in two halves.
        int step = wheel.getHeight() / 7;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - step / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - step, 0));
        // The release comes at the same point long after the last move.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - step, 0));
    }
}
