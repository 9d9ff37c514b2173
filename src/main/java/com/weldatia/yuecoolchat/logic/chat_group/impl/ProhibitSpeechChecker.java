/*
 * Rate-limits sending by counting sends inside a window that opens at the first send. On the third
 * send within TIME_INTERVAL it sets prohibit, notifies the observer and starts a per-second
 * countdown on an Android Handler. Each observer call carries int[]{type, value}, where value is
 * the seconds left for countdown notices and -1 otherwise. When the countdown ends, the window
 * state resets and an unprohibit notice follows.
 */
package com.weldatia.yuecoolchat.logic.chat_group.impl;

import android.os.Handler;

import java.util.Observer;

/**
 * 禁言“检查”专用类：主要用于在用户发送消息的时候进行此检查，如果触发了禁言条件，
 * 本类则会通过Observer回调通知相关观察者。
 * 要添加通知对象，请手动调用setProhibitObserver()即可。<br>
 * <br>
 * 禁言规则为：TIME_INTERVAL时间内发言达到MAX_SEND_COUNT条，则当前用户被禁言，
 * 并开始AUTO_PROHIBIT_COUNTER_COUNT秒的倒计时，倒计时结束后自动解禁。
 */
public class ProhibitSpeechChecker {
    public final static int MAX_SEND_COUNT = 3;
    public final static int TIME_INTERVAL = 6000;// 时间间隔：6秒
    public final static int AUTO_PROHIBIT_DELAY_TIME_WITH_MILLISECOND = 1000;// 单位：毫秒
    public final static int AUTO_PROHIBIT_COUNTER_COUNT = 30;

    /**
     * 默认的时间戳初始值。
     */
    private final static int DEFAULT_INIT_TIMESTAMP = 0;
    /**
     * 观察者消息类型之现在开始禁言通知。
     */
    public final static int OBSERVER_NOTIFY_TYPE_PROHIBITNOW = 0;
    /**
     * 观察者消息类型之自动解禁通知。
     */
    public final static int OBSERVER_NOTIFY_TYPE_UNPROHIBITNOW = 1;
    /**
     * 观察者消息类型之自动解禁定时器开始后当前剩余时间通知。
     */
    public final static int OBSERVER_NOTIFY_TYPE_PROHOBITREMAIN = 2;
    /**
     * 最近一次检查点的发送时间。
     */
    private long lastSendTime = 0;
    /**
     * 在一个检查点的最近时间内，发送次数的累计。
     */
    private int accumulateCount = 0;
    private boolean prohibit = false;

    /**
     * 观察者
     */
    private Observer prohibitObserver = null;

    private String logTAG = "";

    public ProhibitSpeechChecker(String logTAG_ForSubclass) {
        this.logTAG = logTAG_ForSubclass;
    }

    public Observer getProhibitObserver() {
        return prohibitObserver;
    }

    public void setProhibitObserver(Observer prohibitObserver) {
        this.prohibitObserver = prohibitObserver;
    }

    public void updateForSend() {
        // 记录最新发送的时间点
        long currentTimestamp = System.currentTimeMillis();
        System.out.println("[" + logTAG + "]》》【禁言[检查]程序运行中】标识更新[前]，prohibit=" + prohibit + ", lastSendTime=" + lastSendTime + ", currentTimestamp=" + currentTimestamp + ", 时间差：" + (currentTimestamp - lastSendTime) + ", accumulateCount=" + accumulateCount);
        // A lastSendTime of 0 means no window is open; runOver also sets it back to 0.
        if (lastSendTime == 0) {
            lastSendTime = System.currentTimeMillis();
            accumulateCount = 1;
        } else if ((currentTimestamp - lastSendTime) > TIME_INTERVAL) {
            lastSendTime = System.currentTimeMillis();
            accumulateCount = 1;
            prohibit = false;
        } else if ((currentTimestamp - lastSendTime) <= TIME_INTERVAL) {
            // With MAX_SEND_COUNT 3, sends at 0 ms and 2000 ms leave the count at 2, so a send at
            // 4000 ms trips the limit.
            if (accumulateCount >= (MAX_SEND_COUNT - 1)) {
                // 通知观察者开始禁言
                notifyProhibitNow();
                prohibit = true;

                // 启动自动解禁倒计时定时器
                new DelayedHandler() {

                    // runOver resets the window so that the next send starts fresh at count 1.
                    @Override
                    protected void runOver() {
                        System.out.println("[" + logTAG + "]【禁言自动解禁程序运行中】已经解禁了（交给界面处理之！）....");

                        // 重置其它标识
                        lastSendTime = 0;
                        accumulateCount = 0;
                        prohibit = false;

                        // 通知观察者自动解禁
                        notifyUnprohibitNow();
                    }
                };
            } else {
                accumulateCount++;
            }
        }
        System.out.println("[" + logTAG + "]》》【禁言[检查]程序运行中】标识更新[后]，prohibit=" + prohibit + ", lastSendTime=" + lastSendTime + ", accumulateCount=" + accumulateCount);
    }

    public boolean isProhibit() {
        return prohibit;
    }

    private void notifyProhibitNow() {
        System.out.println("[" + logTAG + "]【禁言[检查]程序运行中】您已被禁言了，禁言自动启动程序马上启动！");

        if (prohibitObserver != null) {
            // The observer receives null as the Observable argument.
            prohibitObserver.update(null, new int[]{OBSERVER_NOTIFY_TYPE_PROHIBITNOW, -1});
        }
    }

    private void notifyUnprohibitNow() {
        System.out.println("[" + logTAG + "]【禁言[检查]程序运行中】禁言已经解除了！");

        if (prohibitObserver != null) {
            prohibitObserver.update(null, new int[]{OBSERVER_NOTIFY_TYPE_UNPROHIBITNOW, -1});
        }
    }

    /**
     * @param remainSec 剩余的秒数
     */
    protected void notifyProhobitRemain(int remainSec) {
        System.out.println("[" + logTAG + "]【禁言自动解禁程序运行中】当前解禁倒计时：" + remainSec);

        if (prohibitObserver != null) {
            prohibitObserver.update(null, new int[]{OBSERVER_NOTIFY_TYPE_PROHOBITREMAIN, remainSec});
        }
    }

    /**
     * 禁言时的倒计时和通知对象。
     */
    private abstract class DelayedHandler extends Handler {
        private int counter = AUTO_PROHIBIT_COUNTER_COUNT;
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The counter starts at 30. Ticks at 1 s through 30 s report 29 down to 0, and the
                // tick at 31 s calls runOver, so the ban lasts about 31 seconds.
                if (counter > 0) {
                    counter--;
                    notifyProhobitRemain(counter);
                    postDelayed(runnable, AUTO_PROHIBIT_DELAY_TIME_WITH_MILLISECOND);
                } else {
                    runOver();
                }
            }
        };

        /**
         * The no-argument Handler binds to the calling thread's Looper, so updateForSend must run
         * on a Looper thread when the limit trips.
         */
        public DelayedHandler() {
            this.postDelayed(runnable, AUTO_PROHIBIT_DELAY_TIME_WITH_MILLISECOND);
        }

        public void stop() {
            // Cancels the pending tick, which ends the countdown without calling runOver.
            this.removeCallbacks(runnable);
        }

        protected abstract void runOver();
    }

}
