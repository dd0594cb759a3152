/*
 * Plain holder of a title, a double amount and an int addOrDecr, set through constructors or
 * setters. It overrides no parse method, so parsing leaves it unchanged, and constructors that
 * omit addOrDecr leave it at 0.
 */
package com.caltetia.yaya.common.bean;

public class BountyTypeNew extends BaseBean {
	private String 	title;
	private	double		num;
	private	int 	addOrDecr;

    public BountyTypeNew() {

    }

    public BountyTypeNew(String title, double num) {
        this.title = title;
        this.num = num;
    }

    public BountyTypeNew(String title, double num, int addOrDecr) {
      this.title = title;
      this.num = num;
      this.addOrDecr = addOrDecr;
    }

    public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public double getNum() {
		return num;
	}
	public void setNum(double num) {
		this.num = num;
	}
	public int getAddOrDecr() {
		return addOrDecr;
	}
	public void setAddOrDecr(int addOrDecr) {
		this.addOrDecr = addOrDecr;
	}


}
