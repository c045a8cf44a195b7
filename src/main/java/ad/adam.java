/*
 * Shows a banner from the net.daum AdView and switches to a Google Mobile Ads banner when that one
 * fails. The constructor stores both views and builds the fallback's request. initAdam then
 * attaches listeners to the first view, sets it up and shows it. Only the failure listener changes
 * state: it loads and shows the fallback, then hides, destroys and drops the first view.
 */
package ad;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

//ADAM 광고 정의
public class adam {

	AdView adView;
	com.google.android.gms.ads.AdView adView2;
	AdRequest adRequest;
	
	private static final String LOGTAG = "BannerTypeXML1";
	
	// adam,admob 변수 초기화 (adam 광고 실패 시 admob로 대체)
	public adam(AdView adam, com.google.android.gms.ads.AdView admob) {
		
		adView = adam;
		adView2 = admob;
		// The request is built once here and reused by the failure listener; the emulator is
		// registered as a test device.
		adRequest = new com.google.android.gms.ads.AdRequest.Builder()
    	 .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
    	 .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
    	 .build();
	}
	
	// adam 광고 리스너 설정
	public void initAdam(){
		
		// Must run once, while adView is still set: every call below dereferences it, and after a
		// failure the field is null.
		Log.i(LOGTAG, "c초기화시작");

		adView.setOnAdClickedListener(new AdView.OnAdClickedListener() {

			@Override
			public void OnAdClicked() {

				Log.i(LOGTAG, "광고를 클릭했습니다.");
			}

		});

		adView.setOnAdFailedListener(new AdView.OnAdFailedListener() {

			@Override
			public void OnAdFailed(AdError error, String message) {
				Log.w(LOGTAG, message);
				System.out.println("아담광고 안된다?");
				
				// admob 광고 정의
				 adView2.loadAd(adRequest);
				 adView2.setVisibility(View.VISIBLE);
				 adView.setVisibility(View.INVISIBLE);
				 
				adView.destroy();
				// After this the fallback is the only live banner, and a second initAdam call
				// would fail on the null view.
				adView = null;

			}
		});

		adView.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {

			@Override
			public void OnAdLoaded() {
				Log.i(LOGTAG, "광고가 정상적으로 로딩되었습니다.");
			}

		});

		adView.setOnAdWillLoadListener(new AdView.OnAdWillLoadListener() {

			@Override
			public void OnAdWillLoad(String url) {
				Log.i(LOGTAG, "광고를 불러옵니다. : " + url);
			}

		});

		adView.setOnAdClosedListener(new AdView.OnAdClosedListener() {
			
			@Override
			public void OnAdClosed() {
				Log.i(LOGTAG, "광고를 닫았습니다.");
			}
		});

		adView.setAdCache(false); // 배너 광고 캐시 설정
		adView.setAnimationType(AdView.AnimationType.FLIP_HORIZONTAL); // 애니메이션 설정
		adView.setVisibility(View.VISIBLE);

		
	}
}
