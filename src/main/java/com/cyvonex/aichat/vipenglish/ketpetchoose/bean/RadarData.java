/*
 * Keeps the given list by reference, so later changes to that list show in the data set.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.bean;

import java.util.List;

/**
 * One data set of the radar chart: a score per vertex, in vertex order.
 */
public class RadarData {
    public final List<Integer> value;

    public RadarData(List<Integer> value) {
        this.value = value;
    }
}
