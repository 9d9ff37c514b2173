package com.weldatia.yuecoolchat.http.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A shell command's result comes back with all of its output. */
public class ShellUtilsTest {
    @Test(timeout = 30000)
    public void aCommandWithMoreOutputThanThePipeHoldsReturnsAllOfIt() {
        ShellUtils.CommandResult r = ShellUtils.execCmd("seq 1 100000", false);
        assertEquals(0, r.result);
        assertTrue(r.successMsg.endsWith("99999100000"));
    }
}
