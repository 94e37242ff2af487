package settings;

/** One environment the debug screen can switch to: a label and the API base domain. */
public class DebugOption {
    public final String label;
    public final String baseDomain;

    public DebugOption(String label, String baseDomain) {
        this.label = label;
        this.baseDomain = baseDomain;
    }
}
