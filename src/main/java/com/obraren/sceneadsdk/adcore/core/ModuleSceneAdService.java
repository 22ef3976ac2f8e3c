/*
 * Supplies the product id from the host's configuration through AdCoreConfig; it is null until
 * AdCoreConfig.init has run.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;

/**
 * SDK自己的场景广告模块信息：产品id来自宿主的配置
 */
public class ModuleSceneAdService implements IModuleSceneAdService {

    @Override
    public String getPrdId() {
        return AdCoreConfig.getPrdid();
    }
}
