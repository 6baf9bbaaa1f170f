package result;

public class IntegerResult extends ValueWithRank<Integer> {

    /**
     * Rank is whatever the caller passes, replacing the default 1.
     */
    public IntegerResult(Integer value, int index, int rank) {
        super(value, index);
        this.rank = rank;
    }
}
