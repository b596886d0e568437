// Stand-in for Google's ads SDK request: an ad service is not rebuilt here. A request carries
// nothing and is only handed to AdView.loadAd, which loads no ad.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
