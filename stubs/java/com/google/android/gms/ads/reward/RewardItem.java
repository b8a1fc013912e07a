// Stand-in for the Google Mobile Ads SDK: the reward for watching a video to its end (the code reads nothing from it).
package com.google.android.gms.ads.reward;

public class RewardItem {
}
