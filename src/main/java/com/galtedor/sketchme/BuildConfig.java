package com.galtedor.sketchme;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
