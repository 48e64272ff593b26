package com.pelviren.xiaomeistore;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
