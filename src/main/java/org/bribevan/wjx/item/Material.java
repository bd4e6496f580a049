/*
 * Serializable holder of one material's name, thickness, cut speed and pierce time; Part reads cut
 * speed and pierce time to work out waterjet time.
 */
package org.bribevan.wjx.item;

import java.io.Serializable;

public class Material implements Serializable {
	private static final long serialVersionUID = 1;

	private String name;
	private double thickness;
	private double cut_speed;
	private double pierce_time;

	public Material(String name, double thickness, double cut_speed, double pierce_time) {
		this.name = name;
		this.thickness = thickness;
		this.cut_speed = cut_speed;
		this.pierce_time = pierce_time;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getThickness() {
		return this.thickness;
	}

	public void setThickness(double thickness) {
		this.thickness = thickness;
	}

	/**
	 * Part divides by this value, so a cut speed of 0 gives an infinite or NaN cut time.
	 */
	public double getCutSpeed() {
		return this.cut_speed;
	}

	public void setCutSpeed(double cut_speed) {
		this.cut_speed = cut_speed;
	}

	// This is in seconds
	public double getPierceTime() {
		// Part turns this into minutes per pierce: 6 s with 3 pierces gives 6 / 60 * 3 = 0.3.
		return this.pierce_time;
	}

	public void setPierceTime(double pierce_time) {
		this.pierce_time = pierce_time;
	}
}
