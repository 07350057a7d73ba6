/*
 * Holds one control setup: five integer key codes for moving up, down, left and right and for
 * setting a trap, a string for each of those five, an int vezerlestipus and a Boolean jobbkezes.
 * KeysetStorage writes and reads whole instances with Java serialization, so the field names and
 * types form the stored format. With no serialVersionUID declared, changing them changes the
 * computed one, and files saved earlier then fail to load. Other packages reach the fields only
 * through the getters and setters.
 */
package IO;

import java.io.Serializable;

public class KeysetObject implements Serializable {
    /**
     * Every code is 0 until its setter runs.
     */
    int KEY_MOVE_UP_BUTTON_CODE=0, KEY_MOVE_DOWN_BUTTON_CODE=0,KEY_MOVE_LEFT_BUTTON_CODE=0;
    int KEY_MOVE_RIGHT_BUTTON_CODE=0, KEY_SET_TRAP_BUTTON_CODE=0;

    int vezerlestipus=0;
    /**
     * Boxed so it can stay null until set_jobbkezes is called, and callers unboxing it into a
     * boolean must handle null.
     */
    Boolean jobbkezes=null;

    public int get_KEY_MOVE_DOWN_BUTTON_CODE(){ return KEY_MOVE_DOWN_BUTTON_CODE;}
    public int get_KEY_MOVE_LEFT_BUTTON_CODE(){ return KEY_MOVE_LEFT_BUTTON_CODE;}
    public int get_KEY_MOVE_RIGHT_BUTTON_CODE(){ return KEY_MOVE_RIGHT_BUTTON_CODE;}
    public int get_KEY_MOVE_UP_BUTTON_CODE(){ return KEY_MOVE_UP_BUTTON_CODE;}
    public int get_KEY_SET_TRAP_BUTTON_CODE(){ return KEY_SET_TRAP_BUTTON_CODE;}

    /**
     * These strings start empty rather than null.
     */
    String KEY_MOVE_UP_BUTTON_CODE_MS="", KEY_MOVE_DOWN_BUTTON_CODE_MS="", KEY_MOVE_LEFT_BUTTON_CODE_MS="";
    String KEY_MOVE_RIGHT_BUTTON_CODE_MS="", KEY_SET_TRAP_BUTTON_CODE_MS="";

    public String get_KEY_MOVE_DOWN_BUTTON_CODE_MS(){ return KEY_MOVE_DOWN_BUTTON_CODE_MS;}
    public String get_KEY_MOVE_LEFT_BUTTON_CODE_MS(){ return KEY_MOVE_LEFT_BUTTON_CODE_MS;}
    public String get_KEY_MOVE_RIGHT_BUTTON_CODE_MS(){ return KEY_MOVE_RIGHT_BUTTON_CODE_MS;}
    public String get_KEY_MOVE_UP_BUTTON_CODE_MS(){ return KEY_MOVE_UP_BUTTON_CODE_MS;}
    public String get_KEY_SET_TRAP_BUTTON_CODE_MS(){ return KEY_SET_TRAP_BUTTON_CODE_MS;}

    public Boolean get_jobbkezes(){ return jobbkezes;}
    public int get_vezerlestipus(){ return vezerlestipus;}

    public void set_KEY_MOVE_DOWN_BUTTON_CODE(int num){ KEY_MOVE_DOWN_BUTTON_CODE=num;}
    public void set_KEY_MOVE_LEFT_BUTTON_CODE(int num){ KEY_MOVE_LEFT_BUTTON_CODE=num;}
    public void set_KEY_MOVE_RIGHT_BUTTON_CODE(int num){ KEY_MOVE_RIGHT_BUTTON_CODE=num;}
    public void set_KEY_MOVE_UP_BUTTON_CODE(int num){ KEY_MOVE_UP_BUTTON_CODE=num;}
    public void set_KEY_SET_TRAP_BUTTON_CODE(int num){ KEY_SET_TRAP_BUTTON_CODE=num;}

    public void set_KEY_MOVE_DOWN_BUTTON_CODE_MS(String val){ KEY_MOVE_DOWN_BUTTON_CODE_MS=val;}
    public void set_KEY_MOVE_LEFT_BUTTON_CODE_MS(String val){ KEY_MOVE_LEFT_BUTTON_CODE_MS=val;}
    public void set_KEY_MOVE_RIGHT_BUTTON_CODE_MS(String val){ KEY_MOVE_RIGHT_BUTTON_CODE_MS=val;}
    public void set_KEY_MOVE_UP_BUTTON_CODE_MS(String val){ KEY_MOVE_UP_BUTTON_CODE_MS=val;}
    public void set_KEY_SET_TRAP_BUTTON_CODE_MS(String val){ KEY_SET_TRAP_BUTTON_CODE_MS=val;}

    /**
     * Accepts null, which returns the field to its unset state.
     */
    public void set_jobbkezes(Boolean b){jobbkezes=b;}
    public void set_vezerlestipus(int num){vezerlestipus=num;}
}
