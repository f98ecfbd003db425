package com.brivino.android.sirmobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.brivino.android.sirmobile.global.SharedPrefManager;
import com.brivino.android.sirmobile.global.VolleySingleton;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.StandInSite;

/** What the tests and the start share: the stand-in site, waiting on the main looper, fresh singletons. */
class Helpers {

    static int sitePort() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
    }

    static StandInSite startSite() throws Exception {
        return new StandInSite(sitePort());
    }

    /** Idles the main looper, where Timer and Volley callbacks land, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The singletons keep the application context: each test starts with its own. */
    static void forgetSingletons() throws Exception {
        for (Class<?> singleton : new Class<?>[] {SharedPrefManager.class, VolleySingleton.class}) {
            Field instance = singleton.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
