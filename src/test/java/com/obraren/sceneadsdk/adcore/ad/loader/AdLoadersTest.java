/*
 * Exercises the ad loading core with the StandIn platform. It covers source lookup from served
 * ids, the building of linked bid and priority loader groups from a position config, the show cap,
 * bid win and loss pricing, cache pool order and expiry, comparison symmetry, CacheStore round
 * trips and version lookups. serveIds RSA-encrypts a JSON id list with a fresh key pair, then puts
 * the private key in the SDK params and the Base64 ciphertext in CacheStore. useStandIn serves ids
 * for StandIn and Nowhere and then has SourceManager check its ids again. item, position, group
 * and loader build inputs with position type 5 unless a test overrides it.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCachePool;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdPoolCache;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdStatisticsCache;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.CacheEntry;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.CacheStore;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.LoaderConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.DefaultAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;

import javax.crypto.Cipher;

import adnetwork.StandInAdLoader;
import adnetwork.StandInAdSource;

@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {

    private static final String STAND_IN = StandInAdSource.SOURCE_TYPE;

    @Before
    public void start() {
        TestSdk.start();
    }

    /** ids as the server sends them: RSA-encrypted, decrypted into CacheStore, read by AdSourceConfigCache */
    private static void serveIds(String json) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // With a 1024-bit key, PKCS1 padding allows at most 128 − 11 = 117 plaintext bytes, and
        // the JSON strings used here stay well under that.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded on an RSA private key gives its PKCS#8 bytes, which are Base64-encoded here
        // for the SDK to decrypt with.
        AdCoreConfig.getParams().setRsaPrivateKey(Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        CacheStore.saveEncodedValue(Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8))));
    }

    private static void useStandIn() throws Exception {
        serveIds("[{\"platform\":\"StandIn\",\"appId\":\"1\"},{\"platform\":\"Nowhere\",\"appId\":\"2\"}]");
        SourceManager.getInstance().checkDynamicIds();
    }

    private static PositionConfigBean.PositionConfigItem item(Double ecpm, int priority) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(STAND_IN);
        // The ad id is built from the eCPM, for example "id5.0"; a null eCPM, as used for bid
        // configs, gives "idnull".
        item.setAdId("id" + ecpm);
        item.setThirdEcpm(ecpm);
        item.setPriorityS(priority);
        item.setAdPositionType(5);
        return item;
    }

    private static PositionConfigBean position(PositionConfigBean.PositionConfigItem... items) {
        PositionConfigBean position = new PositionConfigBean();
        position.setAdPositionType(5);
        position.setAdConfig(new ArrayList<>(Arrays.asList(items)));
        return position;
    }

    private static StratifyGroup group(PositionConfigBean position, boolean preload) {
        AdLoaderFactory.StratifyArgs args = new AdLoaderFactory.StratifyArgs();
        args.sessionId = "s";
        args.preLoad = preload;
        args.context = RuntimeEnvironment.getApplication();
        args.positionConfig = position;
        args.worker = new AdWorker("pos", new AdWorkerParams(), null);
        // Can return null: showCapSkipsItems expects null when the only item has reached its show
        // cap.
        return AdLoaderFactory.createLoaderStratifyGroup(args);
    }

    private static AdLoader loader(double ecpm, int priority, long weight, int type) {
        PositionConfigBean.PositionConfigItem item = item(ecpm, priority);
        item.setWeight(weight);
        item.setAdPositionType(type);
        AdLoader loader = new StandInAdSource().createLoader(RuntimeEnvironment.getApplication(), item, null, null, "pos");
        // Every pool loader starts with an expiry of 30. poolsKeepOrderExpireAndSplitHighEcpm
        // lowers one to 1 before moving the clock forward 61 seconds.
        loader.setCacheExpireTime(30);
        return loader;
    }

    @Test
    public void sourcesComeFromKeysServedIdsAndPlugins() throws Exception {
        SourceManager sources = SourceManager.getInstance();
        // An empty platform name resolves to DefaultAdSource.
        assertTrue(sources.getAdSource("") instanceof DefaultAdSource);
        assertTrue(sources.getAdSource("").isReady()); // the start preloads it

        useStandIn();
        AdSource standIn = sources.getAdSource(STAND_IN);
        assertTrue(standIn instanceof StandInAdSource);
        AdSource nowhere = sources.getAdSource("Nowhere");
        // Nowhere has served ids but resolves to FallbackAdSource, and both sources appear in the
        // source list.
        assertTrue(nowhere instanceof FallbackAdSource);
        assertTrue(sources.getAdSourceList().containsAll(Arrays.asList(standIn, nowhere)));

        // a plug-in retries the platforms not working yet, and only those with ids
        sources.reInitSourceAfterPluginLoaded(Arrays.asList(STAND_IN, "Nowhere", "Unknown"));
        // StandIn, already working, keeps the same instance; Nowhere is rebuilt as a new object;
        // Unknown has no ids and gets no source at all.
        assertSame(standIn, sources.getAdSource(STAND_IN));
        assertNotSame(nowhere, sources.getAdSource("Nowhere"));
        assertNull(sources.getAdSource("Unknown"));

        // personalEnable(true) leaves StandIn reporting isPersonalDisabled true, and
        // personalEnable(false) clears it.
        sources.personalEnable(true);
        assertTrue(((StandInAdSource) standIn).isPersonalDisabled());
        sources.personalEnable(false);
        assertFalse(((StandInAdSource) standIn).isPersonalDisabled());
    }

    @Test
    public void positionGivesLinkedBidAndPriorityGroups() throws Exception {
        useStandIn();
        // Two items at priority 1 with eCPM 5 and 6, one at priority 2 with eCPM 7, and two bid
        // configs without an eCPM.
        PositionConfigBean position = position(item(5.0, 1), item(6.0, 1), item(7.0, 2));
        position.setBidConfigs(new ArrayList<>(Arrays.asList(item(null, 0), item(null, 0))));

        // Without preload the head is a client bid group whose two bid loaders are chained, and
        // the second one ends the chain.
        StratifyGroup head = group(position, false);
        assertTrue(head instanceof ClientBidStratifyGroup);
        assertNull(head.firstLoader.getNextLoader().getNextLoader());
        StratifyGroup first = head.nextGroup;
        assertTrue(first instanceof ClientPriorityStratifyGroup);
        // The first priority group links back to the bid group. Its second loader is eCPM 6, and
        // eCPM 7 at priority 2 forms the next and last group.
        assertSame(head, ((PriorityStratifyGroup) first).bidGroup);
        assertEquals(6.0, first.firstLoader.getNextLoader().getEcpm(), 0);
        assertEquals(7.0, first.nextGroup.firstLoader.getEcpm(), 0);
        assertNull(first.nextGroup.nextGroup);

        // With preload, the same position yields the preload variants of both the bid group and
        // the priority group.
        StratifyGroup preloadHead = group(position, true);
        assertTrue(preloadHead instanceof PreloadBidStratifyGroup);
        assertTrue(preloadHead.nextGroup instanceof PreloadPriorityStratifyGroup);
        // no platform source: no loader
        position.getAdConfig().get(0).setAdPlatform("Unknown");
        // With eCPM 5's platform unknown, that item gets no loader, so eCPM 6 becomes the first
        // loader of the priority group.
        assertEquals(6.0, group(position, false).nextGroup.firstLoader.getEcpm(), 0);
    }

    /** the global limits' config and the counts they read share one hidden key: only the position's show cap is seen */
    @Test
    public void showCapSkipsItems() throws Exception {
        useStandIn();
        PositionConfigBean.PositionConfigItem item = item(20.0, 1);
        // Shows for this item are counted under key "k", with a cap of one.
        item.setRecordShowCountKey("k");
        item.setMaxShowCount(1);
        PositionConfigBean position = position(item);
        position.setEcpmLimit(10);
        AdShowCountRecorder counts = AdShowCountRecorder.getInstance();

        // The count is written asynchronously through CacheStore, so the test waits until
        // AdShowCountRecorder reads 1 back. Only then does group return null, because the only
        // item is at its cap.
        CacheStore.AdCountBean shows = CacheStore.loadAdCounts();
        shows.adPositionCurrentShowCountMap.put("k", 1);
        CacheStore.asyncWriteAdCounts(shows);
        TestSdk.await(() -> counts.getShowCount("k") == 1);
        assertNull(group(position, false));

        // Resetting the count to 0 and waiting for it lets the same position produce a group
        // again.
        shows.adPositionCurrentShowCountMap.put("k", 0);
        CacheStore.asyncWriteAdCounts(shows);
        TestSdk.await(() -> counts.getShowCount("k") == 0);
        assertNotNull(group(position, false));
    }

    @Test
    public void bidLoadersPriceTheirWinAndLoss() throws Exception {
        useStandIn();
        GlobalConfigBean config = new GlobalConfigBean();
        // winBid 1 is added to a winner's price when a loser is told it lost; defaultNextBid 0.5
        // is added to the loser's price when the winner is told it won.
        config.winBid = new BigDecimal("1");
        config.defaultNextBid = new BigDecimal("0.5");
        config.configs = Collections.singletonList(new GlobalConfigBean.ConfigItem()); // else CacheStore keeps none
        CacheStore.saveGlobalConfig(config);
        PositionConfigBean position = position(item(9.0, 1));
        position.setBidConfigs(new ArrayList<>(Arrays.asList(item(null, 0), item(null, 0))));
        StratifyGroup head = group(position, false);
        StandInAdLoader winner = (StandInAdLoader) head.firstLoader;
        StandInAdLoader loser = (StandInAdLoader) head.firstLoader.getNextLoader();
        // loadAfterInitS2S gives the two bid loaders prices of 12.3 and 5.0.
        winner.loadAfterInitS2S("t", 12.3, null, null);
        loser.loadAfterInitS2S("t", 5.0, null, null);

        loser.biddingECPMLoss(winner);
        assertEquals(1330, loser.winAdLoaderEcpmFen); // 12.3 + 1, in fen
        winner.biddingECPMWin(loser);
        assertEquals(550, winner.lossAdLoaderEcpmFen); // 5 + 0.5, under its own 12.3

        // A loader from the priority group does not take part in bidding, so being told it won
        // leaves its lossAdLoaderEcpmFen at 0.
        StandInAdLoader notBidding = (StandInAdLoader) head.nextGroup.firstLoader;
        notBidding.biddingECPMWin(loser);
        assertEquals(0, notBidding.lossAdLoaderEcpmFen);
    }

    @Test
    public void poolsKeepOrderExpireAndSplitHighEcpm() {
        AdCachePool pool = AdPoolCache.newDefaultPool("order");
        // Stored in the order last, heavy, first: eCPM 90 at priority 2, eCPM 1 at priority 1 with
        // weight 2, and eCPM 1 at priority 1 with weight 1.
        AdLoader last = loader(90, 2, 0, 5);
        AdLoader heavy = loader(1, 1, 2, 5);
        AdLoader first = loader(1, 1, 1, 5);
        for (AdLoader loader : Arrays.asList(last, heavy, first)) {
            pool.storeLoader("p", loader);
        }
        Iterator<CacheEntry> entries = pool.getCacheEntries("p").iterator();
        // Entries come back as first, heavy, last: eCPM 90 at priority 2 sorts after both
        // priority-1 entries, and among those weight 1 comes before weight 2.
        assertSame(first, entries.next().loader);
        assertSame(heavy, entries.next().loader);
        assertSame(last, entries.next().loader);

        assertSame(first, pool.removeLoader("p")); // peek
        // Only fetchLoader counts a use; after removeLoader the count is still 0.
        assertEquals(0, first.cacheQuoteCount);
        assertSame(first, pool.fetchLoader("p")); // take: counted, stays cached
        assertEquals(1, first.cacheQuoteCount);
        // A loader taken from a default pool reports -1 as its pool placement eCPM.
        assertEquals(-1, first.getStatisticsAdBean().getAdPoolCachePlacementEcpm(), 0);

        first.setCacheExpireTime(1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        // With expiry 1 and the clock 61 seconds on, first is passed over and heavy is returned.
        // Three entries drop to two, so the expired loader was removed and the fetched one stayed.
        assertSame(heavy, pool.fetchLoader("p"));
        assertEquals(2, pool.getCacheEntries("p").size());

        HighEcpmPositionConfigBean highEcpm = new HighEcpmPositionConfigBean();
        highEcpm.setEnable(true);
        highEcpm.setThreshold(50.0);
        // With the threshold at 50, a loader of exactly eCPM 50 counts as high.
        CacheStore.saveHighEcpmConfig(highEcpm);
        AdLoader high = loader(50, 1, 0, 13);
        AdCachePool source = AdPoolCache.newDefaultPool("split");
        source.storeLoader("h", high);
        source.storeLoader("h", loader(5, 1, 0, 13));
        // Copying "h" moves the eCPM 50 loader to the share pool under its position type "13" and
        // the eCPM 5 loader to the high-eCPM pool, and the source no longer holds "h".
        AdPoolCache.getHighEcpmPool().copyEntriesFrom("h", source);
        assertFalse(source.contains("h"));
        assertSame(high, AdPoolCache.getSharePool().peekLoader("13"));
        assertEquals(5, AdPoolCache.getHighEcpmPool().takeLoader("h").getEcpm(), 0);

        StatisticsAdBean bean = new StatisticsAdBean();
        // The statistics cache returns a bean stored under a session id, but nothing is kept under
        // an empty id.
        AdStatisticsCache.getInstance().putBean("s", bean);
        assertSame(bean, AdStatisticsCache.getInstance().getBean("s"));
        AdStatisticsCache.getInstance().putBean("", bean);
        assertNull(AdStatisticsCache.getInstance().getBean(""));
    }

    /** at equal eCPM, pool caches and priority 0 fall back to priority, weight and hash: the same order both ways */
    @Test
    public void equalEcpmOrdersTheSameBothWays() {
        AdLoader pooled = loader(5, 1, 0, 5);
        AdLoader otherPooled = loader(5, 1, 0, 5);
        pooled.setHighEcpmPoolCache();
        otherPooled.setHighEcpmPoolCache();
        // The first pair are both flagged as high-eCPM pool cache; the second pair differ only in
        // priority, 0 against 1.
        AdLoader[][] pairs = {{pooled, otherPooled}, {loader(5, 0, 0, 5), loader(5, 1, 0, 5)}};
        for (AdLoader[] pair : pairs) {
            CacheEntry one = CacheEntry.create(pair[0]);
            CacheEntry two = CacheEntry.create(pair[1]);
            // Antisymmetry check: the two comparisons must have opposite signs, or both be zero,
            // so sorting gives the same order whichever entry is compared first.
            assertEquals(-Integer.signum(one.compareTo(two)), Integer.signum(two.compareTo(one)));
        }
    }

    @Test
    public void cacheStoreRoundTrips() throws Exception {
        PositionConfigBean position = position(item(3.0, 1));
        position.setStgId("stg");
        CacheStore.savePositionConfig("p14", position);
        // A saved position gives back its stgId and its items' eCPM, and an unknown position gives
        // null.
        assertEquals("stg", CacheStore.getStgIdForPosition("p14"));
        assertEquals(3.0, CacheStore.loadPositionConfig("p14").getAdConfig().get(0).getThirdEcpm(), 0);
        assertNull(CacheStore.loadPositionConfig("none"));
        position.setLimitStg("limited");
        CacheStore.savePositionConfig("p14", position);
        // Once limitStg is set on the same position, the stgId lookup returns null.
        assertNull(CacheStore.getStgIdForPosition("p14"));

        GlobalConfigBean global = new GlobalConfigBean();
        CacheStore.saveGlobalConfig(global); // without configs: not kept
        assertNull(CacheStore.loadGlobalConfig());
        global.configs = Collections.singletonList(new GlobalConfigBean.ConfigItem());
        global.configs.get(0).cacheExpireTime = 7;
        CacheStore.saveGlobalConfig(global);
        // A config that does have items round-trips, here with a cacheExpireTime of 7.
        assertEquals(7, CacheStore.loadGlobalConfig().configs.get(0).cacheExpireTime);

        HighEcpmPositionConfigBean highEcpm = new HighEcpmPositionConfigBean();
        highEcpm.setThreshold(9.5);
        CacheStore.saveHighEcpmConfig(highEcpm);
        // The high-eCPM config, the loader config and a plain string map each read back what was
        // saved.
        assertEquals(9.5, CacheStore.loadHighEcpmConfig().getThreshold(), 0);
        CacheStore.saveLoaderConfig(new LoaderConfigBean());
        assertNotNull(CacheStore.loadLoaderConfig());
        CacheStore.saveStringMap(Collections.singletonMap("a", "b"));
        assertEquals("b", CacheStore.loadStringMap().get("a"));

        serveIds("[{\"platform\":\"StandIn\",\"appKey\":\"k\",\"appSecret\":\"s\"}]");
        // The served appKey and appSecret come back as a two-item list under the upper-cased
        // platform name "STANDIN".
        assertEquals(Arrays.asList("k", "s"), CacheStore.loadSourceIdConfigs().get("STANDIN").toList());
        assertNull(CacheStore.loadGlobalConfig()); // not a config object: reported, none
        // No type counts were stored, so the daily per-type show map reads as empty.
        assertTrue(CacheStore.loadTypeCounts().todayTypeShowCountMap.isEmpty());
    }

    @Test
    public void lookups() {
        AdLoader loader = loader(1, 1, 0, 5);
        // A StandIn loader maps to AdSourceType.OTHER.
        assertEquals(AdSourceType.OTHER, AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(loader));
        // every hidden platform name is "": the last table put under it answers, and it is empty
        assertTrue(AdSourceTypeOldDataManagement.adTypeMapsBySourceType.get("").isEmpty());

        // Version info for the empty name carries the name "", while for StandIn it is null;
        // reflecting by source returns null in both cases.
        assertEquals("", AdReflectVersionUtils.getTargetVersionInfo("").getVersionName());
        assertNull(AdReflectVersionUtils.getTargetVersionInfo(STAND_IN).getVersionName());
        assertNull(AdReflectVersionUtils.reflectVersionInfoByAdSource(""));
        assertNull(AdReflectVersionUtils.reflectVersionInfoByAdSource(STAND_IN));
    }
}
