/*
 * Records usage sessions by queueing them and sending them from a daemon thread. doOnCreate makes
 * the queue, a URL-based transport and a new Sender thread, and queues a NewDownload session when
 * none is saved yet. Each onStart restores saved sessions, may add an OPEN session, then wakes the
 * sender. The sender drains the queue, and a session's local record is destroyed only after the
 * transport reports it sent.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;

import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.session.ISessionTransport;
import com.cyvotia.app808174.session.NewDownload;
import com.cyvotia.app808174.session.Session;
import com.cyvotia.app808174.session.SessionQueue;
import com.cyvotia.app808174.session.SessionType;
import com.cyvotia.app808174.session.transport.UrlSessionTransport;

public class SessionSystem extends BaseSystem
{
	private Sender sender = null;
	private SessionQueue queue;
	private ISessionTransport transport;
	private long lastTime = -1;
	
	/**
	 * Loops until finish is called: it empties the queue, then waits on its own monitor until wake
	 * or finish notifies it.
	 */
	private final class Sender extends Thread
	{
		private boolean running = false;
		private Context context;
		public Sender( Context context )
		{
			super( "Session Sender" );
			this.context = context;
		}
		
		@Override
		public void run()
		{
			running = true;
			while( running )
			{
				while( !queue.isEmpty() && running )
				{
					Session sess = queue.dequeue();
					// A session dequeued here is not put back, whether it was sent, failed, or
					// skipped because there is no transport or shouldSend returned false.
					if ( transport != null && sess.shouldSend() )
					{
						try {
							LogSystem.getLogger().info( "Recording session of type ["+sess.getSessionType()+"] "+sess.getStartTimeMS() );
							if (transport.send( context, sess ) )
							{
								if ( sess.destroy( context ) )
								{
									LogSystem.getLogger().info( "Destroyed local session record "+sess.getStartTimeMS() );
								}
							}
						} catch ( Exception e )
						{
							ErrorHandler.handleSimpleWarning( "Failed to record session", e );
						} 
					}
					else
					{
						LogSystem.getLogger().error( "No transport for session recording" );
					}
				}//end while queue
				// running and the queue are re-checked under the same lock finish and wake use, so a
				// finish or a session queued before this point does not leave the thread waiting.
				synchronized ( this )
				{
					if ( running && queue.isEmpty() )
					{
						try {
							this.wait();
						}
						catch (InterruptedException e){}
					}
				}
				
			}//end while running
		}
		
		public synchronized void finish()
		{
			running = false;
			this.notifyAll();
		}
		
		public synchronized void wake()
		{
			this.notifyAll();
		}
	}//end Sender class
	
	public final ISessionTransport getTransport()
	{
		return transport;
	}

	public final void setTransport( ISessionTransport transport )
	{
		this.transport = transport;
	}

	public final void clear( Context context )
	{
		if ( queue != null )
		{
			queue.destroy( context );
		}
	}
	
	@Override
	protected synchronized boolean doOnCreate( Context context ) throws Exception
	{
		// The kept sessions are restored once per start, by onSessionStart.
		queue = new SessionQueue();
		UrlSessionTransport trans = new UrlSessionTransport();
		trans.init( context );
		transport = trans;
		
		// Stops the thread from an earlier creation before replacing it, so only the newest sender
		// keeps draining the queue.
		if ( sender != null )
		{
			sender.finish();
		}
		sender = new Sender( context );
		sender.setDaemon( true );
		sender.start();
		
		NewDownload newUserSession = new NewDownload();
		if ( !newUserSession.exists( context ) )
		{
			newUserSession.save( context );
			queue.enqueue( newUserSession );
			sender.wake();
		}
		
		return true;
	}

	@Override
	public void onStart( Context context ) throws Exception
	{
		super.onStart( context );
		onSessionStart(context);
	}

	@Override
	protected void doOnDestroy( Context context ) throws Exception
	{
		if ( sender != null )
		{
			sender.finish();
			sender = null;
		}
	}
	
	public void onSessionStart( Context context ) throws Exception
	{
		queue.restore( context );
		
		//wait 10 seconds between sessions
		long time = System.currentTimeMillis();
		
		// lastTime starts at -1, so the first start always records a session; later starts within
		// 10,000 ms add none, e.g. a start 4,000 ms after the last recorded one only wakes the
		// sender to send any restored sessions.
		if ( ( time - lastTime ) > 1000 * 10 )
		{
			lastTime = time;
			Session sess = new Session( SessionType.OPEN );
			sess.start();
			sess.save( context );
			queue.enqueue( sess );
		}
		sender.wake();
	}
	
	public int getSessionQueueSize()
	{
		return queue.size();
	}
	
	public final boolean isRunning()
	{
		// Reads the sender's flag directly, so this is false after doOnDestroy drops the sender
		// and also before the new thread has entered run.
		return sender != null && sender.running;
	}
}
