// Stand-in for the mobile ads SDK's RewardItem, handed to the reward listener.
package com.google.android.gms.ads.rewarded;

/**
 * Lacks getAmount and getType, unlike the SDK's RewardItem.
 */
public interface RewardItem {
}
