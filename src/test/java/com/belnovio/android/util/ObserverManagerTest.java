package com.belnovio.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ObserverManagerTest {
    private static class Recorder implements MRObserver {
        final List<String> seen = new ArrayList<String>();

        @Override
        public void notify(String name, Object sender, Object param) {
            seen.add(name + "=" + param);
        }
    }

    @Test
    public void deliversToThatNameOnlyAndNotAfterRemoval() {
        ObserverManager manager = ObserverManager.getInstance();
        Recorder a = new Recorder();
        Recorder b = new Recorder();
        manager.addObserver("notify_a", a);
        manager.addObserver("notify_b", b);

        manager.notify("notify_a", null, 1);
        assertEquals("[notify_a=1]", a.seen.toString());
        assertEquals("[]", b.seen.toString());

        manager.removeObserver(a);
        manager.notify("notify_a", null, 2);
        manager.removeObserver("notify_b");
        manager.notify("notify_b", null, 3);
        assertEquals("[notify_a=1]", a.seen.toString());
        assertEquals("[]", b.seen.toString());
    }
}
