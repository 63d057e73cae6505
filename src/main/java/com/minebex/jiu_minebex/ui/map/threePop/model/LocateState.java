/*
 * Three distinct int constants mark the locating, failed and succeeded states; the empty State
 * annotation is kept only in source, so it adds no runtime check.
 */
package com.minebex.jiu_minebex.ui.map.threePop.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定位状态，定位中，定位失败，定位成功
 */
public class LocateState {
    public static final int LOCATING = 123;
    public static final int FAILURE = 321;
    public static final int SUCCESS = 132;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

}
