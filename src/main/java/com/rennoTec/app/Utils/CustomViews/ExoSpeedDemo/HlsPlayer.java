package com.rennoTec.app.Utils.CustomViews.ExoSpeedDemo;

/**
 * The player for HLS (.m3u8) links; the framework's VideoView streams them as it plays other links.
 */
public class HlsPlayer extends PlayerActivity {
}
