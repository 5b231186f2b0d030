/*
 * Checks both outputs of L: L.d lines show up in logcat through ShadowLog, while L.appendLogSec
 * writes to the StorageManager logs file only once the secure flag isPermissionAlllowed is true.
 */
package com.norsato.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsato.AppTestBase;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.manager.StorageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Logs go to logcat, and to the device log file (the one the app uploads) only once storage is allowed. */
public class LTest extends AppTestBase {

    @Test
    public void theDeviceLogKeepsLinesOnlyOnceAllowed() throws Exception {
        L.d("Login", "LOGIN_SUCCESSFULLY");
        assertTrue(ShadowLog.getLogsForTag("Login").stream().anyMatch(l -> l.msg.equals("LOGIN_SUCCESSFULLY")));

        File logs = StorageManager.getInstance().getLogsFile();
        L.appendLogSec("before the permission");
        // Before the flag is set, the file is either absent or empty.
        assertFalse(logs.exists() && logs.length() > 0);

        SecurePreferencesManager.getInstance().putBoolean("isPermissionAlllowed", true);
        L.appendLogSec("first");
        L.appendLogSec("second");
        List<String> lines = Files.readAllLines(logs.toPath());
        // Each call adds one line ending in " ===> " and its message; the text before the
        // separator is not checked.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).endsWith(" ===> first"));
        assertEquals(new File(logs.getParentFile(), L.logsFileName), logs);
    }
}
