/*
 * Routes Android Messages to handlers chosen by the message's what code. doOnCreate builds a feed
 * adapter and an album adapter, each with its own load callback, then registers load, reload and
 * error handlers in a map. handleMessage looks up the code and passes the activity and message on,
 * so it finds nothing until doOnCreate has run.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.album.AlbumAdapter;
import com.cyvotia.app808174.album.callback.AlbumLoadCallBack;
import com.cyvotia.app808174.feed.FeedAdapter;
import com.cyvotia.app808174.feed.handler.FeedConnectionErrorMessageHandler;
import com.cyvotia.app808174.feed.handler.FeedErrorMessageHandler;
import com.cyvotia.app808174.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app808174.feed.handler.FeedLoadMessageHandler;
import com.cyvotia.app808174.feed.handler.FeedReloadErrorMessageHandler;
import com.cyvotia.app808174.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app808174.message.IMessageHandler;
import com.cyvotia.app808174.message.Messages;

import java.util.Map;
import java.util.TreeMap;

public class MessageSystem extends BaseSystem
{
	private Map< Integer, IMessageHandler > handlers;

	@Override
	protected boolean doOnCreate( Context context ) throws Exception
	{
		handlers = new TreeMap< Integer, IMessageHandler >();
		
		//Initialize callbacks
		ThumbnailLoadCallBack feedCallback = new ThumbnailLoadCallBack( context );
		AlbumLoadCallBack albumCallback = new AlbumLoadCallBack( context );
		
		//Initialize data adapters
		FeedAdapter adapter = new FeedAdapter( context, feedCallback );
		AlbumAdapter albumAdapter = new AlbumAdapter( context, albumCallback );
		
		// The load handler and the refresh handler for a list share one adapter, so a reload
		// message refreshes the same adapter that the load message filled; the feed and album
		// entries differ only in adapter and target view id.
		handlers.put( Messages.FEED_LOADED, new FeedLoadMessageHandler( context, adapter, R.id.feedview ) );
		handlers.put( Messages.ALBUM_LOADED, new FeedLoadMessageHandler( context, albumAdapter, R.id.albumview ) );
		handlers.put( Messages.LIST_ADAPTER_RELOAD, new FeedListRefreshHandler( adapter ) );
		handlers.put( Messages.ALBUM_ADAPTER_RELOAD, new FeedListRefreshHandler( albumAdapter ) );
		handlers.put( Messages.FEED_ERROR, new FeedErrorMessageHandler() );
		handlers.put( Messages.RELOAD_ERROR, new FeedReloadErrorMessageHandler() );
		handlers.put( Messages.CONNECTION_ERROR, new FeedConnectionErrorMessageHandler() );
		return true;
		
	}
	
	public final boolean handleMessage( BaseActivity activity, Message message )
	{
		// Returns false both before creation, while the map is still null, and for a what code
		// with no registered handler, so the caller can tell the message was not handled.
		if ( handlers != null )
		{
			IMessageHandler handler = handlers.get( message.what );
			if (  handler != null )
			{
				handler.handleMessage( activity, message );
				return true;
			}
		}
		return false;
	}

}
