/*
 * Plain data holder for the version check reply. UpdateChecker passes UpdateInfo.class, so the
 * reply is parsed into these public fields and handed to UpdateCallback.onResult.
 */
package com.dornero.android.impl.bean;

import com.s1.lib.internal.ProguardObject;

public class UpdateInfo extends ProguardObject {
	/**
	 * 版本号
	 */
	public String version;

	/**
	 * 是否是最新版本
	 */
	public boolean is_latest;

	/**
	 * 是否强制更新
	 */
	public boolean is_force;

	/**
	 * 是否立即开始下载安装包
	 */
	public boolean is_force_download;

	/**
	 * 是否立即开始安装
	 */
	public boolean is_install;

	/**
	 * 更新提示内容
	 */
	public String msg;

	/**
	 * 下载地址
	 */
	public String url;
}
