/*
 * Registers a media info provider with a 500 duration for every data source before the
 * application's own start-up runs.
 */
package com.up72.sunwow;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * 测试用的应用：先登记媒体信息（Robolectric 中 MediaPlayer.create 需要），再启动 SWApplication
 */
public class SWTestApplication extends SWApplication {

    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
        super.onCreate();
    }
}
