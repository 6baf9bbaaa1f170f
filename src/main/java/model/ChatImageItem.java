package model;

/**
 * A cell of a picture grid being filled by the user: TYPE_ADD is the "add picture" button, TYPE_IMAGE a
 * picked picture with its local path.
 */
public class ChatImageItem {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_IMAGE = 2;

    private int type = TYPE_IMAGE;
    private String path;

    public ChatImageItem() {
    }

    public ChatImageItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
