package com.zalvazo.car;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
