/*
 * Checks the pay-type screen once it has been built through the full Robolectric lifecycle. The
 * screen must show its title, and a click on the Alipay row must finish it with result code 13 and
 * a result intent that carries that row's id and name as string extras.
 */
package com.pelviren.xiaomeistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CheckStandActivityTest {

    @Test
    public void choosingAPayRowReturnsItsIdAndName() {
        ActivityController<CheckStandActivity> controller = Robolectric.buildActivity(CheckStandActivity.class).setup();
        CheckStandActivity activity = controller.get();
        assertEquals("支付类型", ((TextView) activity.findViewById(R.id.headtitile)).getText().toString());

        activity.findViewById(R.id.alipay_pay_ll).performClick();

        assertTrue(activity.isFinishing());
        // Robolectric records the result code and the result intent on the activity's shadow, so
        // the test can read them without a caller waiting for the result.
        assertEquals(13, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("2", result.getStringExtra("payId"));
        assertEquals("支付宝支付", result.getStringExtra("payName"));
    }
}
