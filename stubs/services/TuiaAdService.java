// Stand-in for the Tuia ad network module the SDK calls but doesn't hold (ITuiaAdService).
// The network itself is not rebuilt: it offers no ad source, and records each page launch it is handed.
package services;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuiaAdService implements ITuiaAdService {

    private final List<Object[]> launches = new CopyOnWriteArrayList<>();

    @Override
    public Object generateTuiaFoxAdSource() {
        return null;
    }

    @Override
    public void launchTuia(Context context, String action, int appWallId, DualIdParams params) {
        launches.add(new Object[]{context, action, appWallId, params});
    }

    public List<Object[]> getLaunches() {
        return launches;
    }
}
