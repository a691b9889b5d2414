// Stand-in for HeaRTDroid's debug switch (no registry serves HeaRTDroid). This replacement prints
// nothing at any level; the switch is kept because AI sets it before every run.
package heart;

public class Debug {
    public enum Level { SILENT }

    public static Level debugLevel;
}
