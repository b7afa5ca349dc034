/*
 * Keeps one ad model per placement id and runs native, banner and interstitial ads from the
 * Facebook Audience Network and Google Mobile Ads SDKs according to a NativeConfig parsed for that
 * placement. getInstance caches a model with its parsed config. loadNative starts requests in the
 * configured mode: "seq" tries one pid per call and "con" starts all of them at once. Each loaded
 * ad is parked in a single-slot field, or handed straight to a listener that getNative left
 * waiting, and getNative hands out the first cached ad in config order. prepareInterstitial loads
 * interstitials and showInterstitial shows the first ready one. Both paths share a per-placement
 * counter in SharedPreferences that is zeroed after a day and caps work at config.maxCount.
 */
package com.pribeno.utils.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pribeno.utils.RandomUtils;
import com.pribeno.utils.log.Logger;
import com.pribeno.utils.d.StatisticManager;
import com.pribeno.utils.remoteconf.ConfContainerHolderSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdModel {

    /**
     * Models keyed by placement id. getInstance fills it and releaseInstance drops an entry, so
     * the next getInstance for that id builds a fresh model with a newly parsed config.
     */
    private static Map<String, NativeAdModel> instanceCache = new HashMap<>();

    /**
     * Consumer waiting for the next ad. getNative stores it when no slot holds an ad, and the
     * first load callback to succeed hands it a NativeHolder and clears it. The two-argument
     * loadNative clears it before loading, which drops any listener still waiting.
     */
    private NativeAdListener pendingListener;
    /**
     * Parsed settings for this placement: mode, pid list, maxCount, percent and name. While it
     * stays null, the load and show methods return early and getNative returns null.
     */
    private NativeConfig config;
    private String placementId;

    /**
     * Key of the per-placement usage counter. getNative and each successful interstitial show add
     * one, and loadNative and loadInterstitials stop once it reaches config.maxCount.
     */
    private String countKey;
    /**
     * Key of a boolean that refreshInterstitialFlag rerolls on every interstitial load; a false
     * value stops that load.
     */
    private String interKey;
    /**
     * Key of the time the counter was last zeroed. A missing value reads as 0, so the first load
     * on a device resets the counter at once.
     */
    private String resetKey;
    /**
     * All three keys live in the "native_config_settings" file, and several methods reopen it from
     * appContext before use.
     */
    private SharedPreferences prefs;
    /**
     * Application context saved by loadNative and prepareInterstitial. The seq retries, getNative,
     * showInterstitial and the interstitial loaders use it.
     */
    private Context appContext;

    /**
     * Single-slot caches, one per ad type. Load callbacks fill them when no listener is waiting,
     * getNative empties them when it hands them out, and a newer load of the same type overwrites
     * the slot.
     */
    private NativeAd fbAd;
    private com.google.android.gms.ads.formats.NativeAd aanAd;
    /**
     * Shared by "admob" and "adx" pids, so a later load for either one replaces the view held
     * here.
     */
    private NativeExpressAdView expressAdView;
    /**
     * Each loader is created on first use with the pid of the first matching entry and reused on
     * later calls.
     */
    private FbNativeAdLoader fbLoader;
    private AdmAdvancedNativeLoader aanLoader;
    private NativeExpressAdLoader expressLoader;

    /**
     * Banner loader and its cached view, used only for "admob_banner" pids in "con" mode.
     */
    private AdmobBannerAdLoader adMobBannerLoader;
    private AdView adMobBannerView;
    /**
     * 默认的大小
     */
    private AdSize bannerSize = AdSize.LARGE_BANNER;

    /**
     * Work queue for "seq" mode. It is refilled from config.pids when empty, its head is removed
     * for each attempt, and it is cleared when any attempt loads, so the next round starts again
     * from the first pid.
     */
    private List<NativeConfig.NativePid> pendingPids = new ArrayList<>();

    /**
     * Receives readiness and close events from the interstitial callbacks that showInterstitial
     * installs.
     */
    private InterstitialListener interstitialListener;

    /**
     * Interstitial loaders. prepareInterstitial nulls them, so each prepare builds them again from
     * the current pids.
     */
    private FbInterstitialLoader fbInterstitial;
    private AdmobInterstitialLoader admobInterstitial;
    private AdxInterstitialLoader adxInterstitial;

    /**
     * Returned by getNative when no slot holds an ad; the caller then waits for its listener.
     */
    private NativeHolder fallbackResult;

    /**
     * Time of the last two-argument loadNative call. getNative drops the cached Facebook ad when
     * this time is more than 30 minutes old.
     */
    private long lastLoadTime = 0;
    /**
     * Last value passed to a load or prepare method. When true, "fb" entries are skipped when
     * loading, when reading the slots and when showing.
     */
    private boolean facebookDisabled = false;

    /**
     * Ready-made placement for the "fast_boost_native" id.
     */
    public static final Placement fastBoostPlacement = new Placement("fast_boost_native");

    /**
     * Builds the three preference keys from the id, so each placement id gets its own counter,
     * flag and reset time. The config is parsed separately by initConfig.
     */
    public NativeAdModel(String placementId) {
        this.placementId = placementId;
        countKey = "count_" + this.placementId;
        interKey = "inter_" + this.placementId;
        resetKey = "key_max_count_reset_" + this.placementId;
    }

    /**
     * Reads the "af_status" and "af_media_source" strings from the "settings" preferences only to
     * log them, then removes the cached model. The context does not change what is released.
     */
    public static void releaseInstance(Context context, Placement placement) {
        SharedPreferences afSp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String afStatus = afSp.getString("af_status", "");
        String mediaSource = afSp.getString("af_media_source", "");
        Logger.log("NativeModel", "status " + afStatus + " mediaSource" + mediaSource);
        releaseInstance(placement.placementId);
    }

    /**
     * Same as the Placement overload, but keyed by a raw pid string.
     */
    public static void releaseInstance(Context context, String pid) {
        SharedPreferences afSp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String afStatus = afSp.getString("af_status", "");
        String mediaSource = afSp.getString("af_media_source", "");
        Logger.log("NativeModel", "status " + afStatus + " mediaSource" + mediaSource);
        releaseInstance(pid);
    }

    /**
     * Removing an absent pid does nothing. A model already handed out keeps working, but later
     * getInstance calls get a new model with its own queue and slots.
     */
    public static void releaseInstance(String pid) {
        Logger.log("NativeModel", "releaseInstance pid = " + pid);
        if (instanceCache.containsKey(pid)) {
            instanceCache.remove(pid);
        }
    }

    /**
     * The context is used only for the same logging as releaseInstance and may be null; the model
     * comes from the pid-keyed cache.
     */
    public static NativeAdModel getInstance(Context context, Placement placement) {
        if (context != null) {
            SharedPreferences afSp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            String afStatus = afSp.getString("af_status", "");
            String mediaSource = afSp.getString("af_media_source", "");
            Logger.log("NativeModel", "status = " + afStatus + " mediaSource = " + mediaSource);
        }
        return getInstance(placement.placementId);
    }

    public static NativeAdModel getInstance(Context context, String pid) {
        if (context != null) {
            SharedPreferences afSp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            String afStatus = afSp.getString("af_status", "");
            String mediaSource = afSp.getString("af_media_source", "");
            Logger.log("NativeModel", "status = " + afStatus + " mediaSource = " + mediaSource);
        }
        return getInstance(pid);
    }

    /**
     * A hit returns the cached model without locking. On a miss it checks again under the class
     * lock, then creates the model, parses its config and puts it in the cache.
     */
    public static NativeAdModel getInstance(String pid) {
        NativeAdModel model = instanceCache.get(pid);
        if (model == null) {
            synchronized (NativeAdModel.class) {
                model = instanceCache.get(pid);
                if (model == null) {
                    model = new NativeAdModel(pid);
                    model.initConfig();
                    instanceCache.put(pid, model);
                }
            }
        }
        return model;
    }

    /**
     * 每次初始化创建一个新的配置实例
     */
    public void initConfig() {
        // Replaces config with a fresh parse of what ConfContainerHolderSingleton returns for this
        // placement. The seq failure paths call this when the queue runs out, so the next round
        // uses current settings.
        config = NativeConfig.parse(ConfContainerHolderSingleton.getNativeConfig(placementId));
        Logger.log("NativeModel", "INIT ----" + config);
    }

    /**
     * Stores the banner size for this load and all later loads of "admob_banner" pids, then loads
     * as the two-argument overload does.
     */
    public void loadNative(Context context, boolean facebookDisabled, AdSize bannerSize) {
        this.bannerSize = bannerSize;
        loadNative(context, facebookDisabled);
    }

    /**
     * Clears any waiting listener, loads with a 320 by 300 express-ad size, and records
     * lastLoadTime, which getNative uses to expire the Facebook ad.
     */
    public void loadNative(Context context, boolean facebookDisabled) {
        pendingListener = null;
        loadNative(context, 320, 300, facebookDisabled);
        lastLoadTime = System.currentTimeMillis();
    }

    /**
     * Reuses the facebookDisabled value from the previous call. The seq failure callbacks retry
     * through this overload, and it changes neither lastLoadTime nor pendingListener.
     */
    public void loadNative(Context context, int width, int height) {
        loadNative(context, width, height, facebookDisabled);
    }

    /**
     * Resets the daily counter if due, makes sure config is parsed, stops at maxCount, then starts
     * requests according to the mode. Width and height are used only for admob and adx express
     * ads.
     */
    public void loadNative(Context context, int width, final int height, boolean facebookDisabled) {
        this.appContext = context.getApplicationContext();
        this.facebookDisabled = facebookDisabled;//禁用fb的标记
        prefs = context.getSharedPreferences("native_config_settings", Context.MODE_PRIVATE);
        //重置播放次数
        long resetTime = prefs.getLong(resetKey, 0);
        // If resetTime is 0, duration is the whole epoch time and far exceeds a day, so the
        // counter is zeroed and the reset time set to now. A reset made two hours ago leaves the
        // counter as it is.
        long duration = System.currentTimeMillis() - resetTime;
        // Each placement keeps its own reset time beside its count.
        if (duration > DateUtils.DAY_IN_MILLIS) {
            prefs.edit().putLong(countKey, 0).putLong(resetKey, System.currentTimeMillis()).apply();
        }

        Logger.log("NativeModel", "loadNative start");
        //解析这次的配置
        if (config == null) {
            // A model built by getInstance already has a config, so this parse runs only when none
            // is set yet.
            initConfig();
        }

        Logger.log("NativeModel", "loadNative mNativeConfig = " + config);

        //首先判断是否允许播放
        if (config == null) {
            return;
        }
        // Only getNative and interstitial shows raise this count; loads do not. With maxCount 5
        // and a stored count of 5, no request starts until the next daily reset.
        long lastCount = prefs.getLong(countKey, 0);
        Logger.log("NativeModel", "loadNative lastCount = " + lastCount + " mKeyCount " + countKey);
        if (lastCount >= config.maxCount) {
            Logger.log("NativeModel", "loadNative > maxCount");
            return;
        }
        Logger.log("NativeModel", "loadNative mNativeConfig.mode = " + config.mode);
        // Tries one pid per call. With pids [fb, admob], the first call fills the queue and takes
        // fb, leaving [admob]. If fb fails, its callback calls loadNative again, which takes admob
        // and empties the queue. If admob also fails, initConfig parses the settings again and the
        // queue refills on the next call.
        if (config.mode.equals("seq")) {//顺序
            Logger.log("NativeModel", "loadNative mNativeConfig.pids.size() = " + config.pids.size());
            if (config.pids.size() > 0) {
                if (pendingPids.size() == 0) {//队列为空就装载
                    pendingPids.addAll(config.pids);//放入队列等待
                }
                // Taken from the head of the queue. An fb entry while Facebook is disabled, a
                // "dap" entry or an unknown sdk starts no request, so the queue does not move on
                // until the next loadNative call.
                final NativeConfig.NativePid nativePID = pendingPids.get(0);
                pendingPids.remove(nativePID);
                Logger.log("NativeModel", "loadNative nativePID.sdk = " + nativePID.sdk);
                if (nativePID.sdk.equals("fb") && !facebookDisabled) {
                    Logger.log("NativeModel", "loadNative nativePID.pid = " + nativePID.pid);
                    if (fbLoader == null) {
                        fbLoader = new FbNativeAdLoader(appContext, nativePID.pid);
                    }
                    fbLoader.loadAd();
                    fbLoader.getNativeAd(new FbNativeAdLoader.FbNativeAdCallback() {
                        @Override
                        public void onLoaded(NativeAd nativeAd) {
                            // Clearing the queue makes the next loadNative start again from the
                            // first pid.
                            pendingPids.clear();

                            Logger.log("NativeModel", "onAdLoaded fb mOnAdLoaded = " + pendingListener);
                            // A waiting listener gets the ad directly and is released; otherwise
                            // the ad waits in fbAd for getNative.
                            if (pendingListener != null) {
                                pendingListener.onNativeLoaded(new NativeHolder(nativePID.sdk, nativeAd, nativePID.ctr));
                                pendingListener = null;
                            } else {
                                fbAd = nativeAd;
                            }
                        }

                        @Override
                        public void onFailed() {
                        	/**
                        	 * 加载当前广告失败后立即发起再次请求广告
                        	 */
                            if (pendingPids.size() > 0) {
                                //重载
                                loadNative(appContext, width, height);
                            }else{//次数耗尽后更新配置
                                // No pid is left in this round, so the settings are parsed again
                                // instead of retrying.
                                initConfig();
                            }
                        }
                    });
                } else if (nativePID.sdk.equals("aan")) {
                    //admob高级广告
                    if (aanLoader == null) {
                        aanLoader = new AdmAdvancedNativeLoader(context, nativePID.pid);
                    }
                    aanLoader.loadAd();
                    aanLoader.getNativeAd(new AdmAdvancedNativeLoader.NativeAdCallback() {
                        @Override
                        public void onLoaded(com.google.android.gms.ads.formats.NativeAd nativeAd) {
                            // A success ends the round, as in the fb branch.
                            pendingPids.clear();

                            if (pendingListener != null) {
                                Logger.log("NativeModel", "onAdLoaded fb mOnAdLoaded = " + pendingListener);
                                pendingListener.onNativeLoaded(new NativeHolder("aan", nativeAd, nativePID.ctr));
                                pendingListener = null;
                            } else {
                                aanAd = nativeAd;
                            }
                        }

                        @Override
                        public void onFailed() {
                            if (pendingPids.size() > 0) {
                                //重载
                                loadNative(appContext, width, height);
                            } else {//次数耗尽后更新配置
                                initConfig();
                            }
                        }
                    });
                } else if (nativePID.sdk.equals("admob") || nativePID.sdk.equals("adx")) {

                    Logger.log("NativeModel", "loadNative nativePID.pid = " + nativePID.pid);
                    if (expressLoader == null) {
                        // Built once, with the pid of the first admob or adx entry this model
                        // meets.
                        expressLoader = new NativeExpressAdLoader(appContext.getApplicationContext(), nativePID.pid);
                    }
                    expressLoader.loadAd(width, height);
                    expressLoader.detachAdView(new NativeExpressAdLoader.LoadListener() {
                        @Override
                        public void onLoaded(NativeExpressAdView adView) {
                            // A success ends the round; the view goes to the waiting listener or
                            // into expressAdView.
                            pendingPids.clear();
                            Logger.log("NativeModel", "onAdLoaded am onAdLoaded = " + pendingListener);
                            if (pendingListener != null) {
                                pendingListener.onNativeLoaded(new NativeHolder(nativePID.sdk, adView, nativePID.ctr));
                                pendingListener = null;
                            } else {
                                expressAdView = adView;
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                        	/**
                        	 * 加载当前广告失败后立即发起再次请求广告
                        	 */
                            if (pendingPids.size() > 0) {
                                //重载
                                loadNative(appContext, width, height);
                            }else{//次数耗尽后更新配置
                                // No pid is left in this round, so the config is parsed again for
                                // the next call.
                                initConfig();
                            }
                        }
                    });
                } else if (nativePID.sdk.equals("dap")) {
                    // "dap" entries are logged and start no request.
                    Logger.log("NativeModel", "loadNative nativePID.pid = " + nativePID.pid);
                }
            }
        } else if (config.mode.equals("con")) {//逐次
            // Starts a request for every pid at once. The first success goes to a waiting
            // listener, later successes fill their type's slot, and a failure empties its slot.
            // With [fb, aan] and a waiting listener, if aan finishes first it goes to the listener
            // and fb then lands in fbAd.
            int length = config.pids.size();
            Logger.log("NativeModel", "loadNative mNativeConfig.pids.size() = " + length);
            for (int i = 0; i < length; i++) {
                final NativeConfig.NativePid nativePID = config.pids.get(i);
                Logger.log("NativeModel", "loadNative nativePID.sdk = " + nativePID.sdk);
                if (nativePID.sdk.equals("fb") && !facebookDisabled) {
                    Logger.log("NativeModel", "loadNative nativePID.pid = " + nativePID.pid);
                    if (fbLoader == null) {
                        fbLoader = new FbNativeAdLoader(appContext, nativePID.pid);
                    }
                    fbLoader.loadAd();
                    fbLoader.getNativeAd(new FbNativeAdLoader.FbNativeAdCallback() {
                        @Override
                        public void onLoaded(NativeAd nativeAd) {
                            Logger.log("NativeModel", "onAdLoaded fb mOnAdLoaded = " + pendingListener);
                            if (pendingListener != null) {
                                pendingListener.onNativeLoaded(new NativeHolder(nativePID.sdk, nativeAd, nativePID.ctr));
                                pendingListener = null;
                            } else {
                                fbAd = nativeAd;
                            }
                        }

                        @Override
                        public void onFailed() {
                            // A failed load empties the slot, so getNative returns no ad from an
                            // earlier load of this type.
                            fbAd = null;
                        }
                    });
                } else if (nativePID.sdk.equals("aan")) {
                    //admob高级广告
                    if (aanLoader == null) {
                        aanLoader = new AdmAdvancedNativeLoader(context, nativePID.pid);
                    }
                    aanLoader.loadAd();
                    aanLoader.getNativeAd(new AdmAdvancedNativeLoader.NativeAdCallback() {
                        @Override
                        public void onLoaded(com.google.android.gms.ads.formats.NativeAd nativeAd) {
                            if (pendingListener != null) {
                                Logger.log("NativeModel", "onAdLoaded fb mOnAdLoaded = " + pendingListener);
                                pendingListener.onNativeLoaded(new NativeHolder("aan", nativeAd, nativePID.ctr));
                                pendingListener = null;
                            } else {
                                aanAd = nativeAd;
                            }
                        }

                        @Override
                        public void onFailed() {
                            aanAd = null;
                        }
                    });
                } else if (nativePID.sdk.equals("admob") || nativePID.sdk.equals("adx")) {

                    Logger.log("NativeModel", "loadNative nativePID.pid = " + nativePID.pid);
                    if (expressLoader == null) {
                        expressLoader = new NativeExpressAdLoader(appContext.getApplicationContext(), nativePID.pid);
                    }
                    expressLoader.loadAd(width, height);
                    expressLoader.detachAdView(new NativeExpressAdLoader.LoadListener() {
                        @Override
                        public void onLoaded(NativeExpressAdView adView) {
                            Logger.log("NativeModel", "onAdLoaded am onAdLoaded = " + pendingListener);
                            if (pendingListener != null) {
                                pendingListener.onNativeLoaded(new NativeHolder(nativePID.sdk, adView, nativePID.ctr));
                                pendingListener = null;
                            } else {
                                expressAdView = adView;
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                            expressAdView = null;
                        }
                    });
                } else if (nativePID.sdk.equals("mopub")) {
                    // "mopub" entries, like "appnext" below, are logged and start no request.
                    Logger.log("NativeModel", "loadNative nativePID.pid = " + nativePID.pid);
                } else if (nativePID.sdk.equals("appnext")) {
                    Logger.log("NativeModel", "loadNative nativePID.pid = " + nativePID.pid);
                }else if(nativePID.sdk.equals("admob_banner")){
                    Logger.log("NativeModel", "loadNative nativePID.pid = " + nativePID.pid);
                    if (adMobBannerLoader == null) {
                        adMobBannerLoader = new AdmobBannerAdLoader(appContext.getApplicationContext(), nativePID.pid);
                    }
                    // Uses bannerSize, which stays LARGE_BANNER unless the three-argument
                    // loadNative changed it.
                    adMobBannerLoader.loadBanner(bannerSize);
                    adMobBannerLoader.getBannerView(new AdmobBannerAdLoader.BannerAdCallback() {
                        @Override
                        public void onLoaded(AdView adView) {
                            Logger.log("NativeModel", "onAdLoaded am onAdLoaded = " + pendingListener);
                            if (pendingListener != null) {
                                pendingListener.onNativeLoaded(new NativeHolder(nativePID.sdk, adView, nativePID.ctr));
                                pendingListener = null;
                            } else {
                                adMobBannerView = adView;
                            }
                        }

                        @Override
                        public void onFailed() {
                            // A failed banner load empties the banner slot.
                            adMobBannerView = null;
                        }
                    });
                }
            }
        } else if (config.mode.equals("ran")) {//随机
        }
    }

    /**
     * Hands out one cached ad and counts the use. If no slot holds an ad, it keeps the listener
     * for the next load callback and returns fallbackResult.
     */
    public NativeHolder getNative(NativeAdListener listener) {
        if (config == null) {
            return null;
        }
        long duration = System.currentTimeMillis() - lastLoadTime;//大于半小时fbNative作废
        Logger.log("NativeModel", "getNative duration = " + duration);
        // With lastLoadTime 31 minutes ago, duration is 1,860,000 ms, which is above 1,800,000, so
        // the Facebook ad is dropped; the other slots are not aged.
        if (duration > 1800000) {//30 * 60 * 1000
            fbAd = null;
        }

        Logger.log("NativeModel", "getNative mContext = " + appContext);
        // Reopens the preferences from appContext. If neither loadNative nor prepareInterstitial
        // has run, both appContext and prefs are null and the method returns null before counting.
        if (appContext != null) {
            prefs = appContext.getSharedPreferences("native_config_settings", Context.MODE_PRIVATE);
        }
        Logger.log("NativeModel", "getNative sp = " + prefs);
        if (prefs == null) {
            return null;
        }

        long lastUseCount = prefs.getLong(countKey, 0);//上次使用次数
        // Every call that gets this far counts one use, whether or not an ad is returned, and
        // loadNative compares this count with maxCount.
        prefs.edit().putLong(countKey, lastUseCount + 1).apply();//覆盖更新新的使用次数

        // All three modes read the slots the same way, in config order, so the first listed pid
        // with a cached ad wins. With pids [admob, fb] and both slots full, the express view is
        // returned and fbAd stays for the next call.
        if (config.mode.equals("seq") || config.mode.equals("con") || config.mode.equals("ran")) {

            int length = config.pids.size();
            Logger.log("NativeModel", "getNative mNativeConfig.pids.size() = " + length);
            for (int i = 0; i < length; i++) {

                final NativeConfig.NativePid nativePID = config.pids.get(i);
                if (nativePID.sdk.equals("fb") && !facebookDisabled) {
                    Logger.log("NativeModel", "getNative fbNativeAd = " + fbAd);
                    //获取缓存对象。不管是seq还是con方式
                    if (fbAd != null) {
                        Logger.log("NativeModel", "getNative nativePID.sdk = " + nativePID.sdk);
                        NativeHolder result = new NativeHolder(nativePID.sdk, fbAd, nativePID.ctr);
                        // The slot is emptied so the same ad object is not handed out twice.
                        fbAd = null;//取模后作废
                        return result;
                    }
                } else if (nativePID.sdk.equals("aan")) {
                    Logger.log("NativeModel", "getNative mAdmobAdvNativeAd = " + aanAd);
                    //获取缓存对象。不管是seq还是con方式
                    if (aanAd != null) {
                        Logger.log("NativeModel", "getNative nativePID.sdk = " + nativePID.sdk);
                        NativeHolder result = new NativeHolder(nativePID.sdk, aanAd, nativePID.ctr);
                        aanAd = null;//取模后作废
                        return result;
                    }
                } else if (nativePID.sdk.equals("admob")) {
                    // The "admob" and "adx" entries read the same expressAdView slot, so whichever
                    // is listed first returns it.
                    Logger.log("NativeModel", "getNative nativeExpressAdView = " + expressAdView);
                    if (expressAdView != null) {
                        Logger.log("NativeModel", "getNative nativePID.sdk = " + nativePID.sdk);
                        NativeHolder result = new NativeHolder(nativePID.sdk, expressAdView, nativePID.ctr);
                        expressAdView = null;//取模后作废
                        return result;
                    }
                } else if (nativePID.sdk.equals("adx")) {
                    Logger.log("NativeModel", "getNative nativeExpressAdView = " + expressAdView);
                    if (expressAdView != null) {
                        Logger.log("NativeModel", "getNative nativePID.sdk = " + nativePID.sdk);
                        NativeHolder result = new NativeHolder(nativePID.sdk, expressAdView, nativePID.ctr);
                        expressAdView = null;
                        return result;
                    }
                } else if (nativePID.sdk.equals("admob_banner")) {
                    Logger.log("NativeModel", "getNative admob banner = " + adMobBannerView);
                    if (adMobBannerView != null) {
                        Logger.log("NativeModel", "getNative nativePID.sdk = " + nativePID.sdk);
                        NativeHolder result = new NativeHolder(nativePID.sdk, adMobBannerView, nativePID.ctr);
                        adMobBannerView = null;
                        return result;
                    }
                }
            }
        }
        // The listener replaces any earlier one still waiting, and the next successful load
        // callback delivers to it.
        pendingListener = listener;
        return fallbackResult;//首次加载没有可用对象
    }

    /**
     * 有无可用的插屏广告
     *
     * @return true有 false无
     */
    public boolean isInterstitialReady() {
        // Checks the loaders in the order fb, adx, admob and ignores config and facebookDisabled;
        // any one that is loaded is enough.
        if (fbInterstitial != null && fbInterstitial.isLoaded()) {
            return true;
        }

        if (adxInterstitial != null && adxInterstitial.isLoaded()) {
            return true;
        }

        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            return true;
        }

        return false;
    }

    /**
     * Same as the two-argument overload with Facebook enabled.
     */
    public void prepareInterstitial(Context context) {
        prepareInterstitial(context, false);
    }

    /**
     * Drops all three loaders so that loadInterstitials creates them again with the pids of the
     * current config, and stores the context and preferences that loadInterstitials reads.
     */
    public void prepareInterstitial(Context context, boolean facebookDisabled) {
        this.facebookDisabled = facebookDisabled;//禁用fb的标记
        appContext = context.getApplicationContext();

        adxInterstitial = null;
        admobInterstitial = null;
        fbInterstitial = null;

        prefs = context.getSharedPreferences("native_config_settings", Context.MODE_PRIVATE);
        loadInterstitials();
    }

    /**
     * The order matters: the daily reset runs first, then the percent roll, then the flag check
     * and the count check. "seq" mode loads nothing.
     */
    private void loadInterstitials() {//缓存加载
        Logger.log("NativeModel", "loadInterstitial start");
        //解析这次的配置
        if (config == null) {
            initConfig();
        }
        if (config == null) {
            return;
        }
        //重置播放次数
        long resetTime = prefs.getLong(resetKey, 0);
        long duration = System.currentTimeMillis() - resetTime;

        // Same daily reset as in loadNative, on the same counter.
        if (duration > DateUtils.DAY_IN_MILLIS) {
            prefs.edit().putLong(countKey, 0).putLong(resetKey, System.currentTimeMillis()).apply();
        }

        // The flag is rerolled from config.percent on every call before it is read, so a false
        // roll stops this load even if the previous roll was true.
        refreshInterstitialFlag();//重新计算是否允许播放插屏广告

        boolean enableInter = prefs.getBoolean(interKey, false);
        Logger.log("NativeModel", "loadInterstitial enableInter = " + enableInter);
        if (!enableInter) {
            return;
        }

        long lastCount = prefs.getLong(countKey, 0);
        Logger.log("NativeModel", "loadInterstitial lastCount = " + lastCount + " mKeyCount " + countKey);
        if (lastCount >= config.maxCount) {
            Logger.log("NativeModel", "loadInterstitial > maxCount");
            return;
        }

        Logger.log("NativeModel", "loadInterstitial mNativeConfig.mode = " + config.mode);

        if (config.mode.equals("seq")) {//顺序

        } else if (config.mode.equals("con")) {//逐次
            int length = config.pids.size();
            Logger.log("NativeModel", "loadInterstitial mNativeConfig.pids.size() = " + length);
            // In "con" mode, each pid of a handled sdk starts loading and reports its load to
            // StatisticManager with the config name. A second pid of the same sdk reuses the
            // loader built for the first.
            for (int i = 0; i < length; i++) {
                final NativeConfig.NativePid nativePID = config.pids.get(i);
                Logger.log("NativeModel", "loadInterstitial nativePID.sdk = " + nativePID.sdk);
                Logger.log("NativeModel", "loadInterstitial nativePID.pid = " + nativePID.pid);

                if (nativePID.sdk.equals("fb") && !facebookDisabled) {
                    if (fbInterstitial == null) {
                        fbInterstitial = new FbInterstitialLoader(appContext, nativePID.pid);
                    }
                    fbInterstitial.loadAd();
                    StatisticManager.trackLoadBackFb(appContext, config.name);
                } else if (nativePID.sdk.equals("admob")) {
                    if (admobInterstitial == null) {
                        admobInterstitial = new AdmobInterstitialLoader(appContext, nativePID.pid);
                    }
                    admobInterstitial.loadAd();
                    StatisticManager.trackLoadBackAdmob(appContext, config.name);
                } else if (nativePID.sdk.equals("adx")) {
                    if (adxInterstitial == null) {
                        adxInterstitial = new AdxInterstitialLoader(appContext, nativePID.pid);
                    }
                    adxInterstitial.loadAd();
                    StatisticManager.trackLoadBackAdx(appContext, config.name);
                }

            }

        } else if (config.mode.equals("ran")) {//随机
            int length = config.pids.size();
            // In "ran" mode, one index is drawn from the pid count. The bounds check means an
            // empty list or an out-of-range draw loads nothing. With 3 pids, a draw of 2 loads
            // only the third pid.
            int randomPlacement = RandomUtils.randomInt(length);
            Logger.log("NativeModel", "loadInterstitial... size:" + length + ", randomPlacement:" + randomPlacement);
            if (randomPlacement >= 0 && randomPlacement < length) {
                final NativeConfig.NativePid nativePID = config.pids.get(randomPlacement);
                Logger.log("NativeModel", "loadInterstitial nativePID.sdk = " + nativePID.sdk);
                Logger.log("NativeModel", "loadInterstitial nativePID.pid = " + nativePID.pid);

                if (nativePID.sdk.equals("fb") && !facebookDisabled) {
                    if (fbInterstitial == null) {
                        fbInterstitial = new FbInterstitialLoader(appContext, nativePID.pid);
                    }
                    fbInterstitial.loadAd();
                    StatisticManager.trackLoadBackFb(appContext, config.name);
                } else if (nativePID.sdk.equals("admob")) {
                    if (admobInterstitial == null) {
                        admobInterstitial = new AdmobInterstitialLoader(appContext, nativePID.pid);
                    }
                    admobInterstitial.loadAd();
                    StatisticManager.trackLoadBackAdmob(appContext, config.name);
                } else if (nativePID.sdk.equals("adx")) {
                    if (adxInterstitial == null) {
                        adxInterstitial = new AdxInterstitialLoader(appContext, nativePID.pid);
                    }
                    adxInterstitial.loadAd();
                    StatisticManager.trackLoadBackAdx(appContext, config.name);
                }
            }
        }
    }

    /**
     * 按配置的百分比重新决定是否启用插屏广告
     */
    private void refreshInterstitialFlag() {
        // Reads the old flag only for the log, then overwrites it with a new
        // RandomUtils.isPercentHit(config.percent) result. Without appContext the stored flag is
        // left unchanged. Needs a non-null config, which loadInterstitials ensures before calling.
        if (appContext != null) {
            prefs = appContext.getSharedPreferences("native_config_settings", Context.MODE_PRIVATE);
            boolean enableInter = prefs.getBoolean(interKey, false);
            Logger.log("NativeModel", "checkInterEnable enableInter = " + enableInter);
            int percent = config.percent;
            Logger.log("NativeModel", "checkInterEnable percent = " + percent);
            prefs.edit().putBoolean(interKey, RandomUtils.isPercentHit(percent)).apply();
        }

    }

    /**
     * Walks the pids in config order, installs a callback that forwards to interstitialListener,
     * and shows the first loaded interstitial. Only a successful show raises the daily counter and
     * is tracked, and the method then returns, so at most one ad is shown per call. "seq" mode
     * shows nothing.
     */
    public void showInterstitial() {
        if (config == null) {
            return;
        }
        if (appContext != null) {
            prefs = appContext.getSharedPreferences("native_config_settings", Context.MODE_PRIVATE);
        }
        if (prefs == null) {
            return;
        }

        if (config.mode.equals("seq")) {//顺序
        } else if (config.mode.equals("con") || config.mode.equals("ran")) {//逐次或随机

            int length = config.pids.size();
            Logger.log("NativeModel", "getInterstitial mNativeConfig.pids.size() = " + length);
            for (int i = 0; i < length; i++) {
                final NativeConfig.NativePid nativePID = config.pids.get(i);
                if (nativePID.sdk.equals("fb") && !facebookDisabled) {
                    if (fbInterstitial != null) {
                        // Load events are forwarded to onAdReady and close events to onAdFailed.
                        // The callback is set whether or not the ad has loaded yet.
                        fbInterstitial.setCallback(new FbInterstitialLoader.FbInterstitialCallback() {
                            @Override
                            public void onLoaded() {
                                if (interstitialListener != null) {
                                    interstitialListener.onAdReady();
                                }
                            }

                            @Override
                            public void onClosed() {
                                if (interstitialListener != null) {
                                    interstitialListener.onAdFailed();
                                }
                            }
                        });
                    }

                    if (fbInterstitial != null && fbInterstitial.isLoaded()) {//要可用
                        boolean success = fbInterstitial.show();//展示
                        // The count is read before the result is checked but written only when the
                        // show succeeds; a failed show moves on to the next pid.
                        long lastCount = prefs.getLong(countKey, 0);
                        if (success) {
                            prefs.edit().putLong(countKey, lastCount + 1).apply();
                            if (appContext != null) {
                                StatisticManager.trackShowBackFb(appContext, config.name);
                            }
                            return;
                        }
                    }
                } else if (nativePID.sdk.equals("admob")) {
                    if (admobInterstitial != null) {
                        // Same forwarding as the fb callback, for the admob loader.
                        admobInterstitial.setCallback(new AdmobInterstitialLoader.InterstitialCallback() {
                            @Override
                            public void onLoaded() {
                                if (interstitialListener != null) {
                                    interstitialListener.onAdReady();
                                }
                            }

                            @Override
                            public void onClosed() {
                                if (interstitialListener != null) {
                                    interstitialListener.onAdFailed();
                                }
                            }
                        });
                    }

                    if (admobInterstitial != null && admobInterstitial.isLoaded()) {//要可用
                        boolean success = admobInterstitial.show();
                        long lastCount = prefs.getLong(countKey, 0);
                        if (success) {
                            prefs.edit().putLong(countKey, lastCount + 1).apply();
                            if (appContext != null) {
                                StatisticManager.trackShowBackAdmob(appContext, config.name);
                            }
                            return;
                        }
                    }
                } else if (nativePID.sdk.equals("adx")) {
                    if (adxInterstitial != null) {
                        // Same forwarding, with an extra log line when the ad loads.
                        adxInterstitial.setCallback(new AdxInterstitialLoader.AdxInterstitialCallback() {
                            @Override
                            public void onLoaded() {
                                Logger.log("NativeModel", "onInterstitialLoaded...");
                                if (interstitialListener != null) {
                                    interstitialListener.onAdReady();
                                }
                            }

                            @Override
                            public void onClosed() {
                                if (interstitialListener != null) {
                                    interstitialListener.onAdFailed();
                                }
                            }
                        });
                    }

                    if (adxInterstitial != null && adxInterstitial.isLoaded()) {//要可用
                        boolean success = adxInterstitial.show();
                        long lastCount = prefs.getLong(countKey, 0);
                        if (success) {
                            prefs.edit().putLong(countKey, lastCount + 1).apply();
                            if (appContext != null) {
                                StatisticManager.trackShowBackAdx(appContext, config.name);
                            }
                            return;
                        }
                    }
                }

            }
        }
    }

    /**
     * Setting the listener immediately tries to show an interstitial, so this call both registers
     * the listener and may display an ad.
     */
    public void setInterstitialListener(InterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
        showInterstitial();
    }

    /**
     * Called at most once per listener kept by getNative.
     */
    public interface NativeAdListener {
        /**
         * Receives a loaded ad wrapped with its sdk name and the ctr value of its pid.
         */
        void onNativeLoaded(NativeHolder nativeHolder);
    }

    /**
     * Fed by the callbacks that showInterstitial installs: onAdReady when an ad loads and
     * onAdFailed when it closes.
     */
    public interface InterstitialListener {
        void onAdReady();
        void onAdFailed();
    }

    /**
     * Wraps a placement id for getInstance and releaseInstance. The constructor is
     * package-private, so code outside this package cannot create one and must use a constant such
     * as fastBoostPlacement.
     */
    public static class Placement {
        String placementId;

        Placement(String placementId) {
            super();
            this.placementId = placementId;
        }
    }
}
