/*
 * Translates a loader's per-network numeric ad type into the shared AdSourceType category. A
 * static initializer fills adTypeMapsBySourceType with one inner table per source type key. Each
 * table maps that network's ad type numbers to FEED, SPLASH, REWARD_VIDEO and the like.
 * findAdSourceTypeByAdSource looks up the loader's source type, then its ad type, and returns
 * OTHER whenever either step finds nothing. The tables are only written during class
 * initialization.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import c.g.a.a_2;

import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告源（新位类型） 全部数据管理
 **/
public class AdSourceTypeOldDataManagement {

    //key-广告源类型  value-（key-旧广告位类型  value-新广告源typeId）的map
    public static final Map<String, Map<Integer, AdSourceType>> adTypeMapsBySourceType = new HashMap<>();

    static {
        // Each table is registered in the outer map before it is filled. This works because the
        // outer map holds the same reference, so later puts through adTypeMaps appear there.
        // Reassigning adTypeMaps starts the next table without touching the earlier one.
        Map<Integer, AdSourceType> adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        // Several numbers share a category here: 3, 5 and 7 give FEED, and 9 and 11 give
        // INTERACTION. Numbers absent from the table, such as 4, make the lookup return null, so
        // the result becomes OTHER.
        adTypeMaps.put(3, AdSourceType.FEED);
        adTypeMaps.put(5, AdSourceType.FEED);
        adTypeMaps.put(6, AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(7, AdSourceType.FEED);
        adTypeMaps.put(8, AdSourceType.SPLASH);
        adTypeMaps.put(9, AdSourceType.INTERACTION);
        adTypeMaps.put(10, AdSourceType.BANNER);
        adTypeMaps.put(11, AdSourceType.INTERACTION);
        adTypeMaps.put(12, AdSourceType.FULL_VIDEO);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        // The same number means different things per source. Here 8 gives FEED, while the previous
        // table maps 8 to SPLASH, so a number is only meaningful together with its source key.
        adTypeMaps.put(1,AdSourceType.INTERACTION);
        adTypeMaps.put(2,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(4,AdSourceType.FEED);
        adTypeMaps.put(5,AdSourceType.FULL_VIDEO);
        adTypeMaps.put(6,AdSourceType.INTERACTION);
        adTypeMaps.put(7,AdSourceType.SPLASH);
        adTypeMaps.put(8,AdSourceType.FEED);
        adTypeMaps.put(12,AdSourceType.INTERACTION);
        adTypeMaps.put(15,AdSourceType.INTERACTION);
        adTypeMaps.put(16,AdSourceType.FEED);
        adTypeMaps.put(17,AdSourceType.FEED);
        adTypeMaps.put(20,AdSourceType.BANNER);
        adTypeMaps.put(21,AdSourceType.BANNER);
        adTypeMaps.put(23,AdSourceType.BANNER);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""), adTypeMaps);
        // Entries are put out of numeric order, which is harmless because HashMap keeps no
        // insertion order. No 1 is listed, so type 1 for this source ends as OTHER.
        adTypeMaps.put(2,AdSourceType.SPLASH);
        adTypeMaps.put(3,AdSourceType.FEED);
        adTypeMaps.put(9,AdSourceType.FEED);
        adTypeMaps.put(4,AdSourceType.FEED);
        adTypeMaps.put(5,AdSourceType.FEED);
        adTypeMaps.put(6,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(7,AdSourceType.BANNER);
        adTypeMaps.put(8,AdSourceType.INTERACTION);
        adTypeMaps.put(10,AdSourceType.INTERACTION);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""), adTypeMaps);
        // This table covers every number from 1 to 7, so any of those types resolves to a named
        // category.
        adTypeMaps.put(1,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(2,AdSourceType.FEED);
        adTypeMaps.put(3,AdSourceType.INTERACTION);
        adTypeMaps.put(4,AdSourceType.BANNER);
        adTypeMaps.put(5,AdSourceType.FULL_VIDEO);
        adTypeMaps.put(6,AdSourceType.SPLASH);
        adTypeMaps.put(7,AdSourceType.INTERACTION);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        // This table holds a single entry, so only type 1 maps to a category and every other type
        // falls back to OTHER.
        adTypeMaps.put(1,AdSourceType.FEED);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        adTypeMaps.put(1,AdSourceType.INTERACTION);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        // Only 1 and 2 are mapped here, giving BANNER and FEED.
        adTypeMaps.put(1,AdSourceType.BANNER);
        adTypeMaps.put(2,AdSourceType.FEED);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        adTypeMaps.put(1,AdSourceType.REWARD_VIDEO);
        // An explicit OTHER entry gives the same answer as a missing key would through the
        // fallback.
        adTypeMaps.put(2,AdSourceType.OTHER);
        adTypeMaps.put(3,AdSourceType.FEED);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        // 1 and 6 both give REWARD_VIDEO, and 2 and 5 both give OTHER.
        adTypeMaps.put(1,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(2,AdSourceType.OTHER);
        adTypeMaps.put(3,AdSourceType.FEED);
        adTypeMaps.put(4,AdSourceType.INTERACTION);
        adTypeMaps.put(5,AdSourceType.OTHER);
        adTypeMaps.put(6,AdSourceType.REWARD_VIDEO);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        // 1 and 3 both resolve to FEED here.
        adTypeMaps.put(1,AdSourceType.FEED);
        adTypeMaps.put(2,AdSourceType.INTERACTION);
        adTypeMaps.put(3,AdSourceType.FEED);
        adTypeMaps.put(4,AdSourceType.SPLASH);
        adTypeMaps.put(5,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(6,AdSourceType.FULL_VIDEO);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        adTypeMaps.put(1,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(2,AdSourceType.FEED);
        adTypeMaps.put(3,AdSourceType.INTERACTION);
        adTypeMaps.put(4,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(5,AdSourceType.FEED);
        // 7 is put before 6, which makes no difference to lookups.
        adTypeMaps.put(7,AdSourceType.BANNER);
        adTypeMaps.put(6,AdSourceType.SPLASH);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        adTypeMaps.put(1,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(2,AdSourceType.FULL_VIDEO);
        // Types 3, 4 and 5 all collapse to FEED for this source.
        adTypeMaps.put(3,AdSourceType.FEED);
        adTypeMaps.put(4,AdSourceType.FEED);
        adTypeMaps.put(5,AdSourceType.FEED);
        adTypeMaps.put(6,AdSourceType.OTHER);
        adTypeMaps.put(7,AdSourceType.SPLASH);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        adTypeMaps.put(1,AdSourceType.REWARD_VIDEO);
        // 2 and 4 both give INTERACTION here.
        adTypeMaps.put(2,AdSourceType.INTERACTION);
        adTypeMaps.put(3,AdSourceType.FEED);
        adTypeMaps.put(4,AdSourceType.INTERACTION);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        adTypeMaps.put(1,AdSourceType.BANNER);
        adTypeMaps.put(2,AdSourceType.SPLASH);
        adTypeMaps.put(3,AdSourceType.INTERACTION);
        adTypeMaps.put(4,AdSourceType.FEED);
        adTypeMaps.put(5,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(6,AdSourceType.FULL_VIDEO);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        adTypeMaps.put(1,AdSourceType.SPLASH);
        adTypeMaps.put(2,AdSourceType.REWARD_VIDEO);
        // 4 is put before 3, which is harmless for the same reason as above.
        adTypeMaps.put(4,AdSourceType.INTERACTION);
        adTypeMaps.put(3,AdSourceType.FEED);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        adTypeMaps.put(1,AdSourceType.SPLASH);
        adTypeMaps.put(2,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(3,AdSourceType.FULL_VIDEO);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        adTypeMaps.put(1,AdSourceType.FEED);
        adTypeMaps.put(2,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(3,AdSourceType.INTERACTION);
        adTypeMaps.put(4,AdSourceType.SPLASH);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        // This table has only type 1, mapped to REWARD_VIDEO.
        adTypeMaps.put(1,AdSourceType.REWARD_VIDEO);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        adTypeMaps.put(1,AdSourceType.SPLASH);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        // 4 and 7 both give INTERACTION, and 1 to 7 are all covered.
        adTypeMaps.put(1,AdSourceType.SPLASH);
        adTypeMaps.put(2,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(3,AdSourceType.FULL_VIDEO);
        adTypeMaps.put(4,AdSourceType.INTERACTION);
        adTypeMaps.put(5,AdSourceType.BANNER);
        adTypeMaps.put(6,AdSourceType.FEED);
        adTypeMaps.put(7,AdSourceType.INTERACTION);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        // Only 1, 6 and 8 are mapped, so types 2 to 5 and 7 for this source give OTHER.
        adTypeMaps.put(1,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(8,AdSourceType.FEED);
        adTypeMaps.put(6,AdSourceType.FEED);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        adTypeMaps.put(1,AdSourceType.SPLASH);
        adTypeMaps.put(2,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(4,AdSourceType.INTERACTION);
        adTypeMaps.put(5,AdSourceType.BANNER);
        adTypeMaps.put(8,AdSourceType.FEED);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        // Keys are sparse, so 3, 5, 6, 7, 10 and 11 are unmapped, while 8 and 9 share FEED and 4
        // and 12 share INTERACTION.
        adTypeMaps.put(1,AdSourceType.SPLASH);
        adTypeMaps.put(2,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(4,AdSourceType.INTERACTION);
        adTypeMaps.put(8,AdSourceType.FEED);
        adTypeMaps.put(9,AdSourceType.FEED);
        adTypeMaps.put(12,AdSourceType.INTERACTION);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);
        // Only 1, 2 and 4 are mapped for this source.
        adTypeMaps.put(2,AdSourceType.REWARD_VIDEO);
        adTypeMaps.put(4,AdSourceType.INTERACTION);
        adTypeMaps.put(1,AdSourceType.SPLASH);
        adTypeMaps = new HashMap<>();
        adTypeMapsBySourceType.put(a_2.a(""),adTypeMaps);

    }

    /**
     * 匹配对应的旧广告位类型：old ad type
     * old_type_old_ad 旧广告位类型
     * old_type_new_ad 新广告源type class 的 type id
     */
    public static AdSourceType findAdSourceTypeByAdSource(AdLoader adLoader) {
        // adLoader itself must be non-null, because it is dereferenced before any check.
        AdSourceType adSourceType = null;
        if (adLoader.getSource() != null) {
            // A null source or a PlaceholderAdSource skips both lookups and ends as OTHER.
            if (!(adLoader.getSource() instanceof PlaceholderAdSource)) {
                Map<Integer, AdSourceType> map = adTypeMapsBySourceType.get(adLoader.getSource().getSourceType());
                if (map != null) {
                    // For example, an ad type of 4 on a source whose table lacks key 4 returns
                    // null here, and the final line turns that into OTHER.
                    adSourceType = map.get(adLoader.getAdType());
                }
            }
        }
        // Every miss becomes OTHER, so this method never returns null.
        return adSourceType == null ? AdSourceType.OTHER : adSourceType;
    }
}
