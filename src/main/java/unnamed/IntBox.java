/*
 * Holds one mutable int with accessors, plus value, page and status hooks whose bodies are empty.
 */
package unnamed;

/**
 * 保存一个整型值
 */

public class IntBox{
    public int value;
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void onValueChanged(int v){

    };

    public void onPageChanged(int p) {

    }

    public void onStatusChanged(int s) {

    }
}
