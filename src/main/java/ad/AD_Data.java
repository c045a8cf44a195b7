/*
 * Holds one shared interstitial ad in a static field, read back through getAd.
 */
package ad;

import com.google.android.gms.ads.InterstitialAd;

public class AD_Data {

	// admob 전면 광고
	 public static InterstitialAd mInterstitial;

	public static InterstitialAd getAd() {

		return mInterstitial;
	}
}
