package listener;


/** Search results: "show more" of one result section (its view type) was tapped. */
public interface ShowMoreListener {
    void onShowMoreClicked(int viewType);
}
