/*
 * Connects a Unity game to the HeaRT rule engine: an XTT model is parsed once from an HMR file,
 * and each call to StartInference turns the game's current situation into a HeaRT State and runs
 * one or two decision tables against it. Every table follows the same two-step pattern. A Prepare
 * method wraps the relevant game values as named attributes, and the matching Start method runs
 * fixed-order inference on that one table and then scans the engine's working memory for a single
 * output attribute. Results go back to Unity as a string, and null results become an error string.
 * A constructor must parse the model before any inference, and HeaRT's debug level and working
 * memory are reached through static calls shared by every inference.
 */
package com.example.xtt2library;

import com.unity3d.player.UnityPlayer;

import heart.Configuration;
import heart.Debug;
import heart.HeaRT;
import heart.State;
import heart.StateElement;
import heart.alsvfd.SimpleNumeric;
import heart.alsvfd.SimpleSymbolic;
import heart.parser.hmr.HMRParser;
import heart.parser.hmr.runtime.SourceFile;
import heart.uncertainty.ConflictSetFireAll;
import heart.xtt.XTTModel;

public class AI {
    /**
     * Parsed XTT model used by every inference call; it stays null if parsing in a constructor
     * throws, because the exception is only printed.
     */
    private XTTModel model;
    private SourceFile sourceFile;
    private HMRParser parser;

    /**
     * Parses the HMR file at the given path into the model. A parse failure is printed with its
     * stack trace rather than rethrown, so the object is still created even though it has no
     * usable model.
     */
    public AI(String sourceFilePath) {
        sourceFile = new SourceFile(sourceFilePath);
        HMRParser parser = new HMRParser();
        try {
            parser.parse(sourceFile);
            model = parser.getModel();
        } catch (Exception e) {
            System.out.println("Exception when initializing model");
            e.printStackTrace();
        }
    }

    /**
     * Does the same parsing as the path constructor, but always reads the relative file name
     * game_model.hmr.
     */
    public AI() {
        sourceFile = new SourceFile("game_model.hmr");
        HMRParser parser = new HMRParser();
        try {
            parser.parse(sourceFile);
            model = parser.getModel();
        } catch (Exception e) {
            System.out.println("Exception when initializing model");
            e.printStackTrace();
        }
    }

    /**
     * Calls into Unity by naming a scene object, a method on it and a string argument. All three
     * are fixed here, so the object named TestJavaObject receives SetText with the same text on
     * every call.
     */
    public void SetTextInUnity() {
        UnityPlayer.UnitySendMessage("TestJavaObject", "SetText", "textfromjava");
    }

    /**
     * Only delegates to SetTextInUnity, so calling either method has the same effect.
     */
    public void RunSetText() {
	SetTextInUnity();
    }

    /**
     * Single entry point for a game decision. The game state name picks which tables run and which
     * arguments matter, and the others are ignored for that call. SELECTING_UNIT uses
     * available_moves, selected_unit, enemies_around and unit_attack. FINDING_ENEMY uses the
     * enemy, its health and defence, plus the unit's attack, ranges and distance. CHOOSING_ACTION
     * uses distance, ranges, the moved flag, both health percentages, enemies_around, attack,
     * enemy defence, and all potion and skill flags. The result is never null.
     */
    public String StartInference(String current_state, int available_moves, String selected_unit, int enemies_around, 
    boolean unit_moved, boolean unit_health_potion, boolean unit_attack_potion, boolean unit_defence_potion, 
    boolean unit_defensive_skill, boolean unit_offensive_skill, double unit_health_perc, double unit_mana_perc,
    int unit_attack, int unit_defence, int unit_attackrange, int unit_moverange, String enemy, double enemy_health_perc, 
    int enemy_defence, int distance_to_enemy) {

        String actionString = "none:none";
        // Matching is exact and case-sensitive, so any other string, including one that differs
        // only in case, falls to default and returns an error pair without running inference. A
        // null current_state throws from the switch itself.
        switch (current_state) {
            case "SELECTING_UNIT":
                //start inference in TurnActions table
                State xttState = PrepareXTTStateForTurnActionsInference(available_moves);
                // TurnActions decides first, and its action value is returned as is unless it
                // equals select_unit.
                actionString = StartTurnActionsInference(xttState);

                //if obtained action is selecting unit, start inference in UnitPriority
                if ("select_unit".equals(actionString)) {
                    xttState = PrepareXTTStateForUnitPriorityInference(selected_unit, enemies_around, unit_attack);
                    actionString = StartUnitPriorityInference(xttState);
                }
                break;
            case "FINDING_ENEMY": 
                // Only one table runs here, and its enemy_priority output is returned directly.
                xttState = PrepareXTTStateForEnemyPriorityInference(enemy, enemy_health_perc, enemy_defence, unit_attack, unit_attackrange, unit_moverange, distance_to_enemy);
                actionString = StartEnemyPriorityInference(xttState);
                
                break;
            case "CHOOSING_ACTION":
                // Both tables run in sequence, and each one receives its own freshly built initial
                // state rather than the output of the other.
                xttState = PrepareXTTStateForUnitActionsInference(distance_to_enemy, unit_attackrange, unit_moverange, unit_moved);
                actionString = StartUnitActionsInference(xttState);

                xttState = PrepareXTTStateForAdditionalActionsInference(unit_health_perc, enemies_around, unit_health_potion, 
                unit_attack, enemy_defence, enemy_health_perc, unit_offensive_skill, unit_defensive_skill, unit_attack_potion, unit_defence_potion);
                // UnitActions runs first and AdditionalActions second, so the pair reads
                // "<unit action>:<additional action>"; if either part is null, so is the whole.
                String additionalAction = StartAdditionalActionsInference(xttState);
                actionString = actionString == null || additionalAction == null ? null : actionString + ":" + additionalAction;
                break;
            default:
                actionString = "error:unexpected game state";
                break;
        }
        // Logs the raw value, which may still be null at this point.
        System.out.println("Action: " + actionString);
        // A null result, including a null part in the CHOOSING_ACTION branch, is replaced here.
        return actionString != null ? actionString : "error:unhandled action";
    }

    /**
     * Runs only the TurnActions table, starting from the given state, with a conflict-set strategy
     * that fires every matching rule, then reads the engine's working memory for the model. It
     * returns the value of the first action attribute found, as text via toString. It returns null
     * when no such attribute exists or the engine throws; exceptions are printed, not passed on.
     */
    private String StartTurnActionsInference(State state) {
        try {
            // The debug level is a static setting, so silencing it here also affects any other
            // HeaRT use in the same process.
            Debug.debugLevel = Debug.Level.SILENT;
            HeaRT.fixedOrderInference(model, new String[]{"TurnActions"},
                    new Configuration.Builder()
                            .setCsr(new ConflictSetFireAll())
                            .setInitialState(state)
                            .build());
            
            // Working memory is fetched through a static accessor after the run, so the result is
            // whatever that memory holds for this model once inference finishes.
            State current = HeaRT.getWm().getCurrentState(model);

            // The scan stops at the first element with a matching name, so the iteration order of
            // State decides which one wins if the name appears more than once.
            for (StateElement se : current) {
                if (se.getAttributeName().equals("action")) {
                    System.out.println("Attribute " + se.getAttributeName() + " = " + se.getValue());
                    return se.getValue().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps available_moves as a numeric attribute, widening the int to double because every
     * numeric value here is built from a double; for example, 3 becomes 3.0.
     */
    private State PrepareXTTStateForTurnActionsInference(int available_moves) {
        State XTTstate = new State();
        StateElement movesE = new StateElement();

        movesE.setAttributeName("available_moves");
        movesE.setValue(new SimpleNumeric((double) available_moves));
        XTTstate.addStateElement(movesE);

        return XTTstate;
    }

    /**
     * Uses the same run-and-scan pattern as StartTurnActionsInference, applied to the UnitPriority
     * table and its unit_priority output.
     */
    private String StartUnitPriorityInference(State state) {
        try {
            Debug.debugLevel = Debug.Level.SILENT;
            HeaRT.fixedOrderInference(model, new String[]{"UnitPriority"},
                    new Configuration.Builder()
                            .setCsr(new ConflictSetFireAll())
                            .setInitialState(state)
                            .build());
            
            State current = HeaRT.getWm().getCurrentState(model);

            for (StateElement se : current) {
                if (se.getAttributeName().equals("unit_priority")) {
                    System.out.println("Attribute " + se.getAttributeName() + " = " + se.getValue());
                    return se.getValue().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the three-attribute input for UnitPriority: the unit's name as a symbolic value, and
     * enemies_around and unit_attack as numerics widened from int.
     */
    private State PrepareXTTStateForUnitPriorityInference(String selected_unit, int enemies_around, int unit_attack) {
        State XTTstate = new State();

        StateElement selected_unitE = new StateElement();
        StateElement enemies_aroundE = new StateElement();
        StateElement unit_attackE = new StateElement();

        selected_unitE.setAttributeName("selected_unit");
        // selected_unit is passed as a symbol rather than a number, so its exact string is carried
        // into the state.
        selected_unitE.setValue(new SimpleSymbolic(selected_unit));
        
        enemies_aroundE.setAttributeName("enemies_around");
        enemies_aroundE.setValue(new SimpleNumeric((double) enemies_around));
        
        unit_attackE.setAttributeName("unit_attack");
        unit_attackE.setValue(new SimpleNumeric((double) unit_attack));
        
        XTTstate.addStateElement(selected_unitE);
        XTTstate.addStateElement(enemies_aroundE);
        XTTstate.addStateElement(unit_attackE);
        
        return XTTstate;
    }

    /**
     * Uses the same run-and-scan pattern, applied to the EnemyPriority table and its
     * enemy_priority output.
     */
    private String StartEnemyPriorityInference(State state) {
        try {
            Debug.debugLevel = Debug.Level.SILENT;
            HeaRT.fixedOrderInference(model, new String[]{"EnemyPriority"},
                    new Configuration.Builder()
                            .setCsr(new ConflictSetFireAll())
                            .setInitialState(state)
                            .build());
            
            State current = HeaRT.getWm().getCurrentState(model);

            for (StateElement se : current) {
                if (se.getAttributeName().equals("enemy_priority")) {
                    System.out.println("Attribute " + se.getAttributeName() + " = " + se.getValue());
                    return se.getValue().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds seven attributes for EnemyPriority. The enemy's name becomes a symbol, its health
     * percentage passes through unchanged as a double, and the integer stats, ranges and distance
     * are widened to doubles.
     */
    private State PrepareXTTStateForEnemyPriorityInference(String enemy, double enemy_health_perc, int enemy_defence, int unit_attack, int unit_attackrange, int unit_moverange, int distance_to_enemy ) {
        State XTTstate = new State();

        StateElement enemyE = new StateElement();
        StateElement enemy_hpE = new StateElement();
        StateElement enemy_defE = new StateElement();
        StateElement unit_attkE = new StateElement();
        StateElement unit_attackRangeE = new StateElement();
        StateElement unit_moveRangeE = new StateElement();
        StateElement distanceE = new StateElement();

        enemyE.setAttributeName("enemy");
        enemyE.setValue(new SimpleSymbolic(enemy));

        enemy_hpE.setAttributeName("enemy_health_perc");
        enemy_hpE.setValue(new SimpleNumeric(enemy_health_perc));

        enemy_defE.setAttributeName("enemy_defence");
        enemy_defE.setValue(new SimpleNumeric((double) enemy_defence));

        unit_attkE.setAttributeName("unit_attack");
        unit_attkE.setValue(new SimpleNumeric((double) unit_attack));

        unit_attackRangeE.setAttributeName("unit_attackrange");
        unit_attackRangeE.setValue(new SimpleNumeric((double) unit_attackrange));

        unit_moveRangeE.setAttributeName("unit_moverange");
        unit_moveRangeE.setValue(new SimpleNumeric((double) unit_moverange));

        distanceE.setAttributeName("distance_to_enemy");
        distanceE.setValue(new SimpleNumeric((double) distance_to_enemy));

        XTTstate.addStateElement(enemyE);
        XTTstate.addStateElement(enemy_hpE);
        XTTstate.addStateElement(enemy_defE);
        XTTstate.addStateElement(unit_attkE);
        // Elements are added in a different order from the parameters, with move range before
        // attack range; each value is still paired with its attribute by name.
        XTTstate.addStateElement(unit_moveRangeE);
        XTTstate.addStateElement(unit_attackRangeE);
        XTTstate.addStateElement(distanceE);
    
        return XTTstate;
    }

    /**
     * Uses the same run-and-scan pattern, applied to the AdditionalActions table and its
     * additional_action output.
     */
    private String StartAdditionalActionsInference(State state) {
        try {
            Debug.debugLevel = Debug.Level.SILENT;
            HeaRT.fixedOrderInference(model, new String[]{"AdditionalActions"},
                    new Configuration.Builder()
                            .setCsr(new ConflictSetFireAll())
                            .setInitialState(state)
                            .build());
            
            State current = HeaRT.getWm().getCurrentState(model);

            for (StateElement se : current) {
                if (se.getAttributeName().equals("additional_action")) {
                    System.out.println("Attribute " + se.getAttributeName() + " = " + se.getValue());
                    return se.getValue().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds ten attributes for AdditionalActions. Percentages go in unchanged as doubles, counts
     * and stats are widened from int, and the three potion and two skill flags become 1.0 for true
     * and 0.0 for false. For example, a unit holding only a health potion sends 1.0 for
     * unit_health_potion and 0.0 for the other four flags.
     */
    private State PrepareXTTStateForAdditionalActionsInference(double unit_health_perc, int enemies_around,
            boolean unit_health_potion, int unit_attack, int enemy_defence, double enemy_health_perc,
            boolean unit_offensive_skill, boolean unit_defensive_skill, boolean unit_attack_potion,
            boolean unit_defence_potion) {
    
        State XTTstate = new State();

        StateElement unit_health_percE = new StateElement();
        StateElement enemies_aroundE = new StateElement();
        StateElement unit_health_potionE = new StateElement();
        StateElement unit_attackE = new StateElement();
        StateElement enemy_defenceE = new StateElement();
        StateElement enemy_health_percE = new StateElement();
        StateElement unit_offensive_skillE = new StateElement();
        StateElement unit_defensive_skillE = new StateElement();
        StateElement unit_attack_potionE = new StateElement();
        StateElement unit_defence_potionE = new StateElement();
    
        unit_health_percE.setAttributeName("unit_health_perc");
        unit_health_percE.setValue(new SimpleNumeric(unit_health_perc));
    
        enemies_aroundE.setAttributeName("enemies_around");
        enemies_aroundE.setValue(new SimpleNumeric((double) enemies_around));
    
        unit_health_potionE.setAttributeName("unit_health_potion");
        unit_health_potionE.setValue(new SimpleNumeric(unit_health_potion ? 1.0 : 0.0));
    
        unit_attackE.setAttributeName("unit_attack");
        unit_attackE.setValue(new SimpleNumeric((double) unit_attack));
    
        enemy_defenceE.setAttributeName("enemy_defence");
        enemy_defenceE.setValue(new SimpleNumeric((double) enemy_defence));
    
        enemy_health_percE.setAttributeName("enemy_health_perc");
        enemy_health_percE.setValue(new SimpleNumeric(enemy_health_perc));
    
        unit_offensive_skillE.setAttributeName("unit_offensive_skill");
        unit_offensive_skillE.setValue(new SimpleNumeric(unit_offensive_skill ? 1.0 : 0.0));
    
        unit_defensive_skillE.setAttributeName("unit_defensive_skill");
        unit_defensive_skillE.setValue(new SimpleNumeric(unit_defensive_skill ? 1.0 : 0.0));
    
        unit_attack_potionE.setAttributeName("unit_attack_potion");
        unit_attack_potionE.setValue(new SimpleNumeric(unit_attack_potion ? 1.0 : 0.0));
    
        unit_defence_potionE.setAttributeName("unit_defence_potion");
        unit_defence_potionE.setValue(new SimpleNumeric(unit_defence_potion ? 1.0 : 0.0));
    
        XTTstate.addStateElement(unit_health_percE);
        XTTstate.addStateElement(enemies_aroundE);
        XTTstate.addStateElement(unit_health_potionE);
        XTTstate.addStateElement(unit_attackE);
        XTTstate.addStateElement(enemy_defenceE);
        XTTstate.addStateElement(unit_offensive_skillE);
        XTTstate.addStateElement(unit_defensive_skillE);
        XTTstate.addStateElement(unit_attack_potionE);
        XTTstate.addStateElement(unit_defence_potionE);

        XTTstate.addStateElement(enemy_health_percE);
    
        return XTTstate;
    }    

    /**
     * Uses the same run-and-scan pattern on the UnitActions table. It reads the attribute named
     * action, the same name read after TurnActions, so which value comes back depends on which
     * table just ran.
     */
    private String StartUnitActionsInference(State state) {
        try {
            Debug.debugLevel = Debug.Level.SILENT;
            HeaRT.fixedOrderInference(model, new String[]{"UnitActions"},
                    new Configuration.Builder()
                            .setCsr(new ConflictSetFireAll())
                            .setInitialState(state)
                            .build());
            
            State current = HeaRT.getWm().getCurrentState(model);

            for (StateElement se : current) {
                if (se.getAttributeName().equals("action")) {
                    System.out.println("Attribute " + se.getAttributeName() + " = " + se.getValue());
                    return se.getValue().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the four inputs for UnitActions. unit_moved is encoded as 1.0 for true and 0.0 for
     * false, and distance, attack range and move range are widened from int to double.
     */
    private State PrepareXTTStateForUnitActionsInference(int distance_to_enemy,
                                                        int unit_attackrange,
                                                        int unit_moverange,
                                                        boolean unit_moved) {
        State XTTstate = new State();
        
        // Create StateElements for each attribute
        StateElement distance_to_enemyE = new StateElement();
        StateElement unit_attackrangeE = new StateElement();
        StateElement unit_moverangeE = new StateElement();
        StateElement unit_movedE = new StateElement();
        
        // Set attribute names and values
        distance_to_enemyE.setAttributeName("distance_to_enemy");
        distance_to_enemyE.setValue(new SimpleNumeric((double) distance_to_enemy));
        
        unit_attackrangeE.setAttributeName("unit_attackrange");
        unit_attackrangeE.setValue(new SimpleNumeric((double) unit_attackrange));
        
        unit_moverangeE.setAttributeName("unit_moverange");
        unit_moverangeE.setValue(new SimpleNumeric((double) unit_moverange));
        
        unit_movedE.setAttributeName("unit_moved");
        unit_movedE.setValue(new SimpleNumeric(unit_moved ? 1.0 : 0.0));
        
        // Add state elements to XTT state
        XTTstate.addStateElement(distance_to_enemyE);
        XTTstate.addStateElement(unit_attackrangeE);
        XTTstate.addStateElement(unit_moverangeE);
        XTTstate.addStateElement(unit_movedE);
        
        return XTTstate;
    }
}
