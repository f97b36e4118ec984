package com.jalmevik.campaign;

import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;

import java.io.IOException;

/**
 * Plays the audio URI delivered by an ACTION_VIEW intent. With no such URI the activity finishes
 * straight away and builds no views.
 */
public class AudioStreamer extends BaseActivity implements MediaPlayer.OnPreparedListener
{
	
	private MediaPlayer mp;
	private TextView textview_filename;
	private SeekBar seekBar1;
	private ImageView imageview_paybutton;
	private LinearLayout layout_player;
	private ProgressBar progressBar1;
	private Uri audioUri=null;
	private int totalduration;
	/**
	 * This flag controls the Updater loop. Clearing it lets the polling thread exit after its
	 * current 400 ms sleep.
	 */
	public  boolean isPlaying=false;
	private final static String Play = "Play";
	private final static String Stop = "Stop";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audioplayer);
		
		Intent i=getIntent();
		
		if(i!=null)
		{
			
			String action=i.getAction();
			String type=i.getType();
			
			// Only ACTION_VIEW with a MIME type starting "audio/" supplies a URI. Any other intent
			// leaves audioUri null.
			if(Intent.ACTION_VIEW.equals(action)&&type!=null)
			{
				if(type.startsWith("audio/"))
				{
					audioUri=i.getData();
				}
			}
		}
		
		if(audioUri==null)
		{	
			finish();
		}
		
		else
		{
			layout_player=(LinearLayout) findViewById(R.id.layout_player);
			layout_player.setVisibility(View.GONE);
			
			progressBar1=(ProgressBar) findViewById(R.id.progressBar1);
			progressBar1.setVisibility(View.VISIBLE);
			
			seekBar1=(SeekBar) findViewById(R.id.seekBar1);
			
			textview_filename=(TextView) findViewById(R.id.textview_filename);
			
			imageview_paybutton=(ImageView) findViewById(R.id.imageview_paybutton);
			// The content description also holds the play/pause state, and the click handler reads
			// it back.
			imageview_paybutton.setContentDescription(Play);
			
			imageview_paybutton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(imageview_paybutton.getContentDescription().toString().equalsIgnoreCase(Play))
					{
						// mp is null before the first load and after onStop. A tap then rebuilds
						// the player, and onPrepared starts playback.
						if(mp==null)
						{
							loadMediaPlayer();
						}
						else
						{
							mp.start();
						
							isPlaying=true;
							new Updater().start();
							
							imageview_paybutton.setImageResource(R.drawable.ic_pause_100);
							imageview_paybutton.setContentDescription(Stop);
						}
						
					}
					else
					{
						mp.pause();
						
						isPlaying=false;
						
						imageview_paybutton.setImageResource(R.drawable.ic_play_100);
						imageview_paybutton.setContentDescription(Play);
					}
					
				}
			});
			
			String fileName="";
			try
			{
				fileName=audioUri.toString().substring(audioUri.toString().lastIndexOf('/')+1);
			}
			
			catch(Exception ae)
			{
				
			}
			
			textview_filename.setText(fileName);
			
			seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
			{
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) 
				{
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) 
				{
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
				{
					// Updater's setProgress calls also fire this callback, but with fromUser
					// false, so they never seek.
					if(fromUser&&mp!=null)
					{
						mp.seekTo(progress); 
					}
				}
			});
			
			loadMediaPlayer();
			
			System.out.println("audioUri is "+audioUri.getPath());
			System.out.println("audioUri is "+audioUri.toString());
		}
	}
	
	private void loadMediaPlayer()
	{
		mp=new MediaPlayer();
		
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				seekBar1.setProgress(0);

				isPlaying=false;	
				
				imageview_paybutton.setImageResource(R.drawable.ic_play_100);
				imageview_paybutton.setContentDescription(Play);
				
			}
		});
		
		mp.setOnPreparedListener(this);
		
		try 
		{
			// A content URI cannot be opened from its string form, so it goes through the resolver.
			if(ContentResolver.SCHEME_CONTENT.equals(audioUri.getScheme()))
			{
				mp.setDataSource(this, audioUri);
			}
			else
			{
				mp.setDataSource(audioUri.toString());
			}
			
			mp.prepareAsync();
			return;
		} 
		
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} 
		
		catch (SecurityException e) 
		{
			e.printStackTrace();
		} 
		
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
		} 
		
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		// A URI the player cannot open ends the activity as a missing one does. Finishing inside
		// onCreate skips onStop, so the player is released here.
		mp.release();
		mp=null;
		finish();
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		
		try
		{
			// A prepared callback that arrives after onStop has cleared the field is ignored.
			if(this.mp==null)
			{
				return;
			}
		}
		
		catch(Exception e)
		{
			return;
		}
		
		layout_player.setVisibility(View.VISIBLE);
		progressBar1.setVisibility(View.GONE);
		
		totalduration=mp.getDuration();
		
		// The maximum is the duration in milliseconds, so seek-bar progress and seekTo share the
		// same unit.
		seekBar1.setMax(totalduration);
		
		isPlaying=true;
		
		imageview_paybutton.setImageResource(R.drawable.ic_pause_100);
		imageview_paybutton.setContentDescription(Stop);
		
		mp.start();
		
		new Updater().start();
		
	}
	
	/**
	 * Copies the playback position to the seek bar every 400 ms while isPlaying is true. Each play
	 * or resume starts a new thread.
	 */
	public class Updater extends Thread
	{
		public void run()
		{
			super.run();
			
			while(isPlaying)
			{
				if(mp!=null)
				{
					if(mp.isPlaying())
					{
						seekBar1.setProgress(mp.getCurrentPosition());
					}
				}
				
				try
				{
					Thread.sleep(400);
				}
				
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
				
			}
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		if(mp!=null)
		{
			if(mp.isPlaying())
			{
				mp.pause();
				
				isPlaying=false;
				
				imageview_paybutton.setImageResource(R.drawable.ic_play_100);
				imageview_paybutton.setContentDescription(Play);
			}	
		}
		
		
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		
		if(mp!=null)
		{	
			isPlaying=false;
			if(mp.isPlaying())
			{
				mp.stop();
			}
			// release the player even when paused, since the reference is dropped below
			mp.reset();
			mp.release();
			
		}
		
		// A null player sends the next play tap through loadMediaPlayer.
		mp=null;
	}
}
