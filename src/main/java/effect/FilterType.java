package effect;

import com.zenroro.collage.filter.gpu.GpuFilterType;

/**
 * The CPU effects that FilterApplier runs. The texture effects also stand for the GpuFilterType
 * that names them, so picking that type runs the effect.
 */
public enum FilterType {
    NOFILTER(null),
    SKETCH(GpuFilterType.OLD_SKETCH),
    CLASSIC_SKETCH(GpuFilterType.OLD_CLASSICSKETCH),
    COLOR_SKETCH(GpuFilterType.OLD_COLORSKETCH),
    KRAFT(GpuFilterType.OLD_KRAFT),
    OLD_PHOTO(GpuFilterType.OLD_OLDPHOTO),
    OLD_MOVIE(GpuFilterType.OLD_OLDMOVIE),
    GRAYSCALE(null),
    GLOW(null),
    VINTAGE(null);

    private final GpuFilterType gpuType;

    FilterType(GpuFilterType gpuType) {
        this.gpuType = gpuType;
    }

    /** The effect a GpuFilterType stands for, or null for the GPU filters. */
    public static FilterType of(GpuFilterType gpuType) {
        for (FilterType type : values()) {
            if (type.gpuType != null && type.gpuType == gpuType) {
                return type;
            }
        }
        return null;
    }
}
