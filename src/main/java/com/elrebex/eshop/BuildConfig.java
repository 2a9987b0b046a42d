package com.elrebex.eshop;

/**
 * 用于判断Debug模式或Release模式
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
