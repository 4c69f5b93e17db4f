package com.teldetor.zhanshidf8a882a1327e37726d615b8945e3c1e;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	public final static boolean DEBUG = true;
}
