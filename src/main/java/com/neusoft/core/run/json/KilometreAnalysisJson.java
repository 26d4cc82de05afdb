package com.neusoft.core.run.json;

/**
 * 公里分析的上传数据, 由 RunUtil 从 KilometreAnalysis 构建
 */
public class KilometreAnalysisJson {

	public double longitude;
	public double latitude;
	/** 该公里结束处距起点的距离(米) */
	public float distanceToOrigin;
	/** 用时(秒) */
	public float timeCost;
	/** 步数 */
	public float stepCount;
	/** 步幅(米) */
	public double stepStride;
	/** 步频(步/分) */
	public double stepFrequency;
	/** 上升楼层 */
	public float floorsAscended;
	/** 下降楼层 */
	public float floorsDescended;
}
