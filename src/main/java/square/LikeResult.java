package square;

/**
 * Outcome of liking or unliking one square post: whether it worked, the post id, its row in the
 * list and the server's message on failure.
 */
public class LikeResult {
    private boolean success;
    private int id;
    private int position;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** The post id. */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
