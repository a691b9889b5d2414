// Stand-in for HeaRTDroid's HMR source file: the path of the file to parse.
package heart.parser.hmr.runtime;

public class SourceFile {
    public final String path;

    public SourceFile(String path) {
        this.path = path;
    }
}
