/*
 * Five fixed Mode instances with codes 0 to 4; the private constructor means these are the only
 * instances.
 */
package app.sequence;

public class Mode {

    public static final Mode MODE_0 = new Mode(0);
    public static final Mode MODE_1 = new Mode(1);
    public static final Mode MODE_2 = new Mode(2);
    public static final Mode MODE_3 = new Mode(3);
    public static final Mode MODE_4 = new Mode(4);

    /**
     * Each mode sits at the index equal to its code, so MODES[code] maps a code back to its
     * instance.
     */
    public static final Mode[] MODES = new Mode[] {
            MODE_0, MODE_1, MODE_2, MODE_3, MODE_4
    };

    public final int code;

    private Mode(int code) {
        this.code = code;
    }

}
