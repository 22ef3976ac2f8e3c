// Stand-in for an ad network's SDK (an AdSource registered in META-INF/services, as an ad component is).
// The network is not rebuilt: it is ready once initialised, keeps the personalised-ads switch it is handed,
// and makes StandInAdLoader loaders for the positions configured under its platform name "StandIn".
package adnetwork;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public class StandInAdSource extends AdSource {

    public static final String SOURCE_TYPE = "StandIn";

    private boolean personalDisabled;

    @Override
    public String getSourceType() {
        return SOURCE_TYPE;
    }

    @Override
    public void personalEnable(boolean disable) {
        personalDisabled = disable;
    }

    public boolean isPersonalDisabled() {
        return personalDisabled;
    }

    @Override
    public AdLoader createLoader(Context context, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String posId) {
        return new StandInAdLoader(context, this, item, listener, params, posId);
    }
}
