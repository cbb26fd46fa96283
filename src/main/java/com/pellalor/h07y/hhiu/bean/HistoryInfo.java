package com.pellalor.h07y.hhiu.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One beat of the bar: num is the beat index as a string, tone is 2 stressed, 1 normal, 3 silent.
 */
public class HistoryInfo extends LitePalSupport {
    public String num;
    public int tone;

    public void setNum(String num) {
        this.num = num;
    }

    public int getTone() {
        return tone;
    }

    public void setTone(int tone) {
        this.tone = tone;
    }
}
