// Stand-in for the push module the SDK calls but doesn't hold (IJPushService): its message detail page
// is a plain empty Activity.
package services;

import android.app.Activity;

import com.obraren.sceneadsdk.base.services.IJPushService;

public class JPushService implements IJPushService {

    /** The push module's message detail page. */
    public static class DetailActivity extends Activity {
    }

    @Override
    public Class<?> getDetailActivity() {
        return DetailActivity.class;
    }
}
