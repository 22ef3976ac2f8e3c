/*
 * Service interface that gives the scene-ad module's product id.
 */
package com.obraren.sceneadsdk.base.services;

/**
 * 场景广告模块的信息
 */
public interface IModuleSceneAdService {

    String getPrdId();
}
