package com.melvorix.driver;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melvorix.driver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "G_offical";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "1.9.2";
  public static final String API_HOST = "https://api.driverapp.example";
}
