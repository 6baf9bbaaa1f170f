// Stand-in for MobTech SecVerify (com.mob.secverify), which no registry serves: the portrait login page's look.
package com.mob.secverify.datatype;

public class UiSettings {
    private boolean immersiveTheme;
    private boolean immersiveStatusTextColorBlack;

    public boolean isImmersiveTheme() {
        return immersiveTheme;
    }

    public void setImmersiveTheme(boolean immersiveTheme) {
        this.immersiveTheme = immersiveTheme;
    }

    public boolean isImmersiveStatusTextColorBlack() {
        return immersiveStatusTextColorBlack;
    }

    public void setImmersiveStatusTextColorBlack(boolean black) {
        this.immersiveStatusTextColorBlack = black;
    }
}
