/*
 * Device families that BufferPercentPoller switches on to choose how buffering is reported.
 */
package com.belnovio.android.player;

public enum AppDeviceType {

	appXiaoMiBoxSeries, appXiaoMiTV, appXiaoMiTV2, appMiBOX_mini, appMoliSeries

}
