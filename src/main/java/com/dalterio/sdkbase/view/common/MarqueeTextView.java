/*
 * Draws its own string over a TextView with a separate white Paint and moves it with a Handler
 * loop. Each message 0 adds speed to the x position, redraws, and queues the next step 10 ms
 * later, wrapping x back to 0 once it passes the view width plus text width plus mScrollWidth.
 * While no text is set, the loop only rechecks once a second. Attaching to a window starts the
 * loop, detaching stops it, and setText restarts it.
 */
package com.dalterio.sdkbase.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 基础MarqueeTextView，用于滚动显示文本
 */
public class MarqueeTextView extends TextView {

    private String mText;// 需要显示的文本
    private Paint mPaint;// 内容对应的画笔
    private float mTextY;// 文本对应Y坐标
    float mTextWidth;// 文本对应宽度
    float mCoordinateX;// 当前文本显示坐标
    int mScrollWidth;// 文本左边需要预留的空白距离
    /**
     * Pixels added per 10 ms step.
     */
    int speed = 1;// 文本滚动速度：px
    boolean mStopMarquee;// 滚动标示位，用于中断滚动
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                if (!mStopMarquee) {//当滚动未中断，则执行
                    if(TextUtils.isEmpty(mText)){//文本未赋值，则延时赋值滚动
                        // Rechecks once a second until setText supplies text.
                        sendEmptyMessageDelayed(0, 1000);
                    }else{//文本赋值后，执行滚动操作
                        setCurrentPosition(mCoordinateX + speed);
                        // Example: width 300, text width 100, mScrollWidth 0, speed 1: x climbs 0,
                        // 1, … 401 and then resets to 0, about 4 s per pass ignoring scheduling
                        // delay.
                        if (mCoordinateX > getWidth() + (mTextWidth + mScrollWidth)) {//达到终点效果时，复位文本到初始化位置
                            setCurrentPosition(0);
                        }
                        invalidate();
                        sendEmptyMessageDelayed(0, 10);
                    }
                }
            }
        }
    };

    public MarqueeTextView(Context context) {
        super(context, null);
        initPaint();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * 初始化画笔对象
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setStyle(Paint.Style.STROKE);// 绘制风格设置为描边
        mPaint.setColor(Color.WHITE);// 画笔颜色设置为白色
    }

    public int dip2px(float dipValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds: 10dp at density 2.0 gives 20.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        mStopMarquee = false;
        if (TextUtils.isEmpty(mText)) {
            mHandler.sendEmptyMessageDelayed(0, 1000);
        } else if (!mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, 10);// 重新挂载后继续滚动
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // 滚动停止
        mStopMarquee = true;
        // Removing queued steps as well as setting the flag means no step runs after detach.
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 文本赋值 接口
     */
    public void setText(String text) {
        mText = text;
        // Width comes from mPaint, not the TextView's own paint, matching how onDraw renders
        // mText.
        mTextWidth = mPaint.measureText(mText);
        // Pending steps are cleared before one fresh step is queued, so repeated calls never run
        // parallel loops; the x position is kept.
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        mHandler.sendEmptyMessageDelayed(0, 10);// 启动滚动
    }

    /**
     * 获取文本当前坐标
     */
    public float getCurrentPosition() {
        return mCoordinateX;
    }

    /**
     * 设置文本当前坐标
     */
    public void setCurrentPosition(float coordinateX) {
        mCoordinateX = coordinateX;
    }

    /**
     * 获取文本向左偏移量（即 ： 文本需要向左滚动的偏移量）
     */
    public int getScrollWidth() {
        return mScrollWidth;
    }

    /**
     * 设置文本向左偏移量（即 ： 文本需要向左滚动的偏移量）
     */
    public void setScrollWidth(int scrollWidth) {
        mScrollWidth = scrollWidth;
    }

    /**
     * 获取文本移动速度
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * 设置文本移动速度
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * 设置文本Y坐标
     */
    public void setTextY(float textY) {
        mTextY = textY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mText)) {
            // drawText treats mTextY as the baseline, so with the default 0 the text sits mostly
            // above the view's top unless setTextY is called; super.onDraw still draws the
            // TextView's own text underneath.
            canvas.drawText(mText, mCoordinateX, mTextY, mPaint);
        }
    }
}
