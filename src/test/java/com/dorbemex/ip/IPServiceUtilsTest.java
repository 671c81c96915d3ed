package com.dorbemex.ip;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Runs against the stand-ins, which name the caller's address: this machine's.
 */
public class IPServiceUtilsTest {

    private static final String LOCAL = "127.0.0.1";

    @Test
    public void getMyIpAnswersWithTheFirstService() {
        assertEquals(LOCAL, IPServiceUtils.getMyIp());
    }

    @Test
    public void taobaoReadsTheAddressFromTheJsonReply() {
        assertEquals(LOCAL, new TaobaoIPService().getMyIp());
    }

    @Test
    public void qqFindsTheAddressInThePage() {
        assertEquals(LOCAL, new QQIPService().getMyIp());
    }
}
