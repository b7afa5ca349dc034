/*
 * Builds a new blacklist configure from the remote-config text on each call: "e" above zero
 * enables it, and the "countryCode" and "ms" arrays fill the two filter lists. When the text does
 * not parse as a JSON object, the error is logged and the configure stays disabled with both lists
 * empty.
 */
package com.pribeno.utils.remoteconf.config;

import com.pribeno.utils.log.Logger;
import com.pribeno.utils.remoteconf.ConfContainerHolderSingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Facebook blacklist from the remote config, {"e":0,"countryCode":[],"ms":[]}. Text that is
 * not such JSON gives a disabled configure.
 */
public class FbBlackListConfigure {
    public boolean enable;
    public List<String> countryCodeFilter = new ArrayList<>();
    public List<String> mediaSourceFilter = new ArrayList<>();

    public static FbBlackListConfigure getCurrentConfigure() {
        FbBlackListConfigure configure = new FbBlackListConfigure();
        try {
            JSONObject json = new JSONObject(ConfContainerHolderSingleton.getFbBlackListConfig());
            // A missing or non-numeric "e" reads as 0, so the configure stays disabled.
            configure.enable = json.optInt("e") > 0;
            addAll(json.optJSONArray("countryCode"), configure.countryCodeFilter);
            addAll(json.optJSONArray("ms"), configure.mediaSourceFilter);
        } catch (JSONException e) {
            Logger.info("FbBlackListConfigure", "bad config:" + e.getMessage());
        }
        return configure;
    }

    private static void addAll(JSONArray array, List<String> into) {
        // A missing array comes back null and adds nothing; each element is added in its string
        // form, so a number 86 becomes "86".
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.optString(i));
        }
    }
}
