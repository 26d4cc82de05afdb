/*
 * Plays spoken prompts during a run. Single-clip prompts (start, stop, pause, resume, start-up
 * cheer and distance cheer) open one asset with AssetManager.openFd and pass its descriptor to
 * AudioPlayer. Multi-clip announcements get an ordered list of asset paths from VoiceDataUtil. A
 * fresh RunSpeecher then joins those clips into one cache file on a background thread and plays
 * it. Every static entry point except playRunSet first checks the run_voice preference (default
 * true), and the run_yy_type preference (default 2) picks the voice folder.
 */
package com.neusoft.core.utils.voice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.service.audio.AudioPlayer;
import com.neusoft.core.utils.ObjectUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class RunSpeecher implements Runnable{
	/**
	 * Asset paths to join, in playback order; startPlay sets them and run reads them later on the
	 * worker thread.
	 */
	List<String> filelist;
	/**
	 * Every instance writes the same cache path, so run locks on the class rather than on the
	 * instance.
	 */
	String filePath = "";
	// 播放跑步开始提示音
	public static void playRunStart(Context context) {
		// With the default of true, prompts play unless the preference is stored as false. If
		// openFd throws, for example on a missing asset, the trace is printed and the prompt is
		// skipped.
		if(AppContext.getPreUtils().getBoolean("run_voice", true)){
		try {
			AssetFileDescriptor fileDescriptor = context.getAssets().openFd(VoiceDataUtil.getRunStart(AppContext.getPreUtils().getInt("run_yy_type", 2)));
			AudioPlayer.getInstance().play(fileDescriptor);
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
	}
	
	// 播放跑步结束提示音
	public static void playRunStop(Context context) {
		if(AppContext.getPreUtils().getBoolean("run_voice", true)){
		try {
			AssetFileDescriptor fileDescriptor = context.getAssets().openFd(VoiceDataUtil.getRunStop(AppContext.getPreUtils().getInt("run_yy_type", 2)));
			AudioPlayer.getInstance().play(fileDescriptor);
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
	}
	
		//暂停鼓励
	   public static void playPause(){
		if(AppContext.getPreUtils().getBoolean("run_voice", true)){
		try {
			AssetFileDescriptor fileDescriptor = AppContext.getInstance().getAssets().openFd(VoiceDataUtil.getPause(AppContext.getPreUtils().getInt("run_yy_type", 2)));
			AudioPlayer.getInstance().play(fileDescriptor);
		} catch (IOException e) {
			e.printStackTrace();
		}
	   }	   	   
	}
	   
	// 重新开始鼓励
	public static void playRestart() {
		if(AppContext.getPreUtils().getBoolean("run_voice", true)){
		try {
			AssetFileDescriptor fileDescriptor = AppContext.getInstance().getAssets().openFd(VoiceDataUtil.getResume(AppContext.getPreUtils().getInt("run_yy_type", 2)));
			AudioPlayer.getInstance().play(fileDescriptor);
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
	}
	
	// 报文跑步当前数据
	public static void playRunLength(int currMile, int currTime,
			String currPace, String currAvgPace) {
		if(AppContext.getPreUtils().getBoolean("run_voice", true)){
		// Each announcement needs its own instance, because the worker thread reads filelist and
		// filePath after startPlay has returned.
		RunSpeecher mSpeecher = new RunSpeecher();
		mSpeecher.startPlay(VoiceDataUtil.getCurrLength(currMile,
				currTime, currPace, currAvgPace,AppContext.getPreUtils().getInt("run_yy_type", 2)));
			}
	}
	
	// 开始设置播放鼓励语
	public static void playRunSet() {
		// This method has no run_voice check, so the cheer plays whatever that preference holds;
		// the clip is a random cheer_0 to cheer_9.
		try {
			AssetFileDescriptor fileDescriptor = AppContext
					.getInstance()
					.getAssets()
					.openFd(VoiceDataUtil.getRunSet(AppContext.getPreUtils().getInt("run_yy_type", 2)));
			AudioPlayer.getInstance().play(fileDescriptor);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 激励语
	public static void playCheer(Context context,int mile) {
		if(AppContext.getPreUtils().getBoolean("run_voice", true)){
			String cheerVoice = "";
			int tempInt;
			// mile arrives in metres, and integer division keeps whole kilometres, so 9999 counts
			// as 9. The tiers are tested largest first: 20000 draws from cheer_0..9, 15000 from
			// cheer_0..7 and 7000 from cheer_0..5. 0 fails both >= guards and takes the last tier.
			mile=mile/1000;
			if (mile >= 10 && mile % 10 == 0) {
				tempInt = new Random().nextInt(10);
			} else if (mile >= 5 && mile % 5 == 0) {
				tempInt = new Random().nextInt(8);
			} else {
				tempInt = new Random().nextInt(6);
			}
			int voiceType = AppContext.getPreUtils().getInt("run_yy_type", 2);
			if (voiceType == 0) {
				cheerVoice = "run_voice/wumei/cheer_" + tempInt + ".mp3";
			} else if (voiceType == 1) {
				cheerVoice = "run_voice/sunny/cheer_" + tempInt + ".mp3";
			} else {
				cheerVoice = "run_voice/mengda/cheer_" + tempInt + ".mp3";
			}
		try {
			AssetFileDescriptor fileDescriptor = context.getAssets().openFd(
					cheerVoice);
			AudioPlayer.getInstance().play(fileDescriptor);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    }
	}
	
	// 最后一个断点的报文，点前100
	public static void playLastPoint(int pointType) {
		if(AppContext.getPreUtils().getBoolean("run_voice", true)){
		RunSpeecher mSpeecher = new RunSpeecher();
		mSpeecher.startPlay(VoiceDataUtil.getLastPointAhead100(pointType,AppContext.getPreUtils().getInt("run_yy_type", 2)));
		}
	}

	// 具体点的报文，点前100，下一个隔100
	public static void playCurrPointAndNext(int pointType, int nextMile) {
		if(AppContext.getPreUtils().getBoolean("run_voice", true)){
		RunSpeecher mSpeecher = new RunSpeecher();
		mSpeecher.startPlay(VoiceDataUtil.getPointAhead100WithNext(pointType,nextMile,AppContext.getPreUtils().getInt("run_yy_type", 2)));
		}
	}
	
	/**
	 * Returns at once. The cache path is resolved on the calling thread; merging and playback run
	 * on the new thread.
	 */
	public void startPlay(List<String> paramList) {
		   filelist = paramList;
		   filePath=AppContext.getInstance().getCacheDir()+"/run_voice";
		   new Thread(this).start();
	}

	@Override
	   public void run(){
        try {
        	if(!ObjectUtil.isNullOrEmpty(filelist)){
		 	        // Serialises announcements started close together. Without the lock, a second
		 	        // thread could delete or rewrite the shared file while the first is still
		 	        // writing it or handing it to play.
		 	        synchronized (RunSpeecher.class) {
		 	        mergeSoundFile();
					AudioPlayer.getInstance().play(filePath);
		 	        }
        	}
        } catch (IOException e) {
         	e.printStackTrace();
        }
	   }
	// 将多个语音资源顺序拼接成一个缓存文件
	public void mergeSoundFile() throws IOException {
	         File localFile = new File(filePath);
		     if (localFile.exists()) {
		         localFile.delete();
		     }
	    
		    InputStream inputStream;
		    Vector<InputStream> vi = new Vector<InputStream>();
		    // Every asset is opened before any is read. A failed open throws out of mergeSoundFile
		    // to run, which prints it, so nothing plays.
		    for(String file:filelist) {
		    	inputStream = AppContext.getInstance().getAssets().open(file);
		    	vi.add(inputStream);
		    }
		      	 
			Enumeration<InputStream> en = vi.elements();
			// Reads each stream to its end before moving to the next, so the clips are joined byte
			// for byte with their own headers intact.
			SequenceInputStream sis = new SequenceInputStream(en);
			int temp=0;
			int i;
			FileOutputStream fos = new FileOutputStream(filePath);
			 byte[] buf = new byte[1024];
				while((i=sis.read(buf)) !=-1)
				{
					fos.write(buf, 0, i);    
					temp=temp+i;
				}
			// Closing sis also closes any underlying asset streams it has not yet finished.
			fos.close();
			sis.close();
          }
	}
