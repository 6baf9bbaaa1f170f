package result;

/**
 * Uses the raw ValueWithRank type, so getValue returns Object and callers must cast.
 */
public class CountResult extends ValueWithRank {

    public CountResult(Object value, int index, int rank) {
        super(value, index);
        this.rank = rank;
    }
}
