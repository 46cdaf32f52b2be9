package com.norvavel.go;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.norvavel.go";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 25;

  public static final String VERSION_NAME = "1.0.0";

  public static final String API_SERVER = "https://api.example/";
}
