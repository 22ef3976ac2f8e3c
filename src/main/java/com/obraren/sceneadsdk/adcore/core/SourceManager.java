/*
 * Builds and holds one process-wide registry of ad sources, keyed by platform string, and fills it
 * when the instance is created. The constructor adds a service-supplied Tuia source when a Tuia
 * key is set. It then adds one source for each platform whose credentials in SceneAdParams are all
 * non-empty, plus a default source created by reflection; a platform whose loader cannot produce a
 * real source gets a FallbackAdSource instead. Upper-cased keys of loaded platforms go into
 * loadedSourceKeys, so the later passes (checkDynamicIds from the online config cache, and
 * reInitSourceAfterPluginLoaded after plugins load) only fill gaps. buildInstance must run before
 * getInstance.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.text.TextUtils;

import codec.guard.strings.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdReflectVersionUtils;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.DefaultAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.adconfig.AdSourceConfigCache;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivation;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 统一管理媒体SDK广告源
 */
public class SourceManager {

    /**
     * Volatile so the double-checked locking in buildInstance never hands another thread a
     * reference to an instance that is only partly built.
     */
    private static volatile SourceManager instance;

    /**
     * 所有广告源
     * <p>
     * Map(key, source)
     * key : 广告平台标识
     * source : 广告源
     */
    private Map<String, AdSource> adSources;


    private static final String TAG = StringDecoder.decode("");


    /**
     * Credentials captured by the first buildInstance call; initSources and initPluginSources read
     * platform keys from it.
     */
    private SceneAdParams params;

    /**
     * Static class registry that checkDynamicIds consults: a config key found here is built by
     * reflection through createSourceFromRegistry instead of through the loader factory.
     */
    private static final Map<String, Class<? extends AdSource>> sourceClasses = new HashMap<>();

    /**
     * Upper-cased platform keys that already have a usable source. checkDynamicIds compares config
     * keys against this set unchanged, so a key stored here in another case would not match.
     */
    private Set<String> loadedSourceKeys;

    /**
     * List from the most recent plugin-load notification; initPluginSources walks it.
     */
    private List<String> pluginSourceIds;

    /**
     * initSources runs inside the constructor, so all platform setup happens while buildInstance
     * holds its class lock.
     */
    private SourceManager(SceneAdParams params) {
        this.params = params;
        this.loadedSourceKeys = new HashSet<>();
        initSources();
    }

    /**
     * 最终采用单例模式
     */
    public static SourceManager buildInstance(SceneAdParams params) {
        // Only the first call's params are used; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (SourceManager.class) {
                if (instance == null) {
                    instance = new SourceManager(params);
                }
            }
        }
        return instance;
    }

    /**
     * 获取单例对象，必须先初始化
     */
    public static SourceManager getInstance() {
        // Fails fast when buildInstance has not run yet, instead of returning null.
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return instance;
    }

    /**
     * 初始化插件对应的广告源
     */
    private void initPluginSources() {
        if (pluginSourceIds != null && pluginSourceIds.size() > 0) {
            for (String sourceKey : pluginSourceIds) {
                LogUtils.logi(TAG, StringDecoder.decode("") + sourceKey);
                AdSource currentAdSource = getAdSource(sourceKey);
                // A real source (not a fallback or placeholder) is already registered, so it is
                // kept; missing, fallback and placeholder entries are retried, because a loaded
                // plugin may now supply the platform class.
                if (null != currentAdSource && !(currentAdSource instanceof FallbackAdSource) && !(currentAdSource instanceof PlaceholderAdSource)) {
                    // The emptiness check only chooses which message is logged; the key is skipped
                    // in both branches.
                    if (TextUtils.isEmpty(sourceKey)) {
                        LogUtils.loge(TAG, StringDecoder.decode(""));
                    } else {
                        LogUtils.logw(TAG, StringDecoder.decode("") + sourceKey + StringDecoder.decode(""));
                    }
                    continue;
                }

                // Credentials come from params first and, when params has none, from the online
                // config stored under the upper-cased key.
                List<String> ids = params.getKeysByAdSource(sourceKey);
                if (ids == null || ids.size() == 0) {
                    Map<String, AdSourceIDConfig> configs = AdSourceConfigCache.getInstance().getConfigs();
                    AdSourceIDConfig config = configs.get(sourceKey.toUpperCase());
                    ids = config != null ? config.toList() : null;
                }

                // With no credentials from either place the key is only logged and the map entry
                // stays as it was.
                if (ids == null || ids.size() <= 0) {
                    LogUtils.loge(TAG, StringDecoder.decode("") + sourceKey + StringDecoder.decode(""));
                } else {
                    // 尝试初始化插件对应的广告源
                    if (initSource(sourceKey)) {
                        // initSource has already replaced the map entry; if it fails, the new
                        // FallbackAdSource still overwrites the old entry, but the key is not
                        // marked loaded.
                        loadedSourceKeys.add(sourceKey.toUpperCase());
                        LogUtils.logi(TAG, StringDecoder.decode("") + sourceKey + StringDecoder.decode(""));
                    } else {
                        LogUtils.logw(TAG, StringDecoder.decode("") + sourceKey + StringDecoder.decode(""));
                    }
                }
            }
        }
    }

    /**
     * 通过class创建广告源
     */
    private void addSourceFromClass(String sourceName, Class<? extends AdSource> sourceClass) {
        // Reflective no-arg construction; any exception is printed and swallowed, and nothing is
        // registered. The map key is the source's own getSourceType(), while loadedSourceKeys
        // receives sourceName upper-cased.
        AdSource adSource = null;
        try {
            adSource = sourceClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adSource != null) {
            adSources.put(adSource.getSourceType(), adSource);
            loadedSourceKeys.add(sourceName.toUpperCase());
        }
    }

    /**
     * 创建广告源实例
     */
    private void createSourceFromRegistry(String adSourceName, String... keys) {
        // A name missing from sourceClasses throws IllegalArgumentException before any credential
        // check.
        Class<? extends AdSource> SourceClass = sourceClasses.get(adSourceName);
        if (null == SourceClass) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // Any null or empty credential blocks creation with only a warning; an empty credential
        // array counts as complete, so creation goes ahead.
        if (!hasEmptyKey(keys)) {
            AdSource adSource = null;
            try {
                adSource = SourceClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logw(null, SourceClass.getSimpleName() + StringDecoder.decode(""));
            }
            if (adSource != null) {
                adSources.put(adSource.getSourceType(), adSource);
                loadedSourceKeys.add(adSourceName.toUpperCase());
                LogUtils.logi(null, StringDecoder.decode("") + adSource.getClass().getSimpleName());
            }
        } else {
            LogUtils.logw(null, StringDecoder.decode("") + SourceClass.getSimpleName() + StringDecoder.decode(""));
        }
    }

    /**
     * 添加广告源
     *
     * @param dynamicSourceKeys 可用的广告源会加入此列表
     */
    private void addSourceIfAvailable(List<String> dynamicSourceKeys, String adSourceKey, String... keys) {
        // Records the platform for the statistics report only when initSourceIfKeysPresent reports
        // a real source.
        if (initSourceIfKeysPresent(adSourceKey, keys)) {
            dynamicSourceKeys.add(adSourceKey);
        }
    }

    /**
     * 检查SDK版本号
     */
    private boolean checkVersion(String adSourceName) {
        // The check runs only in debug mode and returns true in every other case. For example, a
        // reflected version code of 300 against a target of 310 throws a RuntimeException; a null
        // reflected version skips the check.
        if (AdCoreConfig.isDebug()) {      // 是否是开发者模式
            AdReflectVersionUtils.VersionInfo currentVersionInfo = AdReflectVersionUtils.reflectVersionInfoByAdSource(adSourceName);
            AdReflectVersionUtils.VersionInfo targetVersionInfo = AdReflectVersionUtils.getTargetVersionInfo(adSourceName);
            if (currentVersionInfo != null && currentVersionInfo.getVersionCode() < targetVersionInfo.getVersionCode()) {
                throw new RuntimeException(StringDecoder.decode("") + adSourceName + StringDecoder.decode("") + targetVersionInfo.getVersionName());
            }
        }
        return true;
    }

    /**
     * 通过Keys初始化广告源
     *
     * @param adSourceKey 广告类型
     * @param keys        key、secret、id等多个参数
     * @return 广告源是否可以使用
     */
    private boolean initSourceIfKeysPresent(String adSourceKey, String... keys) {
        // Example: keys ("id", "") returns false and leaves the map untouched. Keys ("id")
        // registers whatever initSource yields, but a fallback result returns false and is not
        // added to loadedSourceKeys.
        if (!hasEmptyKey(keys)) {
            boolean available = initSource(adSourceKey);
            if (available && checkVersion(adSourceKey)) {
                loadedSourceKeys.add(adSourceKey.toUpperCase());
            }
            return available;
        }
        return false;
    }

    /**
     * 初始化广告源
     */
    private boolean initSource(String adSourceKey) {
        // The entry under adSourceKey is always overwritten, even with a FallbackAdSource, so
        // getAdSource never returns null for a key that passed through here.
        AdSource adSource = generateTargetAdSource(adSourceKey);
        adSources.put(adSourceKey, adSource);
        return !(adSource instanceof FallbackAdSource);
    }

    /**
     * 对媒体进行初始化
     */
    private void initSources() {
        // Clearing lets a second initSources call rebuild the map from scratch.
        if (adSources == null) {
            adSources = new HashMap<>();
        } else {
            adSources.clear();
        }

        // Tuia广告源
        try {
            // Any exception from the service lookup or creation is caught, so a missing Tuia
            // service does not stop the platforms that follow.
            if (!TextUtils.isEmpty(params.getTuiaAppKey())) {
                Object o = ServiceLocator.getService(ITuiaAdService.class)
                        .generateTuiaFoxAdSource();
                if (o instanceof AdSource) {
                    AdSource adSource = (AdSource) o;
                    adSources.put(adSource.getSourceType(), adSource);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Collects keys of platforms that received a real source; they are reported to statistics
        // after every platform has been tried.
        ArrayList<String> dynamicSourceKeys = new ArrayList<>();

        //广点通
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getGdtAppId()
        );

        //穿山甲
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getCsjAppId()
        );

        //聚合穿山甲
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getCsjMediationAppId()
        );

        //mobvista
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getMobvistaAppId(),
                params.getMobvistaAppKey()
        );

        //同玩
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getTongWanAppKey()
        );

        //AdTalk
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getAdTalkAppKey()
        );

        //快手广告
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getKuaiShouAppId()
        );

        // sigmob
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getSigmobAppId(),
                params.getSigmobAppKey()
        );

        // plb
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getPlbAppKey()
        );

        // Vlovelplayer
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getVloveplayerAppId(),
                params.getVloveplayerApiKey()
        );

        // 宏毅
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getHongYiAppId()
        );

        // Mercury
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getMercuryMediaId(),
                params.getMercuryMediaKey()
        );

        // OneWay
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getOneWayAppId()
        );

        // Tuia
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getTuiaAppKey()
        );

        // -------------------------- 百度广告源 -----------------------------
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getBaiduAppId());


        // -------------------------- WangMai广告源 -----------------------------
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getWangMaiAppKey(),
                params.getWangMaiApptoken());


        // -------------------------- klein广告 -----------------------------
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getKleinAppId());

        // ---------- mustang ------------
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getMustangAppId());

        // ----------- inmobi -----------
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getInmobiAppId());

        // ----------- bingomobi -----------
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getBingomobiAppId());

        // ----------- iqiyi-----------
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getIqiyiAppId());

        // The credential here is a fixed StringDecoder value rather than one from params.
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""), StringDecoder.decode("")
        );

        // ---------- um ------------
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getUmAppKey(),
                params.getUmAppSecret());

        // ---------- 默认广告源 ------------
        addSourceFromClass(StringDecoder.decode(""), DefaultAdSource.class);

        // Both the app key and the app secret must be non-empty for this platform to be tried.
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""),
                params.getMobTechAppKey(),
                params.getMobTechAppSecret());

        // ---------- oppo广告源 ------------
        String oppoSourceKey = StringDecoder.decode("");
        // Same gate as the other platforms: the OPPO app id must be present before the loader is
        // asked for a source.
        addSourceIfAvailable(dynamicSourceKeys,oppoSourceKey, params.getOppoAppId());
        
        // ---------- vivo广告源------------
        String vivoSourceKey = StringDecoder.decode("");
        addSourceIfAvailable(dynamicSourceKeys, vivoSourceKey, params.getVivoAppId());

        // Credential is a fixed StringDecoder value, not read from params.
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""), StringDecoder.decode(""));

        // Credential is a fixed StringDecoder value, not read from params.
        addSourceIfAvailable(dynamicSourceKeys, StringDecoder.decode(""), StringDecoder.decode(""));


        // Reports which dynamically loaded platforms are present in this build.
        StatisticsManager.getIns(AdCoreConfig.getApplication()).doAdComponentContainStatistics(dynamicSourceKeys);

        // Preloading runs only when isNonNaturalUser judges the user non-natural.
        if (isNonNaturalUser()) {
            //预加载特定广告源
            preload();
        }
    }

    /**
     * 根据在线配置初始化尚未加载的广告源
     */
    public void checkDynamicIds() {
        // For each config key that is neither already loaded nor mapped to null, the method builds
        // a credential array from the non-empty appId, appKey and appSecret, in that order.
        Map<String, AdSourceIDConfig> configs = AdSourceConfigCache.getInstance().getConfigs();
        for (String key : configs.keySet()) {
            AdSourceIDConfig config = configs.get(key);
            if (!loadedSourceKeys.contains(key) && config != null) {
                List<String> strings = new ArrayList<>();
                if (!TextUtils.isEmpty(config.appId)) {
                    strings.add(config.appId);
                }

                if (!TextUtils.isEmpty(config.appKey)) {
                    strings.add(config.appKey);
                }

                if (!TextUtils.isEmpty(config.appSecret)) {
                    strings.add(config.appSecret);
                }

                // Empty fields were dropped, so hasEmptyKey never rejects this array. A config
                // with all three fields empty gives a zero-length array, which still proceeds to
                // initialization.
                String[] parameters = strings.toArray(new String[0]);
                if (AdCoreConfig.isDebug()) {
                    String loadMessage = StringDecoder.decode("") + key + " " + config.toString();
                    LogUtils.logd(StringDecoder.decode(""), loadMessage);
                    loadMessage = StringDecoder.decode("") + key + " " + Arrays.toString(parameters);
                    LogUtils.logd(StringDecoder.decode(""), loadMessage);
                }
                // The route depends on whether the config key is registered; both routes build the
                // source under config.platform.
                if (sourceClasses.containsKey(key)) {
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    createSourceFromRegistry(config.platform, parameters);
                } else {
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    initSourceIfKeysPresent(config.platform, parameters);
                }
            } else {
                // Reached when the key is already loaded or its config is null; this branch only
                // logs.
                String loadMessage = StringDecoder.decode("") + key + StringDecoder.decode("");
                LogUtils.logd(StringDecoder.decode(""), loadMessage);
            }
        }
    }

    /**
     * 获取一个广告源，无缓存，不存到list中
     */
    public AdSource generateTargetAdSource(String platId) {
        // Delegates to the loader factory and never returns null: a null from the factory becomes
        // a FallbackAdSource carrying platId. The result is not stored here; callers decide
        // whether to register it.
        AdSource adSource = AdComponentLoaderFactory.tryCreateAdSource(platId);
        if (adSource != null) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + platId);
        } else {
            LogUtils.loge(StringDecoder.decode(""),
                    StringDecoder.decode("") +
                            platId +
                            StringDecoder.decode("") +
                            platId +
                            StringDecoder.decode("") +
                            platId +
                            StringDecoder.decode(""));
            adSource = new FallbackAdSource(platId);
        }
        return adSource;
    }

    /**
     * 获取广告源
     *
     * @param key 广告平台标识
     * @return 广告源
     */
    public AdSource getAdSource(String key) {
        // Returns null when no entry exists for the key. Keys are used as given, with no case
        // change.
        return adSources.get(key);
    }

    /**
     * 广告源集合
     *
     * @return 广告源集合
     */
    public List<AdSource> getAdSourceList() {
        // The returned list is a copy, so changing it leaves the registry unchanged.
        return new ArrayList<>(adSources.values());
    }

    /**
     * 用户反馈关闭个性化广告接口
     */
    public void personalEnable(boolean disable) {
        if (adSources == null) {
            // Logs a warning and returns without touching any source when the map is null.
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        Collection<AdSource> values = adSources.values();
        for (AdSource source : values) {
            // The flag is passed to every registered source unchanged, fallback entries included.
            source.personalEnable(disable);
        }
    }

    /****************************   预加载的广告源  *******************************/

    private boolean preloaded = false;

    /**
     * Platform keys that preload initializes up front.
     */
    private final String[] preloadIds = new String[]{
            StringDecoder.decode("")
    };

    public void preload() {
        // Runs once per instance. The flag is set after the loop even when no listed source was
        // found or initialized.
        if (preloaded) {
            return;
        }

        for (String id : preloadIds) {
            AdSource adSource = getAdSource(id);
            if (adSource != null && !adSource.isReady()) {
                // Locks on the id string and checks isReady again inside the lock, so concurrent
                // callers do not initialize the same source twice.
                synchronized (id) {
                    if (!adSource.isReady()) {
                        adSource.init(AdCoreConfig.getApplication(), AdCoreConfig.getParams());
                    }
                }
            }
        }

        preloaded = true;
    }

    /**
     * 是否可能是非自然用户
     */
    private boolean isNonNaturalUser() {
        // With null params the answer is false. With inner attribution enabled it is the inverse
        // of DeviceActivation's natural-user flag. Otherwise it is true unless force-natural is
        // set; for example isForceNatureUser() true gives false.
        boolean nonNaturalUser = false;
        if (AdCoreConfig.getParams() == null) {
            return false;
        } else if (AdCoreConfig.getParams().isEnableInnerAttribution()) {
            nonNaturalUser = !DeviceActivation.getInstance().isNatureUser();
        } else {
            return !AdCoreConfig.getParams().isForceNatureUser();
        }
        return nonNaturalUser;
    }

    /**
     * 插件加载成功后，初始化对应的广告源
     */
    public void reInitSourceAfterPluginLoaded(List<String> pluginSourceIds) {
        this.pluginSourceIds = pluginSourceIds;
        LogUtils.logw(null, StringDecoder.decode("") + Arrays.toString(this.pluginSourceIds.toArray()));
        initPluginSources();
    }

    /**
     * A null or zero-length array returns false. Any null or empty element returns true; for
     * example ("a", null) gives true and ("a", "b") gives false.
     */
    private boolean hasEmptyKey(String... keys) {
        if (keys == null || keys.length == 0) {
            return false;
        }
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                return true;
            }
        }
        return false;
    }
}
