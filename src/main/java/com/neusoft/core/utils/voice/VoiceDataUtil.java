/*
 * Turns run events into ordered lists of asset paths of the form run_voice/<folder>/<clip>.mp3,
 * which RunSpeecher joins and plays as one announcement. getVoice maps the voice index to a
 * folder, and every path builder goes through it. getNum, getTens and getUnit turn digits and
 * units into clip names, getTimeSource and getTimeVoice spell out durations and paces, and
 * getPointVoice names route points. getAudioData is a separate path: it merges WAV assets into one
 * in-memory 16-bit mono WAV by stripping each 44-byte header, copying the samples and writing a
 * new header with the first file's sample rate.
 */
package com.neusoft.core.utils.voice;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.neusoft.core.app.AppContext;

import cz.msebera.android.httpclient.util.ByteArrayBuffer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VoiceDataUtil {
	// 隔百
	public static List<String> getPointAhead100(int PointType, int Voice) {
        return getPointAhead100Source(PointType, Voice);
    		
	}
	/**
	 * These bare .wav names bypass getVoice, so they carry no voice folder and no .mp3 extension.
	 */
	public static List<String> getOldVoice() {
		List<String> resultList = new ArrayList<String>();
		resultList.add("qianfang.wav");
		resultList.add("100.wav");
		resultList.add("mi.wav");
		resultList.add("you.wav");
		resultList.add("weishengjian.wav");
		resultList.add("next.wav");
		resultList.add("junin.wav");
		resultList.add("100.wav");
		resultList.add("RN_km.wav");
		return resultList;
	}
	// 报文最后的断点
	public static List<String> getLastPointAhead100(int PointType, int Voice) {
		// Clips are added in spoken order, with the point name last. A PointType outside 1 to 10
		// adds an empty path.
		List<String> resultList = new ArrayList<String>();
		resultList.add(getVoice("qianfang", Voice));
		resultList.add(getVoice("100", Voice));
		resultList.add(getVoice("mi", Voice));
		resultList.add(getVoice("you", Voice));
		resultList.add(getVoice("luxianshang", Voice));
		resultList.add(getVoice("last", Voice));
		resultList.add(getPointVoice(PointType, Voice));
		return resultList;
	}
	
	// 断点下一个隔100米
	public static List<String> getPointAhead100WithNext(int PointType,double afterMile, int Voice) {
		List<String> resultList = new ArrayList<String>();
		resultList.addAll(getPointAhead100Source(PointType, Voice));
	    resultList.add(getVoice("next", Voice));
	    resultList.add(getVoice("junin", Voice));
		resultList.addAll(getNextPointLength(afterMile, Voice));
        return resultList;
    }
	
	// 开始跑步
	public static String getRunStart(int Voice) {
		return getVoice("run_start", Voice);
	}
	// 停止跑步
	public static String getRunStop(int Voice) {
		return getVoice("run_stop", Voice);
	}
	
	//暂停
	public static String getPause(int Voice) {
		return getVoice("run_pause", Voice);
	}
	
	//恢复
	public static String getResume(int Voice) {
		return getVoice("run_resume", Voice);
	}
	
	// 报文跑步当前数据
	public static List<String> getCurrLength(int currMile, int currTime,
			String currPace, String currAvgPace, int Voice) {
		List<String> resultList = new ArrayList<String>();
		resultList.add(getVoice("run_curr", Voice));
		int temp;
		// Converts metres to whole kilometres by integer division. 23500 gives 23, spoken as the
		// 20 clip then the 3 clip; 20000 gives only the 20 clip; 800 gives the 0 clip. getTens
		// covers 1 to 10 only, so 110 km or more adds an empty path.
		currMile=currMile/1000;
		if (currMile >= 10) {
			temp = currMile / 10;
			resultList.add(getTens(temp, Voice));
			temp = currMile % 10;
			if (temp > 0) {
				resultList.add(getNum(temp, Voice));
			}
		} else {
			resultList.add(getNum(currMile, Voice));
		}
		resultList.add(getVoice("km", Voice));
		resultList.add(getVoice("use_time", Voice));
		resultList.addAll(getTimeSource(currTime, Voice));
		resultList.addAll(getPace(currPace, Voice));
		resultList.addAll(getAvgPace(currAvgPace, Voice));
		// currMile is already whole kilometres here, so multiplying by 1000 gives getCheerVoice
		// the metres it divides back down: 23500 became 23, which becomes 23000, which becomes 23
		// again.
		resultList.add(getCheerVoice(Voice, currMile*1000));
		return resultList;
	}

	// 开始跑步语
	public static String getRunSet(int Voice) {
		return getCheerVoice(Voice);
	}
	
	//激励语获取
	public static String getCheerVoice(int Voice) {
		String cheerVoice = "";
		// nextInt(10) yields 0 to 9, so any clip from cheer_0 to cheer_9 can be chosen.
		int tempInt = new Random().nextInt(10);
		if (Voice == 0) {
			cheerVoice = "run_voice/wumei/cheer_" + tempInt + ".mp3";
		} else if (Voice == 1) {
			cheerVoice = "run_voice/sunny/cheer_" + tempInt + ".mp3";
		} else {
			cheerVoice = "run_voice/mengda/cheer_" + tempInt + ".mp3";
		}
		return cheerVoice;
	}
	
	public static String getCheerVoice(int Voice,int currMile) {
		String cheerVoice = "";
		int tempInt;
		// Multiples of 10 km draw from 10 clips, other multiples of 5 km draw from 8, and
		// everything else draws from 6. 0 km fails the >= guards and gets 6. The 10 test must stay
		// first because 10, 20 and so on are also multiples of 5.
		currMile = currMile/1000;
		if (currMile >= 10 && currMile % 10 == 0) {
			tempInt = new Random().nextInt(10);
		} else if (currMile >= 5 && currMile % 5 == 0) {
			tempInt = new Random().nextInt(8);
		} else {
			tempInt = new Random().nextInt(6);
		}
		if (Voice == 0) {
			cheerVoice = "run_voice/wumei/cheer_" + tempInt + ".mp3";
		} else if (Voice == 1) {
			cheerVoice = "run_voice/sunny/cheer_" + tempInt + ".mp3";
		} else {
			cheerVoice = "run_voice/mengda/cheer_" + tempInt + ".mp3";
		}
		return cheerVoice;
	}
	
	// 用时资源
	private static List<String> getTimeSource(int currTime, int Voice) {
		List<String> resultList = new ArrayList<String>();
		int temp;

		// currTime is in seconds and is split into hours, minutes and seconds. A part that is zero
		// adds no clips, so 0 seconds gives an empty list. 3725 gives 1 hour, 2 minutes and 5
		// seconds; 45 minutes gives the 40 and 5 clips before minute.
		temp = currTime / 3600;
		if (temp > 0) {
			if (temp / 10 > 0) {
				resultList.add(getTens(temp / 10, Voice));
			}
			if (temp < 10 || temp % 10 != 0) {
				resultList.add(getNum(temp % 10, Voice));
			}
			resultList.add(getVoice("hour", Voice));
		}

		temp = (currTime % 3600) / 60;
		if (temp > 0) {
			if (temp / 10 > 0) {
				resultList.add(getTens(temp / 10, Voice));
			}
			if (temp % 10 != 0) {
				resultList.add(getNum(temp % 10, Voice));
			}
			resultList.add(getVoice("minute", Voice));
		}

		temp = currTime % 60;
		if (temp > 0) {
			if (temp / 10 > 0) {
				resultList.add(getTens(temp / 10, Voice));
			}
			if (temp % 10 != 0) {
				resultList.add(getNum(temp % 10, Voice));
			}
			resultList.add(getVoice("second", Voice));
		}

		return resultList;
	}
	
	// 获取平均配速资源
	private static List<String> getAvgPace(String currAvgPace, int Voice) {
		List<String> resultList = new ArrayList<String>();

		resultList.add(getVoice("avg", Voice));
		resultList.add(getVoice("peisu", Voice));

		// Pace text is read as minutes before the ′ mark and seconds between ′ and ″, so 5′07″
		// gives 5 and 7.
		int mMinute = getMinute(currAvgPace);
		int mSecond = getSecond(currAvgPace);

		resultList.addAll(getTimeVoice(mMinute, mSecond, Voice));
		return resultList;
	}

	// 获取本公里配速资源
	private static List<String> getPace(String currPace, int Voice) {
		List<String> resultList = new ArrayList<String>();

		resultList.add(getVoice("ben", Voice));
		resultList.add(getVoice("km", Voice));
		resultList.add(getVoice("peisu", Voice));
		
		int mMinute = getMinute(currPace);
		int mSecond = getSecond(currPace);

		resultList.addAll(getTimeVoice(mMinute, mSecond, Voice));
		return resultList;
	}
	
	// 获取时间自拼
	private static List<String> getTimeVoice(int minute, int second, int Voice) {
		List<String> resultList = new ArrayList<String>();
		int temp;
		if (minute != 0) {
			// Above 100, the 100 clip comes first, then tens and ones, with a 0 clip filling an
			// empty tens place: 125 gives 100, 20, 5; 105 gives 100, 0, 5; 150 gives 100, 50.
			// Exactly 100 takes the else branch, where getTens(10) returns the 100 clip.
			if (minute > 100) {
				resultList.add(getVoice("100", Voice));
				temp = minute / 10 % 10;
				if (temp != 0) {
					resultList.add(getTens(temp, Voice));
				}
				if (minute % 10 != 0) {
					if (temp == 0) {
						resultList.add(getVoice("0", Voice));
					}
					resultList.add(getNum(minute % 10, Voice));
				}
			} else {
				if (minute >= 10) {
					resultList.add(getTens(minute / 10, Voice));
				}
				if (minute % 10 != 0) {
					resultList.add(getNum(minute % 10, Voice));
				}
			}
			resultList.add(getVoice("minute", Voice));
		} else {
			resultList.add(getVoice("0", Voice));
			resultList.add(getVoice("minute", Voice));
		}

		if (second == 0) {
			resultList.add(getVoice("0", Voice));
		} else {
			if (second >= 10) {
				resultList.add(getTens(second / 10, Voice));
			}
			if (second % 10 != 0) {
				resultList.add(getNum(second % 10, Voice));
			}
		}
		resultList.add(getVoice("second", Voice));
		return resultList;
	}
	
	private static int getSecond(String avgPace) {
		int result = 0;
		int fenIdx;
		int miaoIdx;
			// Takes the text between the ′ and ″ marks: 5′07″ gives 07, which parses as 7. If ″ is
			// missing, miaoIdx is -1, substring throws inside the try, and 0 is returned.
			fenIdx = avgPace.indexOf("′");
			miaoIdx = avgPace.indexOf("″");
			try {
				result = Integer.parseInt(avgPace.substring(fenIdx + 1, miaoIdx));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		
	}

	private static int getMinute(String avgPace) {
		int result = 0;
		int fenIdx;
		// With no ′ mark, substring(0, -1) throws inside the try, so the trace is printed and 0 is
		// returned. A null string throws from indexOf before the try.
		fenIdx = avgPace.indexOf("′");
		try {
			result = Integer.parseInt(avgPace.substring(0, fenIdx));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 前方100米有某断点
	private static List<String> getPointAhead100Source(int PointType, int Voice) {
		List<String> resultList = new ArrayList<String>();
		resultList.add(getVoice("qianfang", Voice));
		resultList.add(getVoice("100", Voice));
		resultList.add(getVoice("mi", Voice));
		resultList.add(getVoice("you", Voice));
		resultList.add(getPointVoice(PointType, Voice));
		return resultList;
	}

	// 获取断点名称
	private static String getPointVoice(int PointType, int Voice) {
		// PointType 1 to 10 selects a point clip; any other value returns an empty string.
		String type = "";
		switch (PointType) {
		case 1:
			type = getVoice("jishidian", Voice);
			break;
		case 2:
			type = getVoice("bujidian", Voice);
			break;
		case 3:
			type = getVoice("yiliaodian", Voice);
			break;
		case 4:
			type = getVoice("hangdian", Voice);
			break;
		case 5:
			type = getVoice("yingdi", Voice);
			break;
		case 6:
			type = getVoice("guanzhongxi", Voice);
			break;
		case 7:
			type = getVoice("weishengjian", Voice);
			break;
		case 8:
			type = getVoice("chaoshi", Voice);
			break;
		case 9:
			type = getVoice("shuiyuan", Voice);
			break;
		case 10:
			type = getVoice("weixianqu", Voice);
			break;
		default:
			break;
		}
		return type;
	}
	
	// 获取下一个点位置资源

	private static List<String> getNextPointLength(double mile, int Voice) {
		List<String> resultList = new ArrayList<String>();
		// 单位是米
		if (mile >= 10000) {
			resultList.add(getTens(1, Voice));
			resultList.add(getUnit(2, Voice));
			resultList.add(getVoice("yishang", Voice));
		} else {
			// Below 10 km this speaks the whole-kilometre digit. If the remainder within the
			// kilometre is positive, it adds the dian clip and the hundreds digit, then km. 2500
			// gives 2, dian, 5, km; 3000 gives 3, km; 2050 gives 2, dian, 0, km, because 50 / 100
			// is 0.
			int temp = (int) (mile / 100);
				resultList.add(getNum(temp / 10, Voice));
			if (mile % 1000 > 0) {
				resultList.add(getVoice("dian", Voice));
				resultList.add(getNum((int) (mile % 1000) / 100, Voice));
			}
			resultList.add(getUnit(2, Voice));
		}
		return resultList;
	}

	/**
	 * Returns the tens clip for 1 to 10, which is 10 to 100; any other value gives an empty
	 * string.
	 */
	private static String getTens(int ten, int Voice) {
		String descVoice = "";
		switch (ten) {
		case 1:
			descVoice = getVoice("10", Voice);
			break;
		case 2:
			descVoice = getVoice("20", Voice);
			break;
		case 3:
			descVoice = getVoice("30", Voice);
			break;
		case 4:
			descVoice = getVoice("40", Voice);
			break;
		case 5:
			descVoice = getVoice("50", Voice);
			break;
		case 6:
			descVoice = getVoice("60", Voice);
			break;
		case 7:
			descVoice = getVoice("70", Voice);
			break;
		case 8:
			descVoice = getVoice("80", Voice);
			break;
		case 9:
			descVoice = getVoice("90", Voice);
			break;
		case 10:
			descVoice = getVoice("100", Voice);
			break;
		}
		return descVoice;
	}

	private static String getUnit(int unit, int Voice) {
		String descVoice = "";
		switch (unit) {
		case 1:
			descVoice = getVoice("mi", Voice);
			break;
		case 2:
			descVoice = getVoice("km", Voice);
			break;
		}
		return descVoice;
	}

	/**
	 * Handles single digits 0 to 9 only; a value such as 10 gives an empty string, so the callers
	 * here pass ones digits.
	 */
	private static String getNum(int num, int Voice) {
		String descVoice = "";
		switch (num) {
		case 0:
			descVoice = getVoice("0", Voice);
			break;
		case 1:
			descVoice = getVoice("1", Voice);
			break;
		case 2:
			descVoice = getVoice("2", Voice);
			break;
		case 3:
			descVoice = getVoice("3", Voice);
			break;
		case 4:
			descVoice = getVoice("4", Voice);
			break;
		case 5:
			descVoice = getVoice("5", Voice);
			break;
		case 6:
			descVoice = getVoice("6", Voice);
			break;
		case 7:
			descVoice = getVoice("7", Voice);
			break;
		case 8:
			descVoice = getVoice("8", Voice);
			break;
		case 9:
			descVoice = getVoice("9", Voice);
			break;
		}
		return descVoice;
	}


	// 获取语音资源
	public static String getVoice(String type, int Voice) {
		// Voice 0 and 1 each pick their own folder. Every other value, including the default 2
		// used by callers, picks the mengda folder. getVoice("km", 1) gives
		// run_voice/sunny/km.mp3.
		String resultStr = "";
		if (Voice == 0) {
			resultStr = "run_voice/wumei/" + type + ".mp3";
		} else if (Voice == 1) {
			resultStr = "run_voice/sunny/" + type + ".mp3";
		} else {
			resultStr = "run_voice/mengda/" + type + ".mp3";
		}
		return resultStr;
	}
	
	//合成语音接口，直接返回byteBuffer
	public static ByteBuffer getAudioData(List<String> fileList) {
		// Any exception, including one from a null list, is printed and null is returned, so
		// callers must handle null.
		ByteBuffer byteBuffer = null;
		try {
			byteBuffer = getAudioData(fileList.toArray(new String[fileList.size()]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteBuffer;
	}
	public static ByteBuffer getAudioData(String... fileName) throws Exception {
		ByteBuffer byteArr = null;
	 // A single file is returned byte for byte with its own header. An empty array takes the merge
	 // branch and yields only a 44-byte header with sample rate 0.
	 if(fileName.length==1){//单个音频文件
		 byteArr = VoiceDataUtil.getAudioSingleData(fileName[0]); 
	     }else{
	    	
	    	 AssetFileDescriptor temp1;
	    	 long size =0;
	    	 int RECORDER_SAMPLERATE = 0;
	    	 ByteArrayBuffer tempB = new ByteArrayBuffer(4096);
	    	 DataInputStream[] mergeFilesStream = null;
				try {
					mergeFilesStream = new DataInputStream[fileName.length];
					long[] sizes = new long[mergeFilesStream.length];			
					for (int i = 0; i < mergeFilesStream.length; i++) {
						// This first pass opens a descriptor only to measure each asset; openFd
						// works only for assets stored uncompressed.
						temp1 = AppContext.getInstance().getAssets().openFd(fileName[i]);
						// Sample count per file: a 88244-byte asset has 44100 samples. size sums
						// the data bytes of all files.
						sizes[i] = (temp1.getLength() - 44) / 2;
						size += temp1.getLength() - 44;
						temp1.close();
					}				
					Log.e("TTT", "-------->1");				
					for (int i = 0; i < mergeFilesStream.length; i++) {
						mergeFilesStream[i] = new DataInputStream(new BufferedInputStream(AppContext.getInstance().getAssets().open(fileName[i])));
						// Assumes the canonical 44-byte header. The first file skips to offset 24,
						// reads the little-endian sample rate, then skips 16 more to reach the
						// data at 44. Later files skip the whole header, and their own rates are
						// never read.
						if (i == 0) {
							mergeFilesStream[i].skip(24);						
							byte[] sampleRt = new byte[4];
							mergeFilesStream[i].read(sampleRt);
							ByteBuffer bbInt = ByteBuffer.wrap(sampleRt).order(ByteOrder.LITTLE_ENDIAN);
							RECORDER_SAMPLERATE = bbInt.getInt();
							mergeFilesStream[i].skip(16);
						} else {
							mergeFilesStream[i].skip(44);
						}
						
					}
					Log.e("TTT", "-------->2");				
					for (int j = 0; j < mergeFilesStream.length; j++) {
						// Iterations with i below 64 read nothing. Each file therefore contributes
						// its first sizes[j] − 64 samples, and its last 64 are left unread: 44100
						// samples give 44036, which is 88072 bytes.
						for (int i = 0; i < (int) sizes[j]; i++) {
							if (i >= 64) {
								// A file shorter than its measured length just stops adding bytes;
								// the EOFException is ignored and the loop carries on.
								try {
									byte[] dataBytes = new byte[2];									
									dataBytes[0] = mergeFilesStream[j].readByte();
									dataBytes[1] = mergeFilesStream[j].readByte();
									// Each sample is decoded little-endian, divided and then
									// multiplied by the same constant as a float, cast back to
									// short and written low byte first.
									short dataInShort = ByteBuffer.wrap(dataBytes).order(ByteOrder.LITTLE_ENDIAN).getShort();
									float dataInFloat = (float) dataInShort / 37268.0f;
									short outputSample = (short) (dataInFloat * 37268.0f);
									byte[] dataFin = { (byte) (outputSample & 0xFF), (byte) ((outputSample >> 8) & 0xFF) };
									tempB.append(dataFin, 0, dataFin.length);
								} catch (EOFException eofe) {
								}
							}
						}
					}
					for (int i = 0; i < mergeFilesStream.length; i++) {
						mergeFilesStream[i].close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
				Log.e("TTT", "-------->3");							
				// The header describes mono 16-bit samples at the first file's rate, so byteRate
				// is rate × 2: 16000 Hz gives 32000. totalDataLen adds the 36 header bytes that
				// follow the RIFF size field, so 88072 data bytes give 88108.
				long longSampleRate = RECORDER_SAMPLERATE;
				long channels = 1;
				long byteRate = 16 * RECORDER_SAMPLERATE * channels / 8;
				long totalAudioLen = 0;
				long totalDataLen;
				totalAudioLen = tempB.length();
				totalDataLen = totalAudioLen + 36;
				
				byte[] qPcmHeader = new byte[44];
				// RIFF类型块
				qPcmHeader[0] = 'R';
				qPcmHeader[1] = 'I';
				qPcmHeader[2] = 'F';
				qPcmHeader[3] = 'F';
				// 文件总长度
				qPcmHeader[4] = (byte) (totalDataLen & 0xff);
				qPcmHeader[5] = (byte) ((totalDataLen >> 8) & 0xff);
				qPcmHeader[6] = (byte) ((totalDataLen >> 16) & 0xff);
				qPcmHeader[7] = (byte) ((totalDataLen >> 24) & 0xff);
				// WAVE类型
				qPcmHeader[8] = 'W';
				qPcmHeader[9] = 'A';
				qPcmHeader[10] = 'V';
				qPcmHeader[11] = 'E';
				// FMT类型块
				qPcmHeader[12] = 'f';
				qPcmHeader[13] = 'm';
				qPcmHeader[14] = 't';
				qPcmHeader[15] = ' ';
				// FMT块长度，一般为 10H
				qPcmHeader[16] = (byte) 0x10;
				qPcmHeader[17] = 0x00;
				qPcmHeader[18] = 0x00;
				qPcmHeader[19] = 0x00;
				// 编码方法，一般为 01H
				qPcmHeader[20] = (byte) 1;
				qPcmHeader[21] = (byte) 0;
				// 声道数目，1显示单声道
				qPcmHeader[22] = (byte) channels;
				qPcmHeader[23] = 0;
				// 采样频率，如8KHz为1f40H
				qPcmHeader[24] = (byte) (longSampleRate & 0xff);
				qPcmHeader[25] = (byte) ((longSampleRate >> 8) & 0xff);
				qPcmHeader[26] = (byte) ((longSampleRate >> 16) & 0xff);
				qPcmHeader[27] = (byte) ((longSampleRate >> 24) & 0xff);
				// 每秒多少字节，如果按 8位采样，每个采样点1字节，则为 8位采样*8KHz=64kbps，
				// 对应的值节点应该是40H,1F,00,00，但是通常存入的是80H，3E,00,00
				qPcmHeader[28] = (byte) (byteRate & 0xff);
				qPcmHeader[29] = (byte) ((byteRate >> 8) & 0xff);
				qPcmHeader[30] = (byte) ((byteRate >> 16) & 0xff);
				qPcmHeader[31] = (byte) ((byteRate >> 24) & 0xff);
				// 每采样点占字节数=通道数×每次采样得到的样本位数/8采样
				qPcmHeader[32] = (byte) (1 * 16 / 8);
				qPcmHeader[33] = 0x00;
				// 每个采样点的位数
				qPcmHeader[34] = (byte) 16;
				qPcmHeader[35] = 0x00;
				// 数据类型块
				qPcmHeader[36] = 'd';
				qPcmHeader[37] = 'a';
				qPcmHeader[38] = 't';
				qPcmHeader[39] = 'a';
				// 数据部分长度
				qPcmHeader[40] = (byte) (totalAudioLen & 0xff);
				qPcmHeader[41] = (byte) ((totalAudioLen >> 8) & 0xff);
				qPcmHeader[42] = (byte) ((totalAudioLen >> 16) & 0xff);
				qPcmHeader[43] = (byte) ((totalAudioLen >> 24) & 0xff);
				// Writes the header, then the samples; flip sets position 0 and the limit to the
				// written length, so readers see the whole WAV.
				byteArr = ByteBuffer.allocate(44 + tempB.length());
				byteArr.put(qPcmHeader);
				byteArr.put(tempB.toByteArray());
				((Buffer) byteArr).flip();
	    	 }
	    	
			return byteArr;		
	}
	/**
	 * Reads the whole asset into memory, sized by the descriptor's length, and closes both the
	 * descriptor and the stream before the buffer is flipped for reading.
	 */
	private static ByteBuffer getAudioSingleData(String fileName) throws Exception {
		AssetFileDescriptor temp = AppContext.getInstance().getAssets().openFd(fileName);
		byte[] sampleRt = new byte[(int)temp.getLength()];		
		DataInputStream mf = new DataInputStream(new BufferedInputStream(AppContext.getInstance().getAssets().open(fileName)));
		mf.read(sampleRt);		
		mf.close();
		ByteBuffer byteArr = ByteBuffer.allocate(((int)temp.getLength()));
		temp.close();
		byteArr.put(sampleRt);
		((Buffer) byteArr).flip();
		return byteArr;
	}	
}
