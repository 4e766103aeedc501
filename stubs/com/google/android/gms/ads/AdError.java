// Stand-in for the mobile ads SDK's AdError, handed to a full-screen ad's failure callback.
package com.google.android.gms.ads;

public class AdError {
}
