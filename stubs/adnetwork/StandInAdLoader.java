// Stand-in for an ad network's loader (the ABIDAdLoader of the StandInAdSource network).
// No ad is fetched and the network has no server to tell of bidding results: it bids with the price it is given.
package adnetwork;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public class StandInAdLoader extends ABIDAdLoader {

    public StandInAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configBean, IAdListener adListener, AdWorkerParams adParam, String adSourceId) {
        super(context, adSource, configBean, adListener, adParam, adSourceId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
    }

    @Override
    protected void biddingLossNotifyServer() {
    }

    @Override
    protected void biddingWinNotifyServer() {
    }
}
