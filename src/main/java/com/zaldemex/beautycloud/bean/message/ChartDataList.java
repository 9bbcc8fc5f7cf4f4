package com.zaldemex.beautycloud.bean.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one chat, kept as one object so the whole conversation is saved and read back
 * at once.
 */
public class ChartDataList implements Serializable {
    private List<ChartData> chartDataList = new ArrayList<ChartData>();

    public List<ChartData> getChartDataList() {
        return chartDataList;
    }

    public void setChartDataList(List<ChartData> chartDataList) {
        this.chartDataList = chartDataList;
    }
}
