package com.norvavel.cpp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.norvavel.cpp";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_VERSION_SHA = "7e17b85";
  public static final String GIT_BRANCH = "feature-branch";
  public static final Integer GIT_COMMIT_COUNT = 300;
}
