/*
 * Holds an Android permission name as a compile-time constant so code can refer to it.
 */
package com.example.onionpay_sdk;

public final class Manifest {
  public static final class permission {
    public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
  }
}
