/*
 * A province with its cities, exposed through getters only; without setters, each field stays 0 or
 * null until filled from outside.
 */
package com.cytabex.yaya.support.app.model;

import java.util.List;

/**
 * 省份, read from the region.json asset with its cities.
 */
public class Region {

	/**
	 * 城市
	 */
	public static class State {
		private int id;
		private String name;
		private String shortName;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getShortName() {
			return shortName;
		}
	}

	private int id;
	private String name;
	private String shortName;
	private List<State> city;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	/**
	 * Returns the stored list itself, or null when never filled, so changes a caller makes reach
	 * this region.
	 */
	public List<State> getCity() {
		return city;
	}
}
