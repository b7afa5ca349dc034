/*
 * Tests ConfContainerHolderSingleton's static getters and TagManagerInitializer against Tag
 * Manager container holders built from JSON. The test object subscribes itself to the default
 * EventBus to count ContainerAvailableEvent posts. tearDown unregisters it and clears the holder,
 * so no state carries into other tests. The getter tests show how numbers in the container turn
 * into booleans and which defaults apply with no holder or with unreadable JSON.
 */
package com.pribeno.utils.remoteconf;

import com.google.android.gms.tagmanager.ContainerHolder;
import com.pribeno.utils.event.ContainerAvailableEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.pribeno.utils.remoteconf.ConfContainerHolderSingleton.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * Count of ContainerAvailableEvent posts received while this object is registered.
     */
    private int events;

    @Subscribe
    public void onEvent(ContainerAvailableEvent event) {
        events++;
    }

    @After
    public void tearDown() {
        setContainerHolder(null);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void initStoresHolderAndPostsAvailableEvent() {
        // Runs pending main-looper work first, so it does not run in the middle of the test.
        ShadowLooper.idleMainLooper();
        setContainerHolder(null);
        EventBus.getDefault().register(this);
        TagManagerInitializer.init(RuntimeEnvironment.getApplication(), "GTM-XXXXXXX", call.recorder.acr.R.raw.gtm);
        ShadowLooper.idleMainLooper();
        // Init loads the raw default container. No event is expected on that first load, only
        // after a refresh.
        assertEquals(1800000, getContainerHolder().getContainer().getLong("container_refresh_duration_ms"));
        assertEquals(0, events);
        getContainerHolder().refresh();
        assertEquals(1, events);
    }

    @Test
    public void gettersReadContainer() {
        // The test expects 100 and 1 to read as on and 0, 150, -5 and -1 as off, so percent values
        // outside 0..100 never turn on the high-CTR natives.
        setContainerHolder(new ContainerHolder("{\"notification_manager_enable_rate\":100,"
                + "\"lock_native_high_ctr_percent\":0,\"main_native_high_ctr_percent\":150,"
                + "\"boost_native_high_ctr_percent\":-5,\"charge_lock_enable\":1,\"hide_all_enable\":-1,"
                + "\"direct_native_enable\":0,\"auto_boost_configure\":\"{\\\"e\\\":1}\"}"));
        assertTrue(isNotificationEnabled());
        assertFalse(largeInteractionForLockNative());
        assertFalse(largeInteractionForMainNative());
        assertFalse(largeInteractionForBoostNative());
        assertTrue(isChargeLockEnabled());
        assertFalse(isHideAllEnable());
        // No charge monitor key is set, so it reads as off.
        assertFalse(isChargeMonitorFunctionEnable());
        assertFalse(isDirectNativeEnabled());
        // The string value comes back as the stored JSON text, unparsed.
        assertEquals("{\"e\":1}", getAutoBoostConfigure());
    }

    @Test
    public void defaultsWithoutGoodContainer() {
        // A null holder and non-JSON text both fall back to the defaults, and triggerRefresh must
        // not throw in either case.
        for (ContainerHolder holder : new ContainerHolder[]{null, new ContainerHolder("not json")}) {
            setContainerHolder(holder);
            assertFalse(isNotificationEnabled());
            assertFalse(isChargeLockEnabled());
            assertTrue(isDirectNativeEnabled());
            assertNull(getNativeConfig("home_native"));
            assertEquals("{\"e\":0,\"countryCode\":[],\"ms\":[]}", getFbBlackListConfig());
            assertEquals(300000, getChargeMonitorInterval());
            triggerRefresh();
        }
    }

    @Test
    public void triggerRefreshOnlyAfterInterval() {
        List<ContainerHolder> refreshed = new ArrayList<>();
        ContainerHolder[] holders = {new ContainerHolder("{\"container_refresh_duration_ms\":60000}"),
                new ContainerHolder("{\"container_refresh_duration_ms\":0}")};
        // Only the holder with a refresh interval of 0 is expected to refresh at once; the one
        // with 60000 ms has not waited long enough.
        for (ContainerHolder holder : holders) {
            holder.setContainerAvailableListener((h, version) -> refreshed.add(h));
            setContainerHolder(holder);
            triggerRefresh();
        }
        assertEquals(Collections.singletonList(holders[1]), refreshed);
    }
}
