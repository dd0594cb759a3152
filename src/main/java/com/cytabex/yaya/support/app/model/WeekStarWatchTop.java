/*
 * A list response of Star entries that adds nothing to ResponseList.
 */
package com.cytabex.yaya.support.app.model;

public class WeekStarWatchTop extends ResponseList<Star> {
}
