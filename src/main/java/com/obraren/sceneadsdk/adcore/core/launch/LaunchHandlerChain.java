/*
 * Routes a launch JSON string through a fixed, singly linked list of handlers, built once when the
 * class loads. buildChain links each handler to the next and returns the first. launch hands the
 * string to that head and logs a warning when it returns false. All launches share the same
 * handler instances.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.launch.handlers.ActivityLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.AdDownloadHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.BaseLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.DisabledHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.DownloadLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.IdiomAnswerHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.JddFirstCoinHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.LaunchGeneralDialogHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.LaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.MainActivityHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.NoOpHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.NoopLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.QzxSignInDialogHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.ReflectLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.SignFuliHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.SignInDialogHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.TuiaJumpHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.WebLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.WheelHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.WithdrawLaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.handlers.ZjtxNewUserDialogHandler;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 跳转处理链：依次交给每个handler，直到有一个处理了跳转
 */
public class LaunchHandlerChain {

    private static final String TAG = "LaunchHandlerChain";

    /**
     * Order decides priority: a handler sees the data only after every handler listed before it
     * has passed on it. The instances are created once and reused for every launch call, so any
     * state a handler keeps persists across launches.
     */
    private static final LaunchHandler HEAD = buildChain(
            new MainActivityHandler(),
            new ActivityLaunchHandler(),
            new WebLaunchHandler(),
            new ReflectLaunchHandler(),
            new DownloadLaunchHandler(),
            new AdDownloadHandler(),
            new TuiaJumpHandler(),
            new WithdrawLaunchHandler(),
            new WheelHandler(),
            new SignFuliHandler(),
            new SignInDialogHandler(),
            new QzxSignInDialogHandler(),
            new LaunchGeneralDialogHandler(),
            new IdiomAnswerHandler(),
            new JddFirstCoinHandler(),
            new ZjtxNewUserDialogHandler(),
            // 不处理任何跳转的handler放在链尾
            new NoOpHandler(),
            new NoopLaunchHandler(),
            new DisabledHandler());

    /**
     * Sets next on every handler except the last, whose next is never set here. At least one
     * handler is required, because handlers[0] is read even when the array is empty. With three
     * handlers A, B and C, the links are A to B and B to C, and A is returned.
     */
    private static LaunchHandler buildChain(BaseLaunchHandler... handlers) {
        for (int i = 0; i < handlers.length - 1; i++) {
            handlers[i].setNext(handlers[i + 1]);
        }
        return handlers[0];
    }

    /**
     * The warning is the only effect of an unhandled launch: nothing is thrown and the caller gets
     * no result.
     */
    public static void launch(Context context, String jsonStr) {
        if (!HEAD.handle(context, jsonStr)) {
            LogUtils.logw(TAG, "no handler took launch data: " + jsonStr);
        }
    }
}
