/*
 * Reads the country of the device's default locale and reports it, with the stored media source,
 * to StatisticManager. It then asks FbBlackListUtils whether that country is blocked.
 */
package com.pribeno.utils;

import android.content.Context;

import com.pribeno.utils.log.Logger;
import com.pribeno.utils.d.StatisticManager;

import java.util.Locale;

public class LocalUtil {
    private static String countryCode = "";
    private static String mediaSource = "";

    public static boolean isLocalBlacklisted(Context context) {
        if (context == null) {
            return false;
        }
        countryCode = Locale.getDefault().getCountry();
        Logger.info("LocalUtil", "CountryCode_" + countryCode + " MediaSource_" + mediaSource);
        StatisticManager.trackCountryInfo(context.getApplicationContext(), "CountryCode_" + countryCode + " MediaSource_" + mediaSource);
        // Only the country takes part, because the media source check gets null and so never
        // matches.
        return FbBlackListUtils.isBlackListed(countryCode, null);
    }
}
