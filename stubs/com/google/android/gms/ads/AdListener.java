// Stand-in for the mobile ads SDK's banner listener AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {
}
