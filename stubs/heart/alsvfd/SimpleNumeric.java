// Stand-in for HeaRTDroid's numeric attribute value.
package heart.alsvfd;

public class SimpleNumeric {
    public final double value;

    public SimpleNumeric(double value) {
        this.value = value;
    }

    /** The number as Java prints a double, e.g. 3.0. */
    @Override
    public String toString() {
        return Double.toString(value);
    }
}
