package com.dornetro.goldenplayer;

import org.junit.AssumptionViolatedException;

/**
 * GoldenApplication as the tests start it (robolectric.properties). ObjectBox's native library is
 * served for x86_64 Linux only: where it can't load, the test that starts the app stops on an
 * assumption instead of failing.
 */
public class TestGoldenApplication extends GoldenApplication {

    @Override
    public void onCreate() {
        try {
            super.onCreate();
        } catch (LinkageError e) {
            throw new AssumptionViolatedException("ObjectBox's native library does not load on this machine", e);
        }
    }
}
