/*
 * Builds a full-screen black frame around one VideoView and starts playback. Completion, error,
 * the back key and a missing file all lead to finishVideo. The mFinished flag makes the engine
 * notification and finish() happen at most once. copyfinish is static and is written from outside
 * this class, and it is read only in onCreate.
 */
package com.zennovik.client;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;

//=============================================================================
// Plays the intro video that hkNativeActivity.CheckCGVideo copies to the data dir.
// The engine gets FinishVideoPlay() once: when the video ends, fails, is skipped
// with the back key, or is not there yet.
//=============================================================================
public class ZJVideoPlayer extends Activity
{
	/** Set by CheckCGVideo once data/Assets/video.mp4 is in place. */
	public static boolean copyfinish = false;

	private VideoView mVideoView;
	/**
	 * Keeps an error followed by a back press from calling FinishVideoPlay twice.
	 */
	private boolean mFinished = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// getDir returns the app's private "data" directory and creates it if needed.
		String video = getDir("data", Context.MODE_PRIVATE).getPath() + "/Assets/video.mp4";
		// Both the flag and the file are required. If either is missing, the activity ends at once
		// without building a view.
		if (!copyfinish || !new File(video).exists())
		{
			Log.w(hkNativeActivity.TAG, "ZJVideoPlayer: no video at " + video);
			finishVideo();
			return;
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		mVideoView = new VideoView(this);
		root.addView(mVideoView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		setContentView(root);

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finishVideo();
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.w(hkNativeActivity.TAG, "ZJVideoPlayer: error " + what + " " + extra);
				finishVideo();
				// Returning true marks the error as handled, so the completion listener is not
				// called a second time for it.
				return true;
			}
		});
		mVideoView.setVideoPath(video);
		// VideoView holds the start until the media is prepared, so calling it right after
		// setVideoPath is allowed.
		mVideoView.start();
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so the default back handling cannot finish the activity without the
		// engine being told.
		finishVideo();
	}

	private void finishVideo()
	{
		if (mFinished)
			return;
		mFinished = true;
		// mVideoView is null when onCreate ended early because the video was missing.
		if (mVideoView != null)
			mVideoView.stopPlayback();
		hkNativeActivity.FinishVideoPlay();
		finish();
	}
}
