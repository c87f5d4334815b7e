package com.jalronor.android.view.player;

/**
 * Declaration order sets ordinal() and compareTo, so reordering constants changes both.
 */
public enum PlayerState {
	None,           // 无状态
	Starting,       // 正在启动
	Parsing,        // 播放地址解析中
	PlayItemReady,  // 播放源准备完成
	PlayItemInvalid,// 播放源无效，无法使用
	PlayerCreated,  // 播放器初始化完成
	Opening,        // 媒体打开中
	SwitchingSW,    // 切换至软解码中
	SwitchingDecode,// 切换媒体源解码中
	SwitchingSource,// 切换播放源中
	HWNotSupport,   // 硬解码不支持，无法使用
	ParseFailed,    // 播放源解析失败
	OpenHWFailed,   // 硬解码打开失败
	OpenFailed,     // 媒体打开失败
	OpenRetry,      // 重试播放源
	PlayError,      // 播放过程出错
	Ready,          // 准备就绪
	Playing,        // 播放中
	Paused,         // 暂停中
	Closed,         // 播放器已关闭
}
