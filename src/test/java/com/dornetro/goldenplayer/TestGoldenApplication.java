package com.dornetro.goldenplayer;

/**
 * GoldenApplication as the tests start it (robolectric.properties). ObjectBox's native library is
 * served for x86_64 Linux only: where it can't load, AppStart.launch stops on Assume instead of failing.
 */
public class TestGoldenApplication extends GoldenApplication {

    static LinkageError storeError;

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            storeError = null;
        } catch (LinkageError e) {
            storeError = e;
        }
    }
}
