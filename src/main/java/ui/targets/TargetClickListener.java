package ui.targets;

/** Hears a tap on a target that opens its child targets. */
public interface TargetClickListener {
    void onTargetClick(long targetId);
}
