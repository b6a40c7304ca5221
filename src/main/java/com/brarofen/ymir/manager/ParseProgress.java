/*
 * Turns a shrinking count of remaining tasks into a percentage that never goes backwards. When the
 * real value offers no gain, it creeps upward over time, up to 95.
 */
package com.brarofen.ymir.manager;

public class ParseProgress {
    private int maxTaskCount = 0;
    private int currentTaskCount = 0;
    private long preFakeTime = 0;
    private int progress = 0;


    public void reset(){
        maxTaskCount = 0;
        currentTaskCount = 0;
        progress = 0;
    }

    public void setTaskCount(int value){
        currentTaskCount = value;
        if(maxTaskCount < value){
            maxTaskCount = value;
        }
    }

    public int getProgress(){
        if(maxTaskCount > 0 && currentTaskCount < maxTaskCount){
            // Progress is the share of the peak count already finished: a peak of 40 with 10 left
            // gives 30*100/40 = 75.
            int real = (maxTaskCount - currentTaskCount) * 100 / maxTaskCount;
            if(real >= progress){
                progress = real;
                return progress;
            }
        }

        return fakeProgress();
    }

    private int fakeProgress(){
        long cur = System.currentTimeMillis();
        // The wait grows one second per ten points: at 0–9 it is 1 s, at 50–59 it is 6 s. reset
        // leaves preFakeTime unchanged.
        int waitTime = (progress / 10 + 1) * 1 * 1000;

        if(cur > (preFakeTime + waitTime)){
            preFakeTime = cur;
            if(progress < 95){
                progress ++;
            }
        }

        return progress;
    }
}
