package model;

/** One choice of a single-choice list (e.g. the complaint reasons): its type code, its text and whether it is chosen. */
public class SelectableContact {
    private int type;
    private String title;
    private boolean chosen;

    public SelectableContact(int type, String title, boolean chosen) {
        this.type = type;
        this.title = title;
        this.chosen = chosen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}
