/*
 * Counts a CircleProgressView down from 100 to 0 in steps of one on the thread that runs it,
 * sleeping totalTime/100 ms between steps.
 */
package com.minebex.jiu_minebex.nx_view;

final class CountDownRunnable implements Runnable {
    private  long totalTime = 2000;
    private CircleProgressView circleProgressView;
    public CountDownRunnable(CircleProgressView circleProgressView,long totalTime) {
        this.circleProgressView = circleProgressView;
        this.totalTime = totalTime;
    }
    @Override
    public final void run() {
        int goalAlpha = 0;
        //每一步的间隔时间
        long sleepTime = (totalTime / 100);
        //重置轮盘数
        circleProgressView.invalidate(100);
        // With 100 steps, a totalTime of 2000 sleeps 20 ms per step; below 100 ms the integer
        // division gives 0 and the steps run without pausing.
        while (circleProgressView.getCurrentAlpha() > goalAlpha) {
            //更新轮盘值
            circleProgressView.invalidate(circleProgressView.getCurrentAlpha() - 1);
            try {
                Thread.sleep(1 * sleepTime);
            } catch (Exception e) {
                // An interrupted or failed sleep is only printed, and the countdown keeps going.
                e.printStackTrace();
            }
        }
    }
}
