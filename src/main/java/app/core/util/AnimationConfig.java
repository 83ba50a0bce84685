package app.core.util;

public final class AnimationConfig {
    public static final int DEFAULT_VALUE = 0;
}
