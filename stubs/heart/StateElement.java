// Stand-in for HeaRTDroid's state element: one attribute and its value
// (a heart.alsvfd.SimpleNumeric or SimpleSymbolic).
package heart;

public class StateElement {
    private String attributeName;
    private Object value;

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
