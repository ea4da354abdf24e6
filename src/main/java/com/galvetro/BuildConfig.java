package com.galvetro;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
