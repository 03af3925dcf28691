/*
 * Shows one point on a Google map, taken from the "lat", "long" and "caption" extras, with a
 * marker and built-in zoom controls. onCreate keeps the parsed coordinates in fields so that the
 * find-address menu item can reverse geocode them later. That item then hands the first address to
 * a geo: URI viewer. A result for request code GOOGLE_MAP_VIEW finishes this activity.
 */
package com.cyvotia.app808174.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.map.MapOverlay;
import com.cyvotia.app808174.util.GeoUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity{
	/**
	 * Request code checked in onActivityResult; a result carrying it closes this map.
	 */
	public final static int GOOGLE_MAP_VIEW = 9000;
	
	private double originalLat;
	private double originalLong;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.feed_map_view);
		
		MapView mapView = (MapView)findViewById(R.id.feed_map_view);
		mapView.setBuiltInZoomControls(true);
		
		String longText = getIntent().getExtras().getString("long");
		String latText = getIntent().getExtras().getString("lat");
		String caption = getIntent().getExtras().getString("caption");
		
		// Both extras must be decimal strings; a missing or malformed value makes parseDouble
		// throw and onCreate fail.
		originalLong = Double.parseDouble(longText);
		originalLat = Double.parseDouble(latText);
		
		// GeoPoint takes microdegrees: 12.3456789 becomes 12345678.9, and intValue truncates it to
		// 12345678.
		Double longPoint = (originalLong) * 1E6;
		Double latPoint = (originalLat) * 1E6;
		
		GeoPoint point = new GeoPoint(latPoint.intValue(),longPoint.intValue());
		
		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
		MapOverlay itemizedoverlay = new MapOverlay(drawable);
		OverlayItem overlayitem = new OverlayItem(point, caption, caption);
		
		mapView.getController().animateTo(point);
		// Spans are in microdegrees, so 10000 asks for about 0.01 degree of latitude and
		// longitude.
		mapView.getController().zoomToSpan(10000, 10000);
		
		// The item goes into the overlay before the overlay joins the map's list.
		itemizedoverlay.addOverlay(overlayitem);
		mapOverlays.add(itemizedoverlay);

	}

	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn, so this reports false, as MapActivity requires an answer.
		return false;
	}
	
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
    	super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(final MenuItem item) {
    	boolean handled = false;
    	switch(item.getItemId()){
    	
    	case R.id.mnu_find_address:
    		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
    		try {
				// Only one result is requested. An empty list starts nothing, and an IOException
				// from the geocoder is passed to ErrorHandler.
				List<Address> addresses = geocoder.getFromLocation(originalLat, originalLong, 1);
				
				if(addresses.size() > 0){
					Address addr = addresses.get(0);
					
					// The geo:0,0?q= form asks a maps app to search for the address text rather
					// than show fixed coordinates.
					String address = "geo:0,0?q=" + GeoUtils.getAddressForMaps(addr);
					
					Uri geoUri = Uri.parse(address);
				    Intent mapCall = new Intent(Intent.ACTION_VIEW, geoUri);
				    startActivity(mapCall);
				}
			}catch (IOException e) {
				ErrorHandler.handleException(e);
			}   
    		// The item counts as handled even when no address was found or the lookup failed.
    		handled =true;
			break;
    	}
    	return handled;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// Other request codes get only the default handling.
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode== GOOGLE_MAP_VIEW){
			this.finish();
		}
	}
    
}
