/*
 * Unit tests for the support helpers: Fusion's JSON list parsing and gzip decoding, its
 * null-returning enum lookup and defaulted integer parse, and the output of TimeUtil, CurrencyUtil
 * and MD5.
 */
package com.evlelix.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evlelix.sanguo.model.entity.LoginInfo;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.crypto.MD5;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class SupportTest {

    /**
     * Only RED and GREEN exist, and the test expects null both for the name BLUE and for 2.
     */
    enum Color { RED, GREEN }

    @Test
    public void fusionReadsServerJsonAndGzip() throws Exception {
        List<LoginInfo> list = Fusion.getList("[{\"lastSectionId\":3,\"lastSectionName\":\"三区\"}]", LoginInfo.class);
        assertEquals(3, list.get(0).getLastSectionId());
        assertEquals("三区", list.get(0).getLastSectionName());
        // An empty string gives null, not an empty list.
        assertNull(Fusion.getList("", LoginInfo.class));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream, which writes the gzip trailer before bytes is
        // read.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write("{\"战斗\":1}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("{\"战斗\":1}", Fusion.decompressForGzip(bytes.toByteArray()));
    }

    @Test
    public void valueOfIsNullSafe() {
        assertEquals(Color.GREEN, Fusion.valueOf(Color.class, "GREEN"));
        assertNull(Fusion.valueOf(Color.class, (String) null));
        assertNull(Fusion.valueOf(Color.class, "BLUE"));
        assertNull(Fusion.valueOf(Color.class, 2));
        // "x" is not a number, so the default 7 is returned.
        assertEquals(7, Fusion.parseInteger("x", 7));
    }

    @Test
    public void formatsTimeMoneyAndDigest() {
        // 3725 s = 3600 s (1 h) + 120 s (2 min) + 5 s.
        assertEquals("1小时2分钟5秒", TimeUtil.getFriendlyDuration(3725));
        assertEquals("5分钟前", TimeUtil.getfriendlyTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5)));
        assertEquals("9999", CurrencyUtil.formatCurrency(9999));
        // 9999 stays as digits, while 12345 / 10000 = 1.2345 is shown with two decimals and the 万
        // unit.
        assertEquals("1.23万", CurrencyUtil.formatCurrency(12345));
        // Lowercase 32-digit hex MD5 digest of "123456".
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.encoding("123456"));
    }
}
