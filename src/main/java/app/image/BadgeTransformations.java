package app.image;

import androidx.annotation.Nullable;

public final class BadgeTransformations {
    private BadgeTransformations() {}

    /** The badge for a channel of [provider]; grey when the channel is not in working order. */
    public static BadgeTransformation create(@Nullable String provider, boolean enabled) {
        return new BadgeTransformation(provider, enabled);
    }
}
