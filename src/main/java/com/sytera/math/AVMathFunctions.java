/*
 * Static 2D geometry and number helpers built on Point, Line, Triangle and Circle. They cover
 * point-in-shape tests, distances, closest points, intersections, rotation, curve sampling, angle
 * conversion and digit grouping. The circle test calls getDistanceLineFromCircle, which uses
 * getClosestPointOnLine and then distanceBetweenPoints. The rotated-rectangle collision test
 * combines pointInTriangle with lineIntersectLine. No state is kept between calls. rotatePoint and
 * angleBetweenTwoPoints work in degrees.
 */
package com.sytera.math;

public class AVMathFunctions {
	
	
	public static boolean pointInTriangle(Triangle tri, Point pnt)
	{
		// The three sub-triangle areas equal the whole area only when pnt is inside or on the
		// edge; this factor accepts sums up to about 10% larger, so points slightly outside can
		// also pass.
		final double error  = 1.1f;
		double area1 = new Triangle(tri.getP1(), tri.getP2(), pnt).getArea();
		double area2 = new Triangle(tri.getP1(), tri.getP3(), pnt).getArea();
		double area3 = new Triangle(tri.getP2(), tri.getP3(), pnt).getArea();
		double triArea = tri.getArea();
		
		// Example: for a triangle of area 10, a point whose sub-areas total 10.8 counts as inside,
		// while 11.5 does not.
		return area1 + area2 + area3 <= (error * triArea);
	}
	
	public static boolean LineIntersectsCircle(Line line, Circle circle) {
		// Uses <=, so a line that only touches the circle counts as intersecting.
		return getDistanceLineFromCircle(line, circle) <= circle.getRadius();
	}
	
	public static double getDistanceLineFromCircle(Line line, Circle circle) {
		
		Point closestPoint = getClosestPointOnLine(line, circle.getCenter());
		
		return distanceBetweenPoints(closestPoint, circle.getCenter());
		
	}
	
	/**
	 * Returns a point on the segment between the endpoints, not on the infinite line; the endpoint
	 * branches below keep it within the segment's span.
	 */
	public static Point getClosestPointOnLine(Line line, Point point) {
		Point closestPoint;
		
		//this is the difference bettwen the two x and y values
		double xDif = line.getP1().x - line.getP2().x;
		double yDif = line.getP1().y - line.getP2().y;
		
		//if they are both 0 then return the starting point of the line
		if(xDif == 0 && yDif == 0) {
			
			closestPoint = line.getP1();
		}
		//if the xDif is 0 then there is no gradient as we are moving up parallel to the y axis
		else if(xDif == 0) {
			
			// Strict comparisons send a point level with an endpoint to findNearest, which returns
			// that same endpoint y, so the result is unchanged.
			if((point.y < line.getP2().y && point.y > line.getP1().y) || (point.y < line.getP1().y && point.y > line.getP2().y)) {
				closestPoint = new Point(line.getP1().x, point.y);
			}
			else {
				// For a vertical segment from (0,0) to (0,4), point (3,6) gives y = 4, so the
				// result is (0,4).
				double y = findNearest(line.getP1().y, line.getP2().y, point.y);
				closestPoint = new Point(line.getP1().x, y);
			}
		}
		//if the y dif is 0 then we are moving parallel to the x axis
		else if(yDif == 0) {
			
			if((point.x < line.getP2().x && point.x > line.getP1().x) || (point.x < line.getP1().x && point.x > line.getP2().x)) {
				closestPoint = new Point(point.x, line.getP1().y);
			}
			else {
				double x = findNearest(line.getP1().x, line.getP2().x, point.x);
				closestPoint = new Point(x, line.getP1().y);
			}
			
		}
		//otherwise we have a gradient so we have to do the proper thing....
		else {
			
			double Lgradient = yDif / xDif;
			double Lintersect = line.getP1().y - (line.getP1().x * Lgradient);
			
			// The perpendicular through the point has the negative reciprocal gradient; this is
			// safe because this branch has nonzero xDif and yDif.
			double Pgradient = -1 / Lgradient;
			double Pintersect = point.y - (point.x * Pgradient);
			
			// Solves Lgradient*x + Lintersect = Pgradient*x + Pintersect for the foot of the
			// perpendicular.
			double x = (Pintersect - Lintersect) / (Lgradient-Pgradient);
			
			double y = (Lgradient * x) + Lintersect;
			
			// x and y are clamped separately to the nearer endpoint value when they fall outside
			// the segment's range on that axis.
			if((x > line.getP1().x && x > line.getP2().x) || (x < line.getP1().x && x < line.getP2().x)) {
				x = findNearest(line.getP1().x, line.getP2().x, x);
			}
			
			if((y > line.getP1().y && y > line.getP2().y) || (y < line.getP1().y && y < line.getP2().y)) {
				y = findNearest(line.getP1().y, line.getP2().y, y);
			}
			
			closestPoint = new Point(x, y);
		}
		
		return closestPoint;
	}
	
	/**
	 * rotation is in degrees; positive values turn counter-clockwise when y points up. Example:
	 * (2,1) about (1,1) by 90 gives offset (1,0), then (0,1), then about (1,2).
	 */
	public static Point rotatePoint(Point point, Point centerPoint, double rotation){
		
		Point newPoint = new Point();
		
		// Moves the point so the centre is the origin before rotating; the caller's point object
		// is not modified.
		point = new Point(point.x - centerPoint.x, point.y - centerPoint.y);
		
		newPoint.x = point.x * Math.cos(rotation * (Math.PI/180)) - point.y * Math.sin(rotation * (Math.PI/180));
		newPoint.y = point.x * Math.sin(rotation * (Math.PI/180)) + point.y * Math.cos(rotation * (Math.PI/180));
		
		newPoint.x += centerPoint.x;
		newPoint.y += centerPoint.y;
		
		return newPoint;
		
		
	}
	
	/**
	 * Returns whichever of val1 or val2 is closer to valueToTest; ties return val2.
	 */
	private static double findNearest(double val1, double val2, double valueToTest) {
		double val1Product = Math.abs(valueToTest - val1);
		double val2Product = Math.abs(valueToTest - val2);
		
		if(val1Product < val2Product) {
		return val1;
		}
		else {
		return val2;
		}
	}
	
	/**
	 * Throws when min > max; min == max simply returns that value.
	 */
	public static double clamp(double min, double max, double val) throws Exception
	{
		if(min > max)
		{
			throw new Exception("Warining min is greater than max");
		}
		
		if(val < min)
		{
			return min;
		}
		
		if(val > max)
		{
			return max;
		}
		
		return val;
	}
	
	/**
	 * Samples a quadratic Bezier by repeated linear interpolation with percentage on a 0 to 100
	 * scale. Example: (0,0), (10,10), (20,0) at 50 gives pa=(5,5), pb=(15,5), result (10,5).
	 */
	public static Point bezierCurvePoint(Point p0, Point p1, Point p2, float percentage)
	{
		float t;
		double xa, xb, ya, yb;
		Point pa, pb;
		t = percentage / 100.0f;
		
		xa = p0.x + (p1.x - p0.x)*t;
		ya = p0.y + (p1.y - p0.y)*t;
		pa = new Point(xa, ya);

		xb = p1.x + (p2.x - p1.x)*t;
		yb = p1.y + (p2.y - p1.y)*t;
		pb = new Point(xb, yb);
		

		return new Point((pa.x + (pb.x - pa.x)*t), (pa.y + (pb.y - pa.y)*t));
	}
	
	public static Point cubicSplinePoint(Point p1, Point p2, Point p3, float val)
	{
		// val of 0 or less returns p1, and 100 or more returns p3 unchanged.
		if (val <= 0.0f)
		{
			p3 = p1;
		}
		else if (!(val >= 100.0f))
		{
			System.out.print("l");
	        float prog = 0.0f;

	        double x = 0;
	        double y = 0;

	        // The curve has two segments, each with a local parameter from 0 to 1, so the progress
	        // target is doubled to the 0 to 200 scale that prog counts in.
	        val *= 2;

	        Point[] points = new Point[3];
	        Point[] controls = new Point[3];

	        points[0]= p1;
	        points[1] = p2;
	        points[2] = p3;

	        int m;
	        int numpoints = 3;
	        double t = 0, dt = 0.1f;


	        double B0, B1, B2, B3, A0, A1, A2, A3, px, py;
	        double curvex1, curvey1;

	        controls[0] = new Point(points[0].x, points[0].y);
	        controls[2] = new Point(points[2].x, points[2].y);


	        // The middle and end control points come from fixed weights of the three input points,
	        // truncated toward zero by the int casts.
	        controls[1] = new Point((int) (1.6077 * points[1].x - 0.26794 * points[0].x - 0.43062 * points[2].x), (int) (1.6077 * points[1].y - 0.26794 * points[0].y - 0.43062 * points[2].y));

	        controls[2] = new Point((int) (-0.43062 * points[1].x + 0.07177 * points[0].x + 1.7225 * points[2].x), (int) (-0.43062 * points[1].y + 0.07177 * points[0].y + 1.7225 * points[2].y));

	        px = (int) (0.11483 * points[1].x - 0.019139 * points[0].x - 0.45933 * points[2].x);
	        py = (int) (0.11483 * points[1].y - 0.019139 * points[0].y - 0.45933 * points[2].y);
	        curvex1 = (int) (-0.028708 * points[1].x + 0.004785 * points[0].x + 0.114835 * points[2].x);
	        curvey1 = (int) (-0.028708 * points[1].y + 0.004785 * points[0].y + 0.114835 * points[2].y);
	        x = points[0].x;
	        y = points[0].y;

	        ///Plot the two segments of the curve
	        for (m = 1; m < numpoints; m++)
	        {
	            // Steps t by dt through segment m. Each sample adds 10 to prog, so val 25 (target
	            // 50) returns the fifth sample, at t near 0.4 in the first segment.
	            for (t = m - 1; t <= m; t += dt)
	            {
	                // inner Bezier control points of this segment
	                A0 = 0.6667 * controls[m - 1].x + 0.3333 * controls[m].x;
	                // Places the segment's two inner handles one third and two thirds of the way
	                // between consecutive control points.
	                A1 = 0.3333 * controls[m - 1].x + 0.6667 * controls[m].x;
	                A2 = 0.6667 * controls[m - 1].y + 0.3333 * controls[m].y;
	                A3 = 0.3333 * controls[m - 1].y + 0.6667 * controls[m].y;

	                B0 = points[m - 1].x;
	                B1 = -3 * points[m - 1].x + 3 * A0;
	                B2 = 3 * points[m - 1].x - 6 * A0 + 3 * A1;
	                B3 = -points[m - 1].x + 3 * A0 - 3 * A1 + points[m].x;

	                // Evaluates the cubic with Horner's rule at the local parameter t-(m-1), which
	                // runs from 0 to 1; the result is truncated to an int.
	                px = (int) (B0 + (t - (m - 1)) * (B1 + (t - (m - 1)) * (B2 + (t - (m - 1)) * B3)));

	                B0 = points[m - 1].y;
	                B1 = -3 * points[m - 1].y + 3 * A2;
	                B2 = 3 * points[m - 1].y - 6 * A2 + 3 * A3;
	                B3 = -points[m - 1].y + 3 * A2 - 3 * A3 + points[m].y;
	                py = (int) (B0 + (t - (m - 1)) * (B1 + (t - (m - 1)) * (B2 + (t - (m - 1)) * B3)));

	                prog += dt * 100;
	                if (prog >= val)
	                {
	                    System.out.println("ghgh" + prog);
	                    
	                    return new Point(px,py);
	                }

	            }

	        }
		}
		// Also reached when the loop ends without prog reaching the target.
		return p3;
	}
	
	
	/**
	 * 
	 * @param point1
	 * @param point2
	 * @return the angle between two points
	 */
	public static double angleBetweenTwoPoints(Point point1, Point point2){
		
		// if they  are both at the same position return 0
		if (point1.x == point2.x && point1.y == point2.y){
			return 0; 
		}
		
		// The angle points from point2 toward point1. Example: point1 (0,1) and point2 (0,0) give
		// 90; results lie in (-180, 180].
		double angle = Math.atan2(point1.y - point2.y, point1.x - point2.x);
		
		// convert the angle to degrees and return
		return (angle * 180 / Math.PI);
	}
	
	
	public static double degreesToRadians(double deg){
		
		return Math.PI * deg / 180;
	}
	
	public static String commaCoder(int yourNum){
		return numberCoder(yourNum, ',');
	}
	/**
	 * Inserts the separator before each group of three digits, counted from the right.
	 */
	public static String numberCoder( int yourNum, char seperater )
	{
	  String numtoString = "" + yourNum;
	  int numLength = numtoString.length();
	  numtoString = "";
	  for( int i = 0; i<numLength; i++ )
	  {
	    // The i != 1 || yourNum >= 0 test stops a separator right after a minus sign. Example:
	    // -123456 gives "-123,456" and 1234567 gives "1,234,567".
	    if( (numLength-i)%3 == 0 && i != 0 && ( i != 1 || yourNum >= 0 ) )
	    	numtoString += seperater;
	    numtoString += ( ""+yourNum ).charAt(i);
	  }
	  return numtoString;
	}
	
	
	public static double radiansToDegrees(float rad){
		
		return (rad / Math.PI) * 180;
	}
	
	public static boolean close(float val1, float val2, float limit) {
		
		// The comparison is strict, so a difference exactly equal to limit is not close.
		return Math.abs(val1-val2) < limit;
		
	}
	
	/**
	 * Rounds the number to the desired number of decimal places
	 * Example roundDecimal(1.4767, 3) will return 1.477
	 * 
	 * 
	 * @param num the number to round
	 * @param precision the number of decimal places
	 * @return the rounded number
	 */
	public static double roundDecimal(double num, int precision){
		
		// A negative precision rounds to tens, hundreds and so on. Math.round rounds halves
		// upward, so -2.5 becomes -2.
		double desired = Math.pow(10, precision);
		return(Math.round(desired * num) / desired);
		
	}
	
	public static Point lineIntersectLine(Line line1, Line line2){
		return lineIntersectLine(line1.getP1(), line1.getP2(), line2.getP1(), line2.getP2());
	}
	
	/**
	 * Treats AB and EF as segments and returns their crossing point, or null if they do not meet.
	 */
	public static Point lineIntersectLine(Point A, Point B, Point E, Point F ) {
		
		double a1 = B.y - A.y;
		double b1 = A.x - B.x;
		double c1 = B.x*A.y - A.x*B.y;
		double a2 = F.y - E.y;
		double b2 = E.x - F.x;
		double c2 = F.x*E.y - E.x*F.y;

		double denom = a1*b2 - a2*b1;
		// A zero determinant means the lines are parallel or coincident, so no single crossing
		// point exists.
		if (denom == 0) {
			return null;
		}
		// Example: A(0,0), B(2,2), E(0,2), F(2,0) give denom -8 and the point (1,1).
		double ipx = (b1*c2 - b2*c1)/denom;
		double ipy = (a2*c1 - a1*c2)/denom;

		//Line AB represented as a1x + b1y + c1 = 0
		//Line EF represented as a2x + b2y + c2 = 0
		 
		 
		 
		 if (Math.pow((ipx-B.x), 2) + Math.pow((ipy-B.y), 2) >
			        Math.pow((A.x-B.x), 2) + Math.pow((A.y-B.y), 2)){
			    return null;
			}
			if (Math.pow((ipx-A.x), 2) + Math.pow((ipy-A.y), 2) >
			        Math.pow((A.x-B.x), 2) + Math.pow((A.y-B.y), 2)){
			    return null;
			}
			if (Math.pow((ipx-F.x), 2) + Math.pow((ipy-F.y), 2) >
			        Math.pow((E.x-F.x), 2) + Math.pow((E.y-F.y), 2)){
			    return null;
			}
			if (Math.pow((ipx-E.x), 2) + Math.pow((ipy-E.y), 2) >
			        Math.pow((E.x-F.x), 2) + Math.pow((E.y-F.y), 2)){
			    return null;
			}

			return new Point(ipx, ipy);
	}


	/**
	 * Half of base times perpendicular height, with the base running from point1 to point2.
	 */
	public static double areaOfTriangle(Point point1, Point point2, Point point3) {
		
		double width = distanceBetweenPoints(point1, point2);
		double height = distanceFromLine(point1, point2, point3);
		
		return width * height * 0.5f; 
		
	}
	
	public static double distanceFromLine(Point point1, Point point2, Point point3) {
		
		 // u is the projection of point3 onto the infinite line through point1 and point2 and is
		 // not clamped; if point1 equals point2 this is 0/0 and the result is NaN.
		 double u = ((point3.x - point1.x) * (point2.x - point1.x) + (point3.y - point1.y) * (point2.y - point1.y)) / Math.pow(distanceBetweenPoints(point2, point1), 2);
		 
		 double x = point1.x + u * (point2.x - point1.x);
		 double y = point1.y + u * (point2.y - point1.y);
		 
		 return distanceBetweenPoints(point3, new Point(x,y));
		
		
	}
	
	public static double distanceBetweenPoints(Point point1, Point point2)
	{
		double xDif, yDif;
		xDif = point1.x - point2.x;
		yDif = point1.y - point2.y;
		
		
		return Math.sqrt((xDif * xDif) + (yDif * yDif));
	}
	
	/**
	 * The result is in [0, 360] and 360 is kept as is. Example: -30 gives 330 and 725 gives 5; the
	 * loops run once per multiple of 360.
	 */
	public static double limitAngleTo360(double value){
	    // limits the angle to between 0 and 360.
	    while (value < 0) {
	        value += 360;
	    }
	    while (value > 360) {
	        value -= 360;
	    }
	    return value;
	}
	
	public static boolean pointInRectangle(double left, double right, double top, double bottom, Point point)
	{
		// Assumes y grows upward (bottom <= y <= top); points on the edges count as inside.
		return (point.x >= left && point.x <= right && point.y >= bottom && point.y <= top);
	}
	
	/**
	 * Corners must be passed in order around each rectangle, because each rectangle is split along
	 * its bottomLeft to topRight diagonal.
	 */
	public static boolean rotatedRectInRotatedRect(Point bottomLeft1, Point topLeft1, Point topRight1, Point bottomRight1,
												   Point bottomLeft2, Point topLeft2, Point topRight2, Point bottomRight2)
	{
		// Starts as a collision and is cleared only when no corner lies inside the other rectangle
		// and no pair of edges crosses.
		boolean collided = true;
		
		Triangle t11 = new Triangle(bottomLeft1, topLeft1, topRight1);
		Triangle t12 = new Triangle(bottomLeft1, topRight1, bottomRight1);
		
		// Any corner of the second rectangle inside either triangle of the first means a
		// collision.
		if (!pointInTriangle(t11, bottomLeft2) && !pointInTriangle(t11, topLeft2) && !pointInTriangle(t11, topRight2) && !pointInTriangle(t11, bottomRight2) 
			&& !pointInTriangle(t12, bottomLeft2) && !pointInTriangle(t12, topLeft2) && !pointInTriangle(t12, topRight2) && !pointInTriangle(t12, bottomRight2))
		{
			Triangle t21 = new Triangle(bottomLeft2, topLeft2, topRight2);
			Triangle t22 = new Triangle(bottomLeft2, topRight2, bottomRight2);
			
			if (!pointInTriangle(t21, bottomLeft1) && !pointInTriangle(t21, topLeft1) && !pointInTriangle(t21, topRight1) && !pointInTriangle(t21, bottomRight1) 
					&& !pointInTriangle(t22, bottomLeft1) && !pointInTriangle(t22, topLeft1) && !pointInTriangle(t22, topRight1) && !pointInTriangle(t22, bottomRight1))
			{
				Line line11 = new Line(bottomLeft1, topLeft1);
				Line line12 = new Line(topLeft1, topRight1);
				Line line13 = new Line(topRight1, bottomRight1);
				Line line14 = new Line(bottomRight1, bottomLeft1);
				
				Line line21 = new Line(bottomLeft2, topLeft2);
				Line line22 = new Line(topLeft2, topRight2);
				Line line23 = new Line(topRight2, bottomRight2);
				Line line24 = new Line(bottomRight2, bottomLeft2);
				
				//if the lines dont intersect then there is no collision
				if (lineIntersectLine(line11, line21) == null && lineIntersectLine(line11, line22) == null && lineIntersectLine(line11, line23) == null && lineIntersectLine(line11, line24) == null &&
					lineIntersectLine(line12, line21) == null && lineIntersectLine(line12, line22) == null && lineIntersectLine(line12, line23) == null && lineIntersectLine(line12, line24) == null &&
					lineIntersectLine(line13, line21) == null && lineIntersectLine(line13, line22) == null && lineIntersectLine(line13, line23) == null && lineIntersectLine(line13, line24) == null &&
					lineIntersectLine(line14, line21) == null && lineIntersectLine(line14, line22) == null && lineIntersectLine(line14, line23) == null && lineIntersectLine(line14, line24) == null)
				{
					collided = false;
				}
			}
		}
		
		return collided;
		
	}
	
}
