/*
 * Posts an EventMessage and an IntMessage on the default EventBus while the test object is
 * registered, then checks each message's code and data. EventBus delivers on the posting thread by
 * default, so both messages are in received before unregister runs.
 */
package com.obraren.sceneadsdk.base.common.message;

import static org.junit.Assert.assertEquals;

import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.base.common.Message;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Takes both message types through their shared Message base, in post order.
     */
    private final List<Message<?>> received = new ArrayList<>();

    @Subscribe
    public void onEventMessage(EventMessage message) {
        received.add(message);
    }

    @Subscribe
    public void onIntMessage(IntMessage message) {
        received.add(message);
    }

    @Test
    public void messagesCarryCodeAndData() {
        TestSdk.start();
        EventBus.getDefault().register(this);
        // An EventMessage takes its code and its data directly from the constructor.
        EventBus.getDefault().post(new EventMessage(2, "bean"));
        EventBus.getDefault().post(new IntMessage(7));
        EventBus.getDefault().unregister(this);
        assertEquals(2, received.get(0).getWhat());
        assertEquals("bean", received.get(0).getData());
        // an IntMessage keeps its value as the data, under code 1
        assertEquals(1, received.get(1).getWhat());
        assertEquals(7, received.get(1).getData());
    }
}
