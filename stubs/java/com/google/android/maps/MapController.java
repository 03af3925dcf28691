// Stand-in for Google Maps v1 (outside code): moves its MapView; the zoom is not kept.
package com.google.android.maps;

public class MapController {

	private GeoPoint center = new GeoPoint(0, 0);

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}

	GeoPoint getCenter() {
		return center;
	}
}
