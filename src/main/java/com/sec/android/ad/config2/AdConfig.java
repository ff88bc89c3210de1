package com.sec.android.ad.config2;

/**
 * Settings live in mutable static fields, so a change applies to the whole process.
 */
public final class AdConfig {    
    
  public static boolean testMode = false;                    // true- TEST mode, false - Live mode.
  public static boolean logEnabled = false;                 // true - Logging enabled, false - Logging disabled.
  public static boolean cacheEnabled = false;
  public static boolean forceSdkVersion = false;
  
  //Ad server config
  public static AdServer server = AdServer.GLOBAL_PRD;

  public static String publisherId = "450";

  public static String sdkVersion             = "adhub_v3.0.0";
      
 }
