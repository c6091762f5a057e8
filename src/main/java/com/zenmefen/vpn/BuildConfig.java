package com.zenmefen.vpn;

/**
 * Сгенерированный при сборке класс с данными о сборке.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.zenmefen.vpn";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 41;
    public static final String VERSION_NAME = "0.3.37";

    public static final String BUILD_DATE = "04.12.2026 18:06";

    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
