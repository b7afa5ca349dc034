/*
 * Parses a placement's native ad JSON, shaped like the sample below, into a name, a mode, the
 * maxcount and percent numbers, and an ordered list of NativePid entries. Each entry gives an sdk,
 * a pid and a ctr. parse returns null for empty input, a missing or empty pid list, or malformed
 * JSON.
 */
package com.pribeno.utils.ads;

import com.pribeno.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*Json like:
 *
 * {
 *  "name":"home",
 *  "mode":"roundrobin",
 *  "maxcount":3,
 *  "percent":30,
 *  "pids":[
 *   {
 *    "sdk":"ADMOB",
 *    "pid":"ca-app-pub-0000000000000000/0000000000",
 *    "ctr":7
 *   },
 *   {
 *    "sdk":"FACEBOOK",
 *    "pid":"000000000000000_000000000000000",
 *    "ctr":15
 *   }
 *  ]
 * }
 */
public class NativeConfig {

    /**
     * One entry from the "pids" array. Fields absent from the JSON become "" or 0.
     */
    public static class NativePid {
        public String sdk;
        public String pid;
        public int ctr;

        @Override
        public String toString() {
            return "NativePID{" +
                    "sdk='" + sdk + '\'' +
                    ", pid='" + pid + '\'' +
                    ", ctr=" + ctr +
                    '}';
        }
    }

    public String name;
    public String mode;
    /**
     * Kept in the array's order, so the first entry in the JSON is first here.
     */
    public List<NativePid> pids = new ArrayList<>();
    public int maxCount;
    public int percent;

    @Override
    public String toString() {
        return "NativeConfig{" +
                "name='" + name + '\'' +
                ", mode='" + mode + '\'' +
                ", pids=" + pids +
                ", maxCount=" + maxCount +
                ", percent=" + percent +
                '}';
    }

    public static NativeConfig parse(String data) {
        if (data == null || data.equals("")) {
            return null;
        }

        NativeConfig config = new NativeConfig();
        try {
            JSONObject json = new JSONObject(data);
            config.name = json.optString("name");
            Logger.info("NativeConfig", "name = " + config.name);
            config.mode = json.optString("mode");
            Logger.info("NativeConfig", "mode = " + config.mode);

            JSONArray pidsArray = json.optJSONArray("pids");

            // A missing or empty "pids" array rejects the whole config, even though name and mode
            // were already read.
            if (pidsArray == null || pidsArray.length() == 0) {
                return null;
            }

            for (int i = 0; i < pidsArray.length(); i++) {
                NativePid pid = new NativePid();
                // getJSONObject throws when an entry is not an object, which ends the parse with
                // null through the catch below.
                pid.sdk = pidsArray.getJSONObject(i).optString("sdk");
                Logger.info("NativeConfig", "pid.sdk = " + pid.sdk);
                pid.pid = pidsArray.getJSONObject(i).optString("pid");
                Logger.info("NativeConfig", "pid.pid = " + pid.pid);
                pid.ctr = pidsArray.getJSONObject(i).optInt("ctr");
                Logger.info("NativeConfig", "pid.ctr = " + pid.ctr);

                config.pids.add(pid);
            }

            // Missing numbers read as 0, so a config without "percent" has percent 0.
            config.maxCount = json.optInt("maxcount");
            Logger.info("NativeConfig", "maxCount = " + config.maxCount);
            config.percent = json.optInt("percent");
            Logger.info("NativeConfig", "percent = " + config.percent);

            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
