package core;

/** An SDK module that asks for the device id (identified by its name). */
public class SdkModule {
    private final String name;

    public SdkModule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
