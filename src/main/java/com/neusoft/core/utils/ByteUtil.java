package com.neusoft.core.utils;

/**
 * 功能：基本类型与字节数组互转，低字节在前 (little-endian). getBytes and the bytes2 / byte2
 * methods use the same order, so packed data reads back as written.
 */
public class ByteUtil {

	/** int 转 4 字节 */
	public static byte[] getBytes(int data) {
		byte[] bytes = new byte[4];
		for (int i = 0; i < 4; i++) {
			bytes[i] = (byte) (data >> (8 * i));
		}
		return bytes;
	}

	/** long 转 8 字节 */
	private static byte[] longToBytes(long data) {
		byte[] bytes = new byte[8];
		for (int i = 0; i < 8; i++) {
			bytes[i] = (byte) (data >> (8 * i));
		}
		return bytes;
	}

	/** float 转 4 字节 */
	public static byte[] getBytes(float data) {
		return getBytes(Float.floatToIntBits(data));
	}

	/** double 转 8 字节 */
	public static byte[] getBytes(double data) {
		return longToBytes(Double.doubleToLongBits(data));
	}

	/** 4 字节转 int */
	public static int bytes2int(byte[] bytes) {
		int result = 0;
		for (int i = 0; i < 4; i++) {
			result |= (bytes[i] & 0xff) << (8 * i);
		}
		return result;
	}

	/** 8 字节转 long */
	private static long bytesToLong(byte[] bytes) {
		long result = 0;
		for (int i = 0; i < 8; i++) {
			result |= (bytes[i] & 0xffL) << (8 * i);
		}
		return result;
	}

	/** 4 字节转 float */
	public static float byte2float(byte[] bytes) {
		return Float.intBitsToFloat(bytes2int(bytes));
	}

	/** 8 字节转 double */
	public static double bytes2double(byte[] bytes) {
		return Double.longBitsToDouble(bytesToLong(bytes));
	}
}
