// Stand-in for the support module the SDK calls but doesn't hold (ISupportService: sign-in, wheel,
// withdraw and other pages and dialogs). It records each call it is handed: the method name, then the arguments.
package services;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.common.params.DualIdParams;
import com.obraren.sceneadsdk.base.services.ISupportService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens no page or dialog; getCalls hands out the live list itself, in call order, with int
 * arguments such as type kept boxed.
 */
public class SupportService implements ISupportService {

    private final List<Object[]> calls = new CopyOnWriteArrayList<>();

    @Override
    public void launchIdiomAnswer(Context context, Intent intent) {
        calls.add(new Object[]{"launchIdiomAnswer", context, intent});
    }

    @Override
    public void LaunchGeneralDialog(Context context, int type, String urlImg, DualIdParams params) {
        calls.add(new Object[]{"LaunchGeneralDialog", context, type, urlImg, params});
    }

    @Override
    public void showSignInDialog(String signInStr, DualIdParams params) {
        calls.add(new Object[]{"showSignInDialog", signInStr, params});
    }

    @Override
    public void openWheel(Context context, Intent intent) {
        calls.add(new Object[]{"openWheel", context, intent});
    }

    @Override
    public void launchWithdrawActivity(Context context) {
        calls.add(new Object[]{"launchWithdrawActivity", context});
    }

    @Override
    public void showZjtxNewUserDialog(String configStr) {
        calls.add(new Object[]{"showZjtxNewUserDialog", configStr});
    }

    @Override
    public void openSignFuliActivity(Context context, Intent intent) {
        calls.add(new Object[]{"openSignFuliActivity", context, intent});
    }

    public List<Object[]> getCalls() {
        return calls;
    }
}
