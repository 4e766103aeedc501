// Stand-in for the mobile ads SDK's InitializationStatus, handed to the completion listener.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
