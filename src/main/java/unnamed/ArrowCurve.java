/*
 * Serializable value object for an arrow curve: start, end and two control points, a rotation
 * angle and arrowhead offsets. Its four PointF fields are transient and are written by hand after
 * the default fields as float pairs, in one fixed order.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

/**
 * 箭头曲线pojo
 */
public class ArrowCurve implements Serializable {

	public static final long serialVersionUID = -1213454878623253523L;
	// 控制点
	public transient PointF control;
	// 控制点二
	public transient PointF controlSec;
	// 起点
	public transient PointF start;
	// 终点
	public transient PointF end;
	// 旋转角度（旋转角指原点坐标系顺时针旋转到目标坐标系，经过的角度）
	public float rotateDegrees;
	
	// 终点箭头的长度XY坐标
	public float triangleOffsetX;
	public float triangleOffsetY;
	
	public PointF getControl() {
		return control;
	}
	public PointF getControlSec() {
		return controlSec;
	}
	public PointF getEnd() {
		return end;
	}
	public float getRotateDegrees() {
		return rotateDegrees;
	}
	public PointF getStart() {
		return start;
	}
	public float getTriangleOffsetX() {
		return triangleOffsetX;
	}
	public float getTriangleOffsetY() {
		return triangleOffsetY;
	}
	public void setControl(PointF control) {
		this.control = control;
	}
	public void setControlSec(PointF controlSec) {
		this.controlSec = controlSec;
	}
	public void setEnd(PointF end) {
		this.end = end;
	}
	public void setRotateDegrees(float rotateDegrees) {
		this.rotateDegrees = rotateDegrees;
	}
	public void setStart(PointF start) {
		this.start = start;
	}
	public void setTriangleOffsetX(float triangleOffsetX) {
		this.triangleOffsetX = triangleOffsetX;
	}
	public void setTriangleOffsetY(float triangleOffsetY) {
		this.triangleOffsetY = triangleOffsetY;
	}

	/**
	 * Default fields (rotateDegrees and the two triangle offsets) go first, then the points in the
	 * order control, controlSec, start, end; readObject reads in exactly this order, so reordering
	 * either side mixes up the points.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		writePoint(out, control);
		writePoint(out, controlSec);
		writePoint(out, start);
		writePoint(out, end);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		control = readPoint(in);
		controlSec = readPoint(in);
		start = readPoint(in);
		end = readPoint(in);
	}

	private static void writePoint(ObjectOutputStream out, PointF p) throws IOException {
		// A point becomes a float[]{x, y} object and a null point becomes a null object, so null
		// survives the round trip.
		out.writeObject(p == null ? null : new float[] { p.x, p.y });
	}

	private static PointF readPoint(ObjectInputStream in) throws IOException, ClassNotFoundException {
		float[] xy;
		try {
			xy = (float[]) in.readObject();
		} catch (OptionalDataException e) {
			// eof set means the stream holds no more objects for this class, as when the data ends
			// before the point section; the point is then left null instead of failing, while
			// other optional-data cases are rethrown.
			if (!e.eof) {
				throw e;
			}
			return null;
		}
		return xy == null ? null : new PointF(xy[0], xy[1]);
	}
	
}
