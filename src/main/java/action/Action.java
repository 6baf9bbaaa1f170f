package action;

/**
 * A deferred piece of UI work, such as what a confirm dialog runs when its OK button is pressed.
 */
public interface Action {
    /**
     * Runs the action.
     *
     * @param extraObj whatever the caller hands over (may be null)
     */
    void actionPerformed(Object extraObj);
}
