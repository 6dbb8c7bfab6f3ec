package com.evlelix.sanguo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.TextView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.charge.ChargeActivity;
import com.evlelix.sanguo.view.charge.ChargeFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class ChargeTest {

    private static JsonArray orders() {
        return StandIn.data("mainPart").getAsJsonObject().getAsJsonArray("orders");
    }

    private static Activity openCharge() throws Exception {
        Activity main = Host.enterGame();
        Host.click(main.findViewById(R.id.gold));
        return Host.runUntil(main, a -> a instanceof ChargeActivity
                && Host.texts(Host.view(a, ChargeFragment.class, R.id.recyclerView)).contains("8元宝"), 5000);
    }

    /** Picks a package, Alipay and a count: the order is made on the server and the billing service answers unpaid. */
    private static void order(Activity charge, String pack, String count) throws Exception {
        Host.tap(Host.view(charge, ChargeFragment.class, R.id.recyclerView), pack);
        Host.tapDialog(R.id.ali);
        ((TextView) Host.dialog().findViewById(R.id.editText)).setText(count);
        Host.tapDialog(R.id.submit);
    }

    /** The count field of the charge can be typed in and takes at most two characters. */
    @Test
    public void countTakesAtMostTwoCharacters() throws Exception {
        Host.serve();
        Activity charge = openCharge();
        Host.tap(Host.view(charge, ChargeFragment.class, R.id.recyclerView), "8元宝");
        Host.click(Host.dialogView(R.id.ali));
        TextView count = (TextView) Host.dialogView(R.id.editText);
        assertNotEquals(InputType.TYPE_NULL, count.getInputType());
        count.setText("100");
        assertEquals("10", count.getText().toString());
    }

    /** The 8 package through Alipay, count 1: the order reaches the server, the payment is not made, nothing is credited. */
    @Test
    public void chargeIsOrderedAndReportedUnpaid() throws Exception {
        Host.serve();
        Activity charge = openCharge();
        long yuanbao = Host.count("yuanbao");
        assertTrue(Host.text(charge, ChargeFragment.class, R.id.info).contains("当前VIP1"));
        order(charge, "8元宝", "1");
        Host.runUntil(charge, a -> Host.dialogText().contains("支付失败"), 5000);
        assertTrue(Host.dialogText(), Host.dialogText().contains("支付未开通"));
        JsonObject o = orders().get(0).getAsJsonObject();
        assertEquals(8, o.get("money").getAsInt());
        assertEquals(1, o.get("count").getAsInt());
        assertEquals("ALIPAY", o.get("payType").getAsString());
        assertEquals(yuanbao, Host.count("yuanbao"));
        assertEquals(yuanbao, App.resourceManager.getYuanbao());
    }

    /** A count that is no number is taken as 1; a paid answer (set by the test alone) refreshes the balance; 刷新 reloads VIP and balance. */
    @Test
    public void countFallbackAndPaidAnswerRefreshesBalance() throws Exception {
        Host.serve();
        Activity charge = openCharge();
        order(charge, "月卡", "a");
        Host.runUntil(charge, a -> Host.dialogText().contains("支付失败"), 5000);
        assertEquals(1, orders().get(0).getAsJsonObject().get("count").getAsInt());
        assertEquals(50, orders().get(0).getAsJsonObject().get("money").getAsInt());
        Host.tapDialog(R.id.submit);

        Host.player().addProperty("yuanbao", 1080); // what the server holds once a payment is made
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(charge, 9277, Activity.RESULT_OK, new Intent().putExtra("PAY_RESULT", 0));
        Host.runUntil(charge, a -> App.resourceManager.getYuanbao() == 1080, 5000);
        assertEquals(1080, App.resourceManager.getYuanbao());
        assertTrue(Host.dialogText(), Host.dialogText().contains("支付成功"));

        Host.player().addProperty("vip", 2); // what the server holds once the charge counts
        Host.click(Host.view(charge, ChargeFragment.class, R.id.refresh));
        Host.runUntil(charge, a -> Host.text(a, ChargeFragment.class, R.id.info).contains("当前VIP2"), 5000);
        assertEquals(2, App.resourceManager.getVip());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
