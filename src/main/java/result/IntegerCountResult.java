package result;

public class IntegerCountResult extends ValueWithRank<Integer> {

    /**
     * Rank is whatever the caller passes, replacing the default 1.
     */
    public IntegerCountResult(Integer value, int index, int rank) {
        super(value, index);
        this.rank = rank;
    }
}
