// Stand-in for the game's C# script, which creates AI and calls it on the computer player's turn.
// Unity is not available here, so this class does the game's part from the command line.
package host;

import com.example.xtt2library.AI;

public class UnityGame {
    public static void main(String[] args) {
        if (args.length == 1 && args[0].equals("settext")) {
            new AI().RunSetText();
        } else if (args.length == 20) {
            String result = new AI().StartInference(args[0], Integer.parseInt(args[1]), args[2],
                    Integer.parseInt(args[3]), Boolean.parseBoolean(args[4]), Boolean.parseBoolean(args[5]),
                    Boolean.parseBoolean(args[6]), Boolean.parseBoolean(args[7]), Boolean.parseBoolean(args[8]),
                    Boolean.parseBoolean(args[9]), Double.parseDouble(args[10]), Double.parseDouble(args[11]),
                    Integer.parseInt(args[12]), Integer.parseInt(args[13]), Integer.parseInt(args[14]),
                    Integer.parseInt(args[15]), args[16], Double.parseDouble(args[17]),
                    Integer.parseInt(args[18]), Integer.parseInt(args[19]));
            System.out.println(result);
        } else {
            System.out.println("usage: UnityGame settext | UnityGame <state> <available_moves> <selected_unit>"
                    + " <enemies_around> <unit_moved> <unit_health_potion> <unit_attack_potion> <unit_defence_potion>"
                    + " <unit_defensive_skill> <unit_offensive_skill> <unit_health_perc> <unit_mana_perc> <unit_attack>"
                    + " <unit_defence> <unit_attackrange> <unit_moverange> <enemy> <enemy_health_perc> <enemy_defence>"
                    + " <distance_to_enemy>");
        }
    }
}
