/*
 * Callback invoked when a tab is selected, flagging the first selection.
 */
package com.obraren.sceneadsdk.statistics.support;

import com.obraren.sceneadsdk.base.common.params.DualIdParams;

public interface ISceneTabListener {
    void onTabSelect(DualIdParams dualIdParams, boolean isFirst);

}
