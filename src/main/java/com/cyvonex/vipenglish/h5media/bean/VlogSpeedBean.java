/*
 * Each choice pairs a label shown to the user with the rate passed to the player. In a list,
 * exactly one entry is meant to have isSelect set.
 */
package com.cyvonex.vipenglish.h5media.bean;

/**
 * A play speed choice of the vlog player: label, rate and whether it is the one selected.
 */
public class VlogSpeedBean {
    public String name;
    public float speed;
    public boolean isSelect;

    public VlogSpeedBean(String name, float speed, boolean isSelect) {
        this.name = name;
        this.speed = speed;
        this.isSelect = isSelect;
    }
}
