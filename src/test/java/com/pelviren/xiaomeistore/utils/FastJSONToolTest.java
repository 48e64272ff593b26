/*
 * Checks FastJSONTool against an order list shaped like a server reply. Nested goods come back
 * typed, and the numeric goods_number 3 reads back as the string "3". A serialize then
 * deserializeList round trip keeps the values, and the returned lists can be changed.
 */
package com.pelviren.xiaomeistore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelviren.xiaomeistore.mode.OrderModle1;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FastJSONToolTest {
    private final FastJSONTool tool = FastJSONTool.getInstance();

    @Test
    public void anOrderListFromTheServerComesBackWithItsGoodsAndRoundTrips() {
        String list = "[{\"order_sn\":\"2024001\",\"order_type\":\"1\",\"consignee\":\"Li\",\"pay_fee\":\"30.00\","
                + "\"goods\":[{\"order_id\":\"7\",\"rec_id\":\"70\",\"goods_name\":\"Cream\",\"goods_price\":\"10.00\",\"goods_number\":3}]}]";
        List<OrderModle1> orders = tool.deserializeList(list, OrderModle1.class);

        assertTrue(orders instanceof ArrayList);
        OrderModle1 order = orders.get(0);
        assertEquals("2024001", order.getOrder_sn());
        assertEquals("7", order.getGoods().get(0).getOrder_id());
        assertEquals("3", order.getGoods().get(0).getGoods_number());

        List<OrderModle1> again = tool.deserializeList(tool.serialize(orders), OrderModle1.class);
        assertEquals("70", again.get(0).getGoods().get(0).getRec_id());
        assertEquals("30.00", again.get(0).getPay_fee());
        // Clear and add throw UnsupportedOperationException on an immutable list, so these two
        // calls are the assertion.
        orders.clear();
        tool.deserializeList("[]", OrderModle1.class).add(order);
    }

    @Test
    public void goodsIdsSerializeAsCompactJson() {
        // There are no spaces after the comma, since the exact string is compared.
        assertEquals("[\"12\",\"34\"]", tool.serialize(new ArrayList<String>(Arrays.asList("12", "34"))));
    }
}
