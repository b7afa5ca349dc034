/*
 * Decides from the current remote FbBlackListConfigure whether a country code or a media source is
 * blocked. When the configuration is disabled the answer is false, and nothing is logged.
 * Otherwise each list is scanned for a case-insensitive match, and a match in either list is
 * enough.
 */
package com.pribeno.utils;

import android.text.TextUtils;

import com.pribeno.utils.log.Logger;
import com.pribeno.utils.remoteconf.config.FbBlackListConfigure;

public class FbBlackListUtils {
    public static boolean isBlackListed(String countryCode, String mediaSource) {
        boolean isBlackMatch = false;
        boolean isMediaSource = false;

        FbBlackListConfigure blackList = FbBlackListConfigure.getCurrentConfigure();

        if (!blackList.enable) {
            return false;
        }
        Logger.info("FbBlackListUtils", "local:" + countryCode + "   black list:" + blackList.countryCodeFilter + ", mediaSource:" + mediaSource);

        // A null list or an empty code skips the scan, so it counts as no match, and null entries
        // in the list are passed over. Example: code "de" matches the entry "DE".
        if (blackList.countryCodeFilter != null && !TextUtils.isEmpty(countryCode)) {
            for (String fc : blackList.countryCodeFilter) {
                if (fc != null && countryCode != null && fc.toLowerCase().equals(countryCode.toLowerCase())) {
                    isBlackMatch = true;
                    break;
                }
            }
        }

        if (blackList.mediaSourceFilter != null && !TextUtils.isEmpty(mediaSource)) {
            for (String ms : blackList.mediaSourceFilter) {
                if (ms != null && mediaSource != null && ms.toLowerCase().equals(mediaSource.toLowerCase())) {
                    isMediaSource = true;
                    break;
                }
            }
        }

        Logger.info("FbBlackListUtils", "isBlackMatch:" + isBlackMatch + ", isMediaSource:" + isMediaSource);
        return isBlackMatch || isMediaSource;
    }
}
