/*
 * Serializable model holding a start and end string.
 */
package com.cytabex.yaya.support.app.model;

import java.io.Serializable;

public class ShowSlot extends Model implements Serializable {

	private static final long serialVersionUID = -8951039303407387123L;

	public String start;
	public String end;

}
