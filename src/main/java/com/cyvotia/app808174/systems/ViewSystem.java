/*
 * Switches the main content ViewFlipper between its child views and maps section type names to
 * view ids. doOnCreate succeeds only when given an Activity whose layout has the flipper, and it
 * sets fade animations on it. showView and getView look the flipper up again if it was missing at
 * creation.
 */
package com.cyvotia.app808174.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app808174.R;

import java.util.Map;
import java.util.TreeMap;

public class ViewSystem extends BaseSystem
{
	private ViewFlipper flipper;
	private Activity context;
	
	//Constants for views that are not children of the flipper
	public static final int MESSAGE_POSTAGE = -101;
	public static final int PHONEGAP = -100;
	
	//Views held by the main content flipper
	public static final int FEED = R.id.feedview;
	public static final int ALBUM = R.id.albumview;
	public static final int LOADING = R.id.loaderview;
	public static final int FEED_ERROR = R.id.errorview;
	
	/**
	 * Maps section type names to view ids; the negative ids mark views kept outside the flipper.
	 */
	private static final Map< String, Integer > sectionMap = new TreeMap< String, Integer >();
	static
	{
		sectionMap.put( "album", ALBUM );
		sectionMap.put( "rss",FEED );
		sectionMap.put( "message", MESSAGE_POSTAGE );
		sectionMap.put("html", PHONEGAP);
	}
	
	public ViewSystem()
	{
		super();
	}

	@Override
	protected boolean doOnCreate( Context context ) throws Exception
	{	
		boolean retVal = false;
		if ( context instanceof Activity )
		{
			this.context = (Activity) context;
			flipper = (ViewFlipper) this.context.findViewById( R.id.main_content_flipper );
			if ( flipper != null )
			{
				flipper.setInAnimation( context, android.R.anim.fade_in );
				flipper.setOutAnimation( context, android.R.anim.fade_out );
			}
			retVal = flipper != null;
		}
		return retVal;
	}
	
	public final View showView( int id )
	{
		return showView( id, (Object[]) null );
	}
	
	private final void assertFlipper()
	{
		if ( flipper == null && context != null )
		{
			flipper = (ViewFlipper) context.findViewById( R.id.main_content_flipper );
		}
	}
	
	public final View showView( int id, Object... args )
	{
		assertFlipper();
		View retval = getView( id );
		// The arguments are stored as the view's tag so the shown view can read them; the
		// one-argument showView passes null and leaves the existing tag.
		if ( args != null )
		{
			retval.setTag( args );
		}
		// The shown child is chosen by its index among the flipper's direct children.
		int index = flipper.indexOfChild( retval );
		LogSystem.getLogger().info( "Showing view "+id+" at index "+index );
		flipper.setDisplayedChild( index );
		return retval;
	}
	
	public final View getView( int id )
	{
		assertFlipper();
		return flipper.findViewById( id );
	}
	
	public final int getViewForType( String type )
	{
		// Null or unknown types fall back to the feed view, e.g. "video" gives FEED while "html"
		// gives PHONEGAP (-100).
		int retVal = FEED;
		if ( type != null )
		{
			if ( sectionMap.containsKey( type ) )
			{
				retVal = sectionMap.get( type );
			}
		}
		return retVal;
	}
	
	public final ViewFlipper getFlipper()
	{
		return flipper;
	}
}
