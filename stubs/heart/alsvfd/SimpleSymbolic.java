// Stand-in for HeaRTDroid's symbolic attribute value.
package heart.alsvfd;

public class SimpleSymbolic {
    private final String name;

    public SimpleSymbolic(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
