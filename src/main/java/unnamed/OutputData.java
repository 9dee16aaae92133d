/*
 * Plain mutable record of one sample holding time, x, v and a as floats, all starting at zero,
 * with getters, setters and a toString; getT and setT map to the time field.
 */
package unnamed;

public class OutputData {
    public float time = 0;
    public float x = 0;
    public float v = 0;
    public float a = 0;

    public OutputData(float _time, float _x, float _v, float _a) {
        time = _time;
        x = _x;
        v = _v;
        a = _a;
    }

    public float getA() {
        return a;
    }

    public float getT() {
        return time;
    }

    public float getV() {
        return v;
    }

    public float getX() {
        return x;
    }


    //SETTERS


    public void setA(float _a) {
        a = _a;
    }

    public void setT(float _time) {
        time = _time;
    }

    public void setV(float _v) {
        v = _v;
    }

    public void setX(float _x) {
        x = _x;
    }


    @Override
    public String toString() {

        // Output looks like OutputData{time=1.0, x=2.0, v=0.0, a=0.0}.
        StringBuilder s = new StringBuilder();
        s.append("OutputData");
        s.append("{");
        s.append("time=" + time + ", ");
        s.append("x=" + x + ", ");
        s.append("v=" + v + ", ");
        s.append("a=" + a);
        s.append("}");

        return s.toString();
    }
}
