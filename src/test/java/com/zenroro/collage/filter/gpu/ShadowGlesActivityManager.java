package com.zenroro.collage.filter.gpu;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * GL stand-in (test side, registered in robolectric.properties): the emulated device declares
 * OpenGL ES 2.0, as GPUImage requires before it builds its views. Nothing is rendered.
 */
@Implements(ActivityManager.class)
public class ShadowGlesActivityManager extends ShadowActivityManager {

    @Implementation
    @Override
    protected ConfigurationInfo getDeviceConfigurationInfo() {
        ConfigurationInfo info = super.getDeviceConfigurationInfo();
        if (info.reqGlEsVersion == 0) {
            info.reqGlEsVersion = 0x20000;
        }
        return info;
    }
}
