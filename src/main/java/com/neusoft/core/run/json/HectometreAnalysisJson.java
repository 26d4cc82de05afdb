package com.neusoft.core.run.json;

/**
 * 百米分析的上传数据, 由 RunUtil 从 HectometreAnalysis 构建
 */
public class HectometreAnalysisJson {

	public double longitude;
	public double latitude;
	/** 距起点的距离(米) */
	public int distanceToOrigin;
	/** 用时(秒) */
	public float timeCost;
	/** 时间戳 */
	public long time;
	/** 步数 */
	public float stepCount;
	/** 步幅(米) */
	public double stepStride;
	/** 步频(步/分) */
	public double stepFrequency;
	/** 分段状态, 3 为无效分段 */
	public int status;
}
