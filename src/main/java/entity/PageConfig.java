package entity;

/** How a one-key-login page draws its status bar: immersive (content under a transparent bar) and dark text. */
public class PageConfig {
    private final boolean immersiveStatusBar;
    private final boolean statusBarDarkText;

    public PageConfig(boolean immersiveStatusBar, boolean statusBarDarkText) {
        this.immersiveStatusBar = immersiveStatusBar;
        this.statusBarDarkText = statusBarDarkText;
    }

    public boolean isImmersiveStatusBar() {
        return immersiveStatusBar;
    }

    public boolean isStatusBarDarkText() {
        return statusBarDarkText;
    }
}
