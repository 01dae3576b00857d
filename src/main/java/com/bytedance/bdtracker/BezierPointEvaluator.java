/*
 * Animator evaluator that moves a Point along a quadratic Bezier curve from the start value to the
 * end value, bent toward one fixed control point.
 */
package com.bytedance.bdtracker;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class BezierPointEvaluator implements TypeEvaluator<Point> {
    private Point controlPoint;  //二阶贝塞尔只需要一个控制点就行了
    public BezierPointEvaluator(Point controlPoint) {
        this.controlPoint = controlPoint;   //获得控制点
    }

    @Override
    public Point evaluate(float t, Point startValue, Point endValue) {
        // Weights (1-t)^2, 2t(1-t) and t^2 sum to 1; at t = 0.5 they are 0.25, 0.5 and 0.25, and
        // the int casts truncate toward zero.
        float oneMinusT = 1.0f -t;
        float startWeight = oneMinusT * oneMinusT;
        float controlWeight =  2.0F * t * oneMinusT;
        float endWeight =  t * t;
        int x = (int) (startWeight * startValue.x + controlWeight * controlPoint.x+ endWeight * endValue.x);
        int y = (int) (startWeight * startValue.y + controlWeight  * controlPoint.y +  endWeight * endValue.y);
        return new Point(x,y);
    }
}
