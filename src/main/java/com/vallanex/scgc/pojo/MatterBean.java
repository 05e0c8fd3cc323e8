package com.vallanex.scgc.pojo;

/**
 * A material entry. HomeItemFragment only names it as a list type and never fills it.
 */
public class MatterBean {
}
