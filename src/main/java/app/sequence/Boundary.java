package app.sequence;

/**
 * Ranks 0 to 10 alternate between work steps (even, leaf false) and leaf steps (odd, leaf true).
 * STEP_10_ALT is a second, leaf step at rank 10.
 */
public class Boundary {

    public static final Boundary STEP_0  = new Boundary(0, false);
    public static final Boundary STEP_1  = new Boundary(1, true);
    public static final Boundary STEP_2  = new Boundary(2, false);
    public static final Boundary STEP_3  = new Boundary(3, true);
    public static final Boundary STEP_4  = new Boundary(4, false);
    public static final Boundary STEP_5  = new Boundary(5, true);
    public static final Boundary STEP_6  = new Boundary(6, false);
    public static final Boundary STEP_7  = new Boundary(7, true);
    public static final Boundary STEP_8  = new Boundary(8, false);
    public static final Boundary STEP_9  = new Boundary(9, true);
    public static final Boundary STEP_10 = new Boundary(10, false);
    public static final Boundary STEP_10_ALT = new Boundary(10, true);

    /**
     * The array index equals the rank for 0 to 10, and next() and previous() index by rank.
     * STEP_10_ALT sits at index 11.
     */
    public static final Boundary[] STEPS = new Boundary[]{
            STEP_0, STEP_1, STEP_2, STEP_3, STEP_4, STEP_5, STEP_6, STEP_7, STEP_8, STEP_9, STEP_10, STEP_10_ALT
    };

    public final int rank;
    public final boolean leaf;

    private Boundary(int rank, boolean leaf) {
        this.rank = rank;
        this.leaf = leaf;
    }

    /**
     * At equal rank, only a work step or STEP_9 counts as before. So STEP_10.isBefore(STEP_10_ALT)
     * is true, the reverse is false, and STEP_9.isBefore(STEP_9) is true.
     */
    public boolean isBefore(Boundary other) {
        return rank < other.rank || ((!this.leaf || STEP_9 == this) && rank == other.rank);
    }

    /*
     * before, current, next:
     * 0 - 0 - 1
     * 1 - 1 - 1
     * 1 - 2 - 3
     * 3 - 3 - 3
     * 3 - 4 - 5
     */
    public Boundary next() {
        if (!leaf) {
            // STEP_10 reads STEPS[11], which is STEP_10_ALT.
            return STEPS[rank + 1];  // work node to next leaf node
        } else {
            return this;  // leaf node remain current.
        }
    }

    public Boundary previous() {
        if (leaf) {  // leaf node to previous work node
            // STEP_10_ALT shares rank 10, so its previous work step is STEP_10.
            Boundary previous = this == STEP_10_ALT ? STEP_10 : STEPS[rank - 1];
            if (!previous.leaf) {
                return previous;
            } else {
                return STEP_0;  // previous is also a leaf, fall back to the first step
            }
        } else {  // work node remain current
            return this;
        }
    }

}
