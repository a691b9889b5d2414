// Stand-in for HeaRTDroid's HMR parser. It reads the part of HMR that the model uses: xtype,
// xattr and xschm statements and xrule rules, each statement ending with '.' at the end of a line;
// lines starting with '%' are comments.
package heart.parser.hmr;

import heart.parser.hmr.runtime.SourceFile;
import heart.xtt.XTTModel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HMRParser {
    private static final Pattern TYPE = Pattern.compile("xtype\\s*\\[.*\\]\\s*\\.");
    private static final Pattern ATTRIBUTE = Pattern.compile("xattr\\s*\\[.*\\bname:\\s*(\\w+).*\\]\\s*\\.");
    private static final Pattern SCHEMA = Pattern.compile("xschm\\s+'([^']+)'\\s*:.*==>.*\\.");
    private static final Pattern RULE = Pattern.compile("xrule\\s+'([^']+)'/\\d+\\s*:\\s*\\[(.*)\\]\\s*==>\\s*\\[(.*)\\]\\s*\\.");
    private static final List<String> OPERATORS = Arrays.asList("eq", "neq", "lt", "gt", "lte", "gte");

    private XTTModel model;

    public void parse(SourceFile sourceFile) throws IOException {
        XTTModel parsed = new XTTModel();
        StringBuilder statement = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(sourceFile.path))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("%")) {
                continue;
            }
            statement.append(statement.length() > 0 ? " " : "").append(line);
            if (line.endsWith(".")) {
                read(parsed, statement.toString());
                statement.setLength(0);
            }
        }
        if (statement.length() > 0) {
            throw new IOException("Unfinished statement: " + statement);
        }
        model = parsed;
    }

    public XTTModel getModel() {
        return model;
    }

    private static void read(XTTModel model, String statement) throws IOException {
        Matcher matcher;
        if ((matcher = ATTRIBUTE.matcher(statement)).matches()) {
            model.attributes.add(matcher.group(1));
        } else if ((matcher = SCHEMA.matcher(statement)).matches()) {
            model.tables.putIfAbsent(matcher.group(1), new ArrayList<>());
        } else if ((matcher = RULE.matcher(statement)).matches()) {
            XTTModel.Rule rule = new XTTModel.Rule();
            for (String part : matcher.group(2).split(",")) {
                rule.conditions.add(words(part, OPERATORS, statement));
            }
            for (String part : matcher.group(3).split(",")) {
                rule.decisions.add(words(part, Collections.singletonList("set"), statement));
            }
            model.tables.computeIfAbsent(matcher.group(1), name -> new ArrayList<>()).add(rule);
        } else if (!TYPE.matcher(statement).matches()) {
            throw new IOException("Cannot read statement: " + statement);
        }
    }

    /** One condition or decision: three words, the middle one an operator or "set". */
    private static String[] words(String part, List<String> operators, String statement) throws IOException {
        String[] words = part.trim().split("\\s+");
        if (words.length != 3 || !operators.contains(words[1])) {
            throw new IOException("Cannot read '" + part.trim() + "' in: " + statement);
        }
        return words;
    }
}
