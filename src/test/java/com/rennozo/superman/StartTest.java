package com.rennozo.superman;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;

import static com.rennozo.superman.AppStart.unity;
import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

public class StartTest extends GameTest {

    @Test
    public void startInitialisesXiaomiWithTheServersKeysAndTellsUnityTheChannel() {
        AppStart.launch();
        // A one-element list means the channel was sent exactly once.
        assertEquals(asList("xiaomi"), unity("ReturnFungrooChannel"));
        assertEquals("2882303761520011", MiCommplatform.getAppInfo().getAppId());
        assertEquals("5392001188011", MiCommplatform.getAppInfo().getAppKey());
    }
}
