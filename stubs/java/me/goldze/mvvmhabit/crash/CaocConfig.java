// Stand-in for MVVMHabit's crash-screen configuration (me.goldze.mvvmhabit.crash.CaocConfig, a copy of
// CustomActivityOnCrash's CaocConfig), which no registry serves. Only the members the app calls, under
// the names it calls them by: Builder.b() = create(), c(boolean) = enabled(boolean), a() = apply().
package me.goldze.mvvmhabit.crash;

public class CaocConfig {
    private static volatile CaocConfig current = new CaocConfig();
    private boolean enabled = true;

    /** The configuration last applied. */
    public static CaocConfig get() {
        return current;
    }

    /** Whether the crash screen is shown on an uncaught exception. */
    public boolean isEnabled() {
        return enabled;
    }

    public static class Builder {
        private final CaocConfig config = new CaocConfig();

        public static Builder b() {
            return new Builder();
        }

        public Builder c(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        public void a() {
            current = config;
        }
    }
}
