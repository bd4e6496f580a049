package org.bribevan.wjx.item;

import org.kabeja.dxf.helpers.Point;

/**
 * A line or arc read from a DXF file: its end points and its length in millimetres (for an arc,
 * the arc length, not the chord). Equality is identity, which DXFPart's pierce count relies on.
 */
public class Line {
	/**
	 * Length is stored rather than worked out from the points, because an arc's length differs
	 * from the distance between its ends.
	 */
	private Point start_point;
	private Point end_point;
	private double length;

	public Line(Point start_point, Point end_point, double length) {
		this.start_point = start_point;
		this.end_point = end_point;
		this.length = length;
	}

	public Point getStartPoint() {
		return this.start_point;
	}

	public Point getEndPoint() {
		return this.end_point;
	}

	public double getLength() {
		return this.length;
	}
}
