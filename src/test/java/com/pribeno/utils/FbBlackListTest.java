/*
 * Checks FbBlackListUtils and LocalUtil against black-list configs kept in
 * ConfContainerHolderSingleton under fb_blacklist_config. config wraps the given JSON as an
 * escaped string value, so each test sees only its own config. tearDown clears the holder, so
 * later tests start without one.
 */
package com.pribeno.utils;

import com.google.android.gms.tagmanager.ContainerHolder;
import com.pribeno.utils.remoteconf.ConfContainerHolderSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FbBlackListTest {

    private static void config(String conf) {
        ConfContainerHolderSingleton.setContainerHolder(new ContainerHolder("{\"fb_blacklist_config\":\"" + conf + "\"}"));
    }

    @After
    public void tearDown() {
        ConfContainerHolderSingleton.setContainerHolder(null);
    }

    @Test
    public void matchesCountryOrMediaSource() {
        // Either a country match or a media-source match is expected to be enough, and both
        // comparisons ignore case.
        config("{\\\"e\\\":1,\\\"countryCode\\\":[\\\"US\\\",\\\"\\\"],\\\"ms\\\":[\\\"fb\\\"]}");
        assertTrue(FbBlackListUtils.isBlackListed("us", null));
        assertTrue(FbBlackListUtils.isBlackListed("DE", "FB"));
        assertFalse(FbBlackListUtils.isBlackListed("DE", "google"));
        // LocalUtil's country is the device locale's
        Locale.setDefault(Locale.US);
        assertTrue(LocalUtil.isLocalBlacklisted(RuntimeEnvironment.getApplication()));
        assertTrue(ShadowLog.getLogsForTag("LocalUtil").get(0).msg.startsWith("CountryCode_US "));
    }

    @Test
    public void disabledOrBadConfigNeverBlacklists() {
        // One config has e set to 0 and the other is not JSON at all; both must leave a listed
        // country and source unblocked.
        for (String conf : new String[]{"{\\\"e\\\":0,\\\"countryCode\\\":[\\\"US\\\"],\\\"ms\\\":[\\\"fb\\\"]}", "US"}) {
            config(conf);
            assertFalse(FbBlackListUtils.isBlackListed("US", "fb"));
        }
    }
}
