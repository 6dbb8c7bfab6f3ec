package com.evlelix.sanguo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.boat.BoatActivity;
import com.evlelix.sanguo.view.boat.DragonPermitActivity;
import com.evlelix.sanguo.view.charge.ChargeActivity;
import com.evlelix.sanguo.view.charge.ChargeFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class ChargeTest {

    private static JsonObject player() {
        return StandIn.data("player").getAsJsonObject();
    }

    private static JsonArray orders() {
        return StandIn.data("main").getAsJsonObject().getAsJsonArray("orders");
    }

    private static Activity openCharge() throws Exception {
        Activity main = Host.enterGame();
        Host.click(main.findViewById(R.id.gold));
        return Host.runUntil(main, a -> a instanceof ChargeActivity
                && Host.texts(Ui.view(a, ChargeFragment.class, R.id.recyclerView)).contains("8元宝"), 5000);
    }

    /** Picks a package, Alipay and a count: the order is made on the server and the billing service answers unpaid. */
    private static void order(Activity charge, String pack, String count) {
        Ui.tapRow(Ui.view(charge, ChargeFragment.class, R.id.recyclerView), pack);
        Ui.tapDialog(R.id.ali);
        ((TextView) Ui.dialog().findViewById(R.id.editText)).setText(count);
        Ui.tapDialog(R.id.submit);
    }

    /** The 8 package through Alipay, count 1: the order reaches the server, the payment is not made, nothing is credited. */
    @Test
    public void chargeIsOrderedAndReportedUnpaid() throws Exception {
        Host.serve();
        Activity charge = openCharge();
        int yuanbao = Ui.num("yuanbao");
        assertTrue(Ui.text(charge, ChargeFragment.class, R.id.info).contains("当前VIP1"));
        order(charge, "8元宝", "1");
        Host.runUntil(charge, a -> Ui.dialogText().contains("支付失败"), 5000);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("支付未开通"));
        JsonObject o = orders().get(0).getAsJsonObject();
        assertEquals(8, o.get("money").getAsInt());
        assertEquals(1, o.get("count").getAsInt());
        assertEquals("ALIPAY", o.get("payType").getAsString());
        assertEquals(yuanbao, Ui.num("yuanbao"));
        assertEquals(yuanbao, App.resourceManager.getYuanbao());
    }

    /** A count that is no number is taken as 1; a paid answer (set by the test alone) refreshes the balance; 刷新 reloads VIP and balance. */
    @Test
    public void countFallbackAndPaidAnswerRefreshesBalance() throws Exception {
        Host.serve();
        Activity charge = openCharge();
        order(charge, "月卡", "a");
        Host.runUntil(charge, a -> Ui.dialogText().contains("支付失败"), 5000);
        assertEquals(1, orders().get(0).getAsJsonObject().get("count").getAsInt());
        assertEquals(50, orders().get(0).getAsJsonObject().get("money").getAsInt());
        Ui.tapDialog(R.id.submit);

        player().addProperty("yuanbao", 1080); // what the server holds once a payment is made
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(charge, 9277, Activity.RESULT_OK, new Intent().putExtra("PAY_RESULT", 0));
        Host.runUntil(charge, a -> App.resourceManager.getYuanbao() == 1080, 5000);
        assertEquals(1080, App.resourceManager.getYuanbao());
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("支付成功"));

        player().addProperty("vip", 2); // what the server holds once the charge counts
        Host.click(Ui.view(charge, ChargeFragment.class, R.id.refresh));
        Host.runUntil(charge, a -> Ui.text(a, ChargeFragment.class, R.id.info).contains("当前VIP2"), 5000);
        assertEquals(2, App.resourceManager.getVip());
    }

    /** The dragon permit's premium goes the same way: a 30 order through Alipay, answered unpaid, the premium stays locked. */
    @Test
    public void dragonPermitPremiumIsOrderedAndReportedUnpaid() throws Exception {
        Host.serve();
        StandIn.data("dragonActivity").getAsJsonObject().addProperty("status", 1);
        PackageInfo alipay = new PackageInfo(); // the permit pays only with a payment app installed
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        Activity main = Host.enterGame();
        // the grid relabels 活动 when a later context update refreshes it (the 10 s timer at the latest)
        Host.runUntil(main, a -> Host.texts(a).contains("端午龙舟"), 12000);
        Ui.tapRow(main.findViewById(R.id.recyclerView), Host.texts(main).contains("端午龙舟") ? "端午龙舟" : "活动");
        Activity boat = Host.runUntil(main, a -> a instanceof BoatActivity, 10000);
        Host.runUntil(boat, a -> false, 500);
        Ui.tapText(boat.getWindow().getDecorView(), "通行证");
        Activity permit = Host.runUntil(boat, a -> a instanceof DragonPermitActivity
                && Host.texts(a).contains("高级通行证（未解锁）"), 8000);
        Ui.tapText(permit.getWindow().getDecorView(), "高级通行证（未解锁）");
        Host.runUntil(permit, a -> false, 500);
        Ui.tapRow(permit.findViewById(R.id.recyclerView), "未解锁，1级");
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("确定花费30元解锁高级通行证吗"));
        Ui.tapDialog(R.id.submit);
        Ui.tapDialog(R.id.ali);
        Host.runUntil(permit, a -> Ui.dialogText().contains("支付未完成"), 5000);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("支付未完成"));
        assertEquals(30, orders().get(0).getAsJsonObject().get("money").getAsInt());
        assertTrue(Host.texts(permit).contains("高级通行证（未解锁）"));
    }

    @After
    public void stop() {
        Host.stop();
    }
}
