package reka.kepong;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
