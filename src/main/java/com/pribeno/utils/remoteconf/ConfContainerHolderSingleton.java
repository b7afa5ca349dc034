/*
 * Keeps one Tag Manager container holder in a static field and turns the values of its current
 * container into typed remote settings. The holder is supplied from outside, in this document by
 * the load callbacks in TagManagerInitializer, and each new holder replaces the old one. Every
 * reader checks three things first: the holder is set, its status succeeded, and it has a
 * container. If any check fails, the reader returns a fixed fallback. Percent settings give a
 * yes/no answer, with a fresh random draw for each call between the 0 and 100 endpoints. String
 * settings return JSON text that callers parse.
 */
package com.pribeno.utils.remoteconf;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.pribeno.utils.log.Logger;
import com.pribeno.utils.RandomUtils;

public class ConfContainerHolderSingleton {
    private static final String TAG = "ConfContainerHolderSingleton";
    /**
     * Shared by every reader and by triggerRefresh, and null until setContainerHolder runs. The
     * initializer's callbacks store the holder before they check its status, so a failed load also
     * lands here and readers then fall back to their defaults.
     */
    private static ContainerHolder ch;

    /**
     * Private constructor because the class is only used through its static members.
     */
    private ConfContainerHolderSingleton() {
    }

    public static ContainerHolder getContainerHolder() {
        return ch;
    }

    /**
     * Replaces the holder outright with no status check, so whatever was set last is what every
     * later read sees.
     */
    public static void setContainerHolder(final ContainerHolder ch) {
        ConfContainerHolderSingleton.ch = ch;
    }

    /**
     * Asks the holder to refresh only once the container's own interval has passed. It does
     * nothing when the holder is missing, has failed, or has no container.
     */
    public static void triggerRefresh() {
        if (ch == null) return ;
        if (!ch.getStatus().isSuccess()) return;
        Container c = ch.getContainer();
        if (c == null) return ;

        final long refreshTime = c.getLastRefreshTime();
        // The refresh interval comes from the container itself, so a remote value controls how
        // often refreshes happen.
        final long gtmInterval = c.getLong("container_refresh_duration_ms");
        Logger.log(TAG, "do we need refresh:" + (System.currentTimeMillis() - refreshTime) + ", interval:" + gtmInterval);

        // Example: last refresh at 1,000,000, now 1,600,000, interval 500,000. Elapsed time is
        // 600,000, which is at least 500,000, so refresh() is called. An interval of 0 refreshes
        // on every call.
        if (System.currentTimeMillis() - refreshTime >= gtmInterval) {
            Logger.log(TAG, "refresh indeed!");
            ch.refresh();
        }
    }

    /**
     * Gives a yes/no answer from a percent rate, and returns false whenever no usable container is
     * loaded.
     */
    public static boolean isNotificationEnabled() {
        boolean result = false;

        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                // The long is narrowed to int, and values outside 0 to 100 are not clamped, so
                // they reach RandomUtils.isPercentHit unchanged.
                final int value = (int) c.getLong("notification_manager_enable_rate");
                Logger.log(TAG, "isNotificationEnabled" + value);
                // Only 0 and 100 give a fixed answer. A rate of 30 calls isPercentHit(30) on every
                // call, so two calls in a row can disagree, and callers that need a stable answer
                // must keep the first result.
                switch (value) {
                    case 0:
                        result = false;
                        break;
                    case 100:
                        result = true;
                        break;
                    default:
                        result = RandomUtils.isPercentHit(value);
                        Logger.log(TAG, "isNotificationEnabled" + value + ", randomResult:" + result);
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Returns the raw rate under the same key isNotificationEnabled reads, without a random draw,
     * so callers can decide for themselves. It returns 0 when no container is usable.
     */
    public static int getNotificationEnablePercent() {
        int value = 0;

        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                value = (int) c.getLong("notification_manager_enable_rate");
                Logger.log(TAG, "isNotificationEnabled" + value);
            }
        }

        return value;
    }

    /**
     * Same percent gate as isNotificationEnabled, using the lock native key. It returns false when
     * nothing is loaded and draws again on each call.
     */
    public static boolean largeInteractionForLockNative() {
        boolean result = false;

        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                final int value = (int) c.getLong("lock_native_high_ctr_percent");
                switch (value) {
                    case 0:
                        result = false;
                        break;
                    case 100:
                        result = true;
                        break;
                    default:
                        result = RandomUtils.isPercentHit(value);
                        Logger.log(TAG, "lock percent:" + value + ", randomResult:" + result);
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Same percent gate using the fast boost key. It also logs the raw value before the switch.
     */
    public static boolean largeInteractionForFastBoostNative() {
        boolean result = false;

        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                final int value = (int) c.getLong("fast_boost_native_high_ctr_percent");
                Logger.log(TAG, "fastboost percent:" + value);
                switch (value) {
                    case 0:
                        result = false;
                        break;
                    case 100:
                        result = true;
                        break;
                    default:
                        result = RandomUtils.isPercentHit(value);
                        Logger.log(TAG, " fastboost percent:" + value + ", randomResult:" + result);
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Same percent gate using the cooler key, and it logs the raw value first.
     */
    public static boolean largeInteractionForCoolerNative() {
        boolean result = false;

        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                final int value = (int) c.getLong("cooler_native_high_ctr_percent");
                Logger.log(TAG, "cooler percent:" + value);
                switch (value) {
                    case 0:
                        result = false;
                        break;
                    case 100:
                        result = true;
                        break;
                    default:
                        result = RandomUtils.isPercentHit(value);
                        Logger.log(TAG, " cooler percent:" + value + ", randomResult:" + result);
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Same percent gate using the clean key. The value is logged only when the random branch is
     * taken.
     */
    public static boolean largeInteractionForCleanNative() {
        boolean result = false;

        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                final int value = (int) c.getLong("clean_native_high_ctr_percent");
                switch (value) {
                    case 0:
                        result = false;
                        break;
                    case 100:
                        result = true;
                        break;
                    default:
                        result = RandomUtils.isPercentHit(value);
                        Logger.log(TAG, " clean percent:" + value + ", randomResult:" + result);
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Same percent gate using the main native key, with a false fallback.
     */
    public static boolean largeInteractionForMainNative() {
        boolean result = false;

        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                final int value = (int) c.getLong("main_native_high_ctr_percent");
                switch (value) {
                    case 0:
                        result = false;
                        break;
                    case 100:
                        result = true;
                        break;
                    default:
                        result = RandomUtils.isPercentHit(value);
                        Logger.log(TAG, "main percent:" + value + ", randomResult:" + result);
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Same percent gate using the boost key, and it logs the value both before and after the draw.
     */
    public static boolean largeInteractionForBoostNative() {
        boolean result = false;

        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                final int value = (int) c.getLong("boost_native_high_ctr_percent");
                Logger.log(TAG, "boost percent:" + value);
                switch (value) {
                    case 0:
                        result = false;
                        break;
                    case 100:
                        result = true;
                        break;
                    default:
                        result = RandomUtils.isPercentHit(value);
                        Logger.log(TAG, "boost percent:" + value + ", randomResult:" + result);
                        break;
                }
            }
        }

        return result;
    }

    /**
     * On/off flag: any positive value enables it, while 0 or a negative value disables it. It
     * returns false when no container is usable.
     */
    public static boolean isChargeLockEnabled() {
        boolean enabled = false;
        Logger.log(TAG, "enable charge lock");

        if (ch != null) {
            Logger.log(TAG, "enable charge lock");
            if (ch.getStatus().isSuccess()) {
                Container c = ch.getContainer();
                if (c != null) {
                    // Narrowing to int happens before the sign test, so a long outside int range
                    // can change sign and flip the result.
                    int enable = (int) c.getLong("charge_lock_enable");
                    Logger.log(TAG, "enable charge lock:" + enable);
                    if (enable > 0) enabled = true;
                }
            }
        }

        return enabled;
    }



    /**
     * Same positive-means-on rule as isChargeLockEnabled, using the hide-all key.
     */
    public static boolean isHideAllEnable() {
        boolean enabled = false;
        Logger.log(TAG, "enable hide all icons");

        if (ch != null) {
            Logger.log(TAG, "enable hide all icons");
            if (ch.getStatus().isSuccess()) {
                Container c = ch.getContainer();
                if (c != null) {
                    int enable = (int) c.getLong("hide_all_enable");
                    Logger.log(TAG, "enable hide all icon:" + enable);
                    if (enable > 0) enabled = true;
                }
            }
        }

        return enabled;
    }

    /**
     * A percent gate on its own key, separate from the rate that isNotificationEnabled reads, so
     * the two can give different answers.
     */
    public static boolean enableNotification() {
        boolean result = false;

        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                final int value = (int) c.getLong("enable_notification_percent");
                switch (value) {
                    case 0:
                        result = false;
                        break;
                    case 100:
                        result = true;
                        break;
                    default:
                        result = RandomUtils.isPercentHit(value);
                        Logger.log(TAG, "enable notification percent:" + value + ", randomResult:" + result);
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Percent gate on the show-rate key, with a false fallback and a fresh draw on each call.
     */
    public static boolean usingAppNext() {
        boolean result = false;

        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                final int value = (int) c.getLong("app_next_native_show_rate");
                switch (value) {
                    case 0:
                        result = false;
                        break;
                    case 100:
                        result = true;
                        break;
                    default:
                        result = RandomUtils.isPercentHit(value);
                        Logger.log(TAG, "app next percent:" + value + ", randomResult:" + result);
                        break;
                }
            }
        }

        return result;
    }

    /**
     * The caller's position is used directly as the container key. Unlike the other string readers
     * this has no fallback text and returns null when no container is usable, so callers must
     * check for null.
     */
    public static String getNativeConfig(String position) {
        String value = null;

        Logger.log(TAG, "getNativeConfig  position = " + position);
        if (ch != null) {
            Logger.log(TAG, "getNativeConfig ... 2");
            if (ch.getStatus().isSuccess()) {
                Logger.log(TAG, "getNativeConfig ... 3");
                Container c = ch.getContainer();
                if (c != null) {
                    Logger.log(TAG, "getNativeConfig ... 6");
                    value = c.getString(position);
                    Logger.log(TAG, "getNativeConfig = " + value);
                }
            }
        }

        return value;
    }

    public static String getAutoBoostConfigure() {
        // This JSON fallback is returned only while no usable container exists. Once one is
        // loaded, the container's string replaces it without any check of its content.
        String value = "{\"e\":0, \"i\":1800000, \"rs\":70, \"mc\":10, \"mv\": -1, \"attr\":[\"non-organic\"], \"ms\":[]}";

        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                value = c.getString("auto_boost_configure");
                Logger.log(TAG, "getAutoBoostConfigure:" + value);
            }
        }

        return value;
    }

    /**
     * Same fallback-then-replace pattern as getAutoBoostConfigure, using the battery saver key and
     * its own default JSON.
     */
    public static String getBatterySaverConfig() {
        String value = "{\"e\":0, \"i\":1200000,\"mc\":50,\"mv\": -1,\"attr\":[\"non-organic\"],\"ms\":[]}";

        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                value = c.getString("battery_saver_config");
                Logger.log(TAG, "getBatterySaverConfig:" + value);
            }
        }

        return value;
    }

    /**
     * Same pattern using the charge lock reload key. Its default JSON uses long field names rather
     * than the short ones the other defaults use.
     */
    public static String getChargeLockReloadConfig() {
        String value = "{\"enable\":0,\"interval\":300000,\"maxcount\":100}";

        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                value = c.getString("charge_lock_reload_config");
                Logger.log(TAG, "getChargeLockReloadConfig:" + value);
            }
        }

        return value;
    }

    /**
     * Same pattern using the hide-app-icon key, with a default that has no interval or count
     * fields.
     */
    public static String getAppIconConfig() {
        String value = "{\"e\":0, \"mv\": -1, \"attr\":[\"non-organic\"], \"ms\":[]}";

        if (ch != null && ch.getStatus().isSuccess()) {

            Container c = ch.getContainer();
            if (c != null) {
                value = c.getString("hide_app_icon_config");
                Logger.log(TAG, "getAppIconConfig----------->" + value);
            }
        }

        return value;
    }

    /**
     * Same pattern and the same default text as getAppIconConfig, but read from the floating
     * window key.
     */
    public static  String getFloatingWindowConfig(){
        String value = "{\"e\":0, \"mv\": -1, \"attr\":[\"non-organic\"], \"ms\":[]}";

        if (ch != null && ch.getStatus().isSuccess()) {

            Container c = ch.getContainer();
            if (c != null) {
                value = c.getString("floating_window_config");
                Logger.log(TAG, "getFloatingWindowConfig----------->" + value);
            }
        }

        return value;
    }

    public static  String getForceUpdateConfig(){
        // The fallback has an empty package name and enable set to 0, so callers see that state
        // until a container supplies its own string.
        String value = "{\"enable\":0, \"packageName\": \"\", \"utm\":\"SC\"}";

        if (ch != null && ch.getStatus().isSuccess()) {

            Container c = ch.getContainer();
            if (c != null) {
                value = c.getString("force_update_config");
                Logger.log(TAG, "getForceUpdateConfig----------->" + value);
            }
        }

        return value;
    }

    /**
     * Same positive-means-on rule using the charge monitor key, with a false fallback.
     */
    public static boolean isChargeMonitorFunctionEnable() {
        boolean enabled = false;
        Logger.log(TAG, "enable charge monitor function");

        if (ch != null) {
            Logger.log(TAG, "enable charge monitor function");
            if (ch.getStatus().isSuccess()) {
                Container c = ch.getContainer();
                if (c != null) {
                    int enable = (int) c.getLong("charge_monitor_enable");
                    Logger.log(TAG, "enable charge monitor function:" + enable);
                    if (enable > 0) enabled = true;
                }
            }
        }

        return enabled;
    }

    public static long getChargeMonitorInterval() {
        // The fallback is 5 × 60 × 1000 = 300,000. A loaded value replaces it unchecked, so 0 or a
        // negative number can reach callers.
        long interval = 5 * 60 * 1000;
        Logger.log(TAG, "get charge monitor interval");

        if (ch != null) {
            Logger.log(TAG, "get charge monitor interval");
            if (ch.getStatus().isSuccess()) {
                Container c = ch.getContainer();
                if (c != null) {
                    interval = c.getLong("charge_monitor_interval");
                    Logger.log(TAG, "get charge monitor interval:" + interval);
                }
            }
        }

        return interval;
    }

    /**
     * The default is 5, and a loaded container's value replaces it unchecked.
     */
    public static long getChargeMonitorMaxCount() {
        long maxCount = 5;
        Logger.log(TAG, "get charge monitor max count");

        if (ch != null) {
            Logger.log(TAG, "get charge monitor max count");
            if (ch.getStatus().isSuccess()) {
                Container c = ch.getContainer();
                if (c != null) {
                    maxCount = c.getLong("charge_monitor_maxcount");
                    Logger.log(TAG, "get charge monitor max count:" + maxCount);
                }
            }
        }

        return maxCount;
    }

    /**
     * Positive-means-true flag on the call protection key. Unlike the similar readers, it does not
     * log the value it read.
     */
    public static boolean isCallProtectionConfiged() {
        boolean enabled = false;
        Logger.log(TAG, "check call-protection whether configed");

        if (ch != null) {
            Logger.log(TAG, "call-protection configed");
            if (ch.getStatus().isSuccess()) {
                Container c = ch.getContainer();
                if (c != null) {
                    int configed = (int) c.getLong("call_protection_configed");
                    if (configed > 0) enabled = true;
                }
            }
        }

        return enabled;
    }

    public static String getFbBlackListConfig() {
        // Same fallback-then-replace pattern using the blacklist key, with an empty country list
        // in the default.
        String value = "{\"e\":0,\"countryCode\":[],\"ms\":[]}";
        if (ch != null && ch.getStatus().isSuccess()) {

            Container c = ch.getContainer();
            if (c != null) {
                value = c.getString("fb_blacklist_config");
                Logger.log(TAG, "getFbBlackListConfig----------->" + value);
            }
        }
        return value;
    }

    public static  String getGtInterstitialConfig(){
        Logger.log(TAG,"getGtInterstitialConfig");
        // The default is built by concatenation using int arithmetic: 1000*60*60 gives 3,600,000
        // and 1000*60*30 gives 1,800,000. Both fit in an int, and the count field is 5.
        String value = "{\"e\":0,\"d\":"+ 1000*60*60 +",\"i\":" + 1000 * 60 * 30 + ",\"mc\":" + 5 + ",\"mv\": -1, \"attr\":[\"non-organic\"],\"ec\":[],\"ms\":[]}";
        if (ch != null && ch.getStatus().isSuccess()) {
            Container c = ch.getContainer();
            if (c != null) {
                value = c.getString("gt_interstitial_config");
                Logger.log(TAG, "getGtInterstitialConfig----------->" + value);
            }
        }
        return value;
    }

    /**
     * The fallback here is reversed: it returns true when nothing is loaded, and a loaded value of
     * 0 or below is the only thing that turns it off.
     */
    public static boolean isDirectNativeEnabled() {
        boolean enabled = true;
        Logger.log(TAG, "check direct native whether enabled");

        if (ch != null) {
            Logger.log(TAG, "check direct_native enabled");
            if (ch.getStatus().isSuccess()) {
                Container c = ch.getContainer();
                if (c != null) {
                    int configed = (int) c.getLong("direct_native_enable");
                    Logger.log(TAG, "check direct_native enabled: "+configed);
                    if (configed <= 0) enabled = false;
                }
            }
        }

        return enabled;
    }
}
