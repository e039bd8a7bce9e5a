package com.sytera.math;

public class Line {
	
	
	private Point p1, p2;
	
	/**
	 * Stores the given Point references, so later changes to those points move this line.
	 */
	public Line(Point p1, Point p2) {
		
		setP1(p1);
		setP2(p2);
		
	}

	public void setP1(Point p1) {
		this.p1 = p1;
	}

	public Point getP1() {
		return p1;
	}

	public void setP2(Point p2) {
		this.p2 = p2;
	}

	public Point getP2() {
		return p2;
	}

	
	
	
	/**
	 * Returns an unnormalised perpendicular that does not depend on the direction from p1 to p2.
	 * Sloped lines always get a positive y. For example, (0,0)-(1,1) gives (-1,1) and (0,0)-(1,-1)
	 * gives (1,1). A zero-length line gives (1,1).
	 */
	public Point getNormal() {
		
		Point normalPoint;
		
		double xDif = p2.x - p1.x;
		double yDif = p2.y - p1.y;
		
		if(xDif == 0 && yDif == 0) {
			
			normalPoint = new Point(1.0f, 1.0f);
		}
		//if there is no xDif then we are in a perfectly upaligned line
		else if(xDif == 0) {
			normalPoint = new Point(-1.0f, 0.0f);
		}
		//if there is no yDif then we are in a perfectly horisontal line
		else if(yDif == 0) {
			normalPoint = new Point(0.0f, 1.0f);
		}
		else {
			
			double gradient = yDif / xDif;
			//we get the gradient and then find the inverse we also have to find out if the gradient is negative or not
			boolean gradientNegative = gradient < 0;
			
			gradient = -1 / gradient;
			
			double xVal = 1;
			if(!gradientNegative) {
				xVal = -1;
			}
			double yVal = gradient * xVal;
			
			normalPoint = new Point(xVal, yVal);
			
		}
		
		return normalPoint;
	}
	
	/**
	 * A unit vector from p1 towards p2. Zero length gives NaN.
	 */
	public Point normalize() {
		
		Point normalPoint = new Point(p2.x-p1.x, p2.y-p1.y);
		
		double val = getLength();
		
		normalPoint.x /= val;
		normalPoint.y /= val;
		
		
		return normalPoint;
	}
	
	public double getLength() {
		return AVMathFunctions.distanceBetweenPoints(p1, p2);
	}
	
	/**
	 * Gets a point at a certain distance along the line
	 * 
	 * 
	 * @param progress the distance along the line
	 * @return a point at 'progress' along the line
	 */
	public Point getLineProgressPoint(double progress) {
		
		// the progress in relation to the entire length of the line
		progress = progress / getLength();
		
		double xDiff =  getP2().x - getP1().x;
		
		double yDiff =  getP2().y - getP1().y;
		
		return new Point(getP1().x + progress * xDiff, getP1().y + progress * yDiff);
		
	}
	
	@Override
	public String toString() {
		return "[p1 = " + p1.toString() + "] [p2 = " + p2.toString() + "]";
	}
	
	/**
	 * Return the gradient
	 * 
	 * @return the gradient of the line
	 */
	public double getGradient() {
		
		double xDif = p2.x-p1.x;
		double yDif = p2.y-p1.y;
		
		return yDif/xDif;
		
	}
	
	public Line copy() {
		
		return new Line(p1.copy(), p2.copy());
		
	}
	
	public double getLeft() {
		
		return p1.x < p2.x ? p1.x : p2.x;
		
	}
	
	public double getRight() {
		
		return p1.x > p2.x ? p1.x : p2.x;
		
	}
	

}
