/*
 * Maps each GpuFilterType to a newly built GPUImage filter, so each call returns a fresh instance
 * that the caller owns and can tune. Single-effect types get one filter with fixed settings.
 * Catalogue types get either one filter or a chain built by group(), in which each filter works on
 * the output of the one before it, and vignette() supplies the shared edge darkening. setIntensity
 * is a separate, optional step applied after creation; it reaches only filters of three GPUImage
 * types and leaves a chain unchanged.
 */
package bitmap.filter;

import android.content.Context;
import android.graphics.PointF;

import com.zenroro.collage.filter.gpu.GpuFilterType;

import jp.co.cyberagent.android.gpuimage.filter.*;

/**
 * Builds the GPUImage filter for a GpuFilterType: the types named after a GPUImage filter get that
 * filter, the filter bar's catalogue types a small chain of colour adjustments, and every other
 * type a filter that leaves the image as it is.
 */
public class FilterFactory {

    /**
     * Switching on a null type throws NullPointerException, because a Java enum switch reads the
     * ordinal. Any type without a case falls to default and gets a pass-through filter.
     */
    public static GPUImageFilter createFilter(Context context, GpuFilterType type) {
        switch (type) {
            // Types named after a GPUImage filter
            case CONTRAST: return new GPUImageContrastFilter(1.5f);
            case SHARPEN: return new GPUImageSharpenFilter(1.0f);
            case GAMMA: return new GPUImageGammaFilter(1.5f);
            // Brightness is added to each channel, so 0.2 lifts 0.5 to 0.7, and values above 1.0
            // saturate at white.
            case BRIGHTNESS: return new GPUImageBrightnessFilter(0.2f);
            case SATURATION: return new GPUImageSaturationFilter(1.5f);
            case EXPOSURE: return new GPUImageExposureFilter(0.5f);
            // The arguments are temperature and tint. WARM reuses 6000 and COLD uses 4500, so the
            // lower temperature gives the colder look.
            case WHITE_BALANCE: return new GPUImageWhiteBalanceFilter(6000f, 0f);
            case OPACITY: return new GPUImageOpacityFilter(0.8f);
            case GRAYSCALE: return new GPUImageGrayscaleFilter();
            case SEPIA: return new GPUImageSepiaToneFilter();
            case SOBEL_EDGE_DETECTION: return new GPUImageSobelEdgeDetectionFilter();
            case THREE_X_THREE_CONVOLUTION: return new GPUImage3x3ConvolutionFilter();
            case EMBOSS: return new GPUImageEmbossFilter();
            case POSTERIZE: return new GPUImagePosterizeFilter();
            case INVERT: return new GPUImageColorInvertFilter();
            case PIXELATION: return new GPUImagePixelationFilter();
            case HIGHLIGHT_SHADOW: return new GPUImageHighlightShadowFilter(0f, 1f);
            case MONOCHROME: return new GPUImageMonochromeFilter();
            case RGB: return new GPUImageRGBFilter();
            case HUE: return new GPUImageHueFilter();
            case VIGNETTE: return vignette();
            case GSBLUR: return new GPUImageGaussianBlurFilter();
            // Blend types: the second input is the overlay bitmap set by the caller
            case BLEND_COLOR_BURN: return new GPUImageColorBurnBlendFilter();
            case BLEND_COLOR_DODGE: return new GPUImageColorDodgeBlendFilter();
            case BLEND_DARKEN: return new GPUImageDarkenBlendFilter();
            case BLEND_DIFFERENCE: return new GPUImageDifferenceBlendFilter();
            case BLEND_DISSOLVE: return new GPUImageDissolveBlendFilter();
            case BLEND_EXCLUSION: return new GPUImageExclusionBlendFilter();
            case BLEND_SOURCE_OVER: return new GPUImageSourceOverBlendFilter();
            case BLEND_HARD_LIGHT: return new GPUImageHardLightBlendFilter();
            case BLEND_LIGHTEN: return new GPUImageLightenBlendFilter();
            case BLEND_ADD: return new GPUImageAddBlendFilter();
            case BLEND_DIVIDE: return new GPUImageDivideBlendFilter();
            case BLEND_MULTIPLY: return new GPUImageMultiplyBlendFilter();
            case BLEND_OVERLAY: return new GPUImageOverlayBlendFilter();
            case BLEND_SCREEN: return new GPUImageScreenBlendFilter();
            case BLEND_COLOR: return new GPUImageColorBlendFilter();
            case BLEND_HUE: return new GPUImageHueBlendFilter();
            case BLEND_SATURATION: return new GPUImageSaturationBlendFilter();
            case BLEND_LUMINOSITY: return new GPUImageLuminosityBlendFilter();
            case BLEND_LINEAR_BURN: return new GPUImageLinearBurnBlendFilter();
            case BLEND_SOFT_LIGHT: return new GPUImageSoftLightBlendFilter();
            case BLEND_SUBTRACT: return new GPUImageSubtractBlendFilter();
            case BLEND_CHROMA_KEY: return new GPUImageChromaKeyBlendFilter();
            case BLEND_NORMAL: return new GPUImageNormalBlendFilter();
            // The filter bar's catalogue
            case DUSK: return group(new GPUImageRGBFilter(1.1f, 0.95f, 0.85f), new GPUImageContrastFilter(1.1f), new GPUImageBrightnessFilter(-0.05f));
            // group() keeps argument order, so the RGB scaling runs first and the saturation boost
            // then acts on the already warmed colours. Swapping the two would change the result.
            case HONEY: return group(new GPUImageRGBFilter(1.1f, 1.0f, 0.8f), new GPUImageSaturationFilter(1.1f));
            // Worked through, a channel at 0.5 becomes 0.6 after the brightness step, then (0.6 -
            // 0.5) * 1.15 + 0.5 = 0.615 after GPUImage's contrast around mid-grey.
            case LUMINOUS: return group(new GPUImageBrightnessFilter(0.1f), new GPUImageContrastFilter(1.15f));
            case VOGUEFADE: return group(new GPUImageSaturationFilter(0.7f), new GPUImageContrastFilter(0.85f));
            case WISTFUL: return group(new GPUImageSaturationFilter(0.6f), new GPUImageRGBFilter(0.95f, 1.0f, 1.05f));
            // RGB factors multiply the channels, so grey (0.5, 0.5, 0.5) becomes (0.45, 0.5,
            // 0.575) and shifts toward blue.
            case CHILLY: return new GPUImageRGBFilter(0.9f, 1.0f, 1.15f);
            case DRAMATIC: return group(new GPUImageContrastFilter(1.5f), new GPUImageSaturationFilter(0.8f));
            case FANCY: return new GPUImageSaturationFilter(1.4f);
            case MINT: return new GPUImageRGBFilter(0.9f, 1.1f, 1.0f);
            case MISTY: return group(new GPUImageContrastFilter(0.8f), new GPUImageBrightnessFilter(0.08f));
            case PINKY: return new GPUImageRGBFilter(1.15f, 0.95f, 1.05f);
            case COLD: return new GPUImageWhiteBalanceFilter(4500f, 0f);
            case CUTE: return group(new GPUImageRGBFilter(1.1f, 1.0f, 1.05f), new GPUImageBrightnessFilter(0.05f));
            case ROMANTIC: return group(new GPUImageRGBFilter(1.1f, 0.95f, 1.0f), new GPUImageSaturationFilter(0.9f));
            case SUNSET: return group(new GPUImageWhiteBalanceFilter(6500f, 0f), new GPUImageSaturationFilter(1.2f));
            case SWEET: return group(new GPUImageRGBFilter(1.05f, 1.0f, 1.0f), new GPUImageExposureFilter(0.2f));
            case WHITENING: return group(new GPUImageBrightnessFilter(0.12f), new GPUImageSaturationFilter(0.9f));
            case GRAY: return new GPUImageGrayscaleFilter();
            // vignette() builds a new filter on each call, so the chains that use it never share
            // one filter object.
            case QUIET: return group(new GPUImageSaturationFilter(0.5f), vignette());
            case SENSE: return group(new GPUImageContrastFilter(1.3f), vignette());
            case SHADOW: return new GPUImageHighlightShadowFilter(0.4f, 1.0f);
            case WARM: return new GPUImageWhiteBalanceFilter(6000f, 0f);
            case ABSTRACT: return new GPUImagePosterizeFilter(8);
            case FILM: return group(new GPUImageSepiaToneFilter(0.4f), new GPUImageContrastFilter(1.1f));
            case FRESH: return group(new GPUImageSaturationFilter(1.25f), new GPUImageBrightnessFilter(0.05f));
            case WOOD: return new GPUImageSepiaToneFilter(0.6f);
            case NEON: return group(new GPUImageSaturationFilter(1.6f), new GPUImageContrastFilter(1.2f));
            case STREET: return group(new GPUImageContrastFilter(1.25f), new GPUImageSaturationFilter(0.7f));
            case ARTIST: return new GPUImageToonFilter();
            case DECADENCE: return group(new GPUImageSepiaToneFilter(0.8f), vignette());
            case RETRO: return group(new GPUImageRGBFilter(1.05f, 1.0f, 0.85f), new GPUImageSaturationFilter(0.8f), vignette());
            case SHINING: return group(new GPUImageExposureFilter(0.3f), new GPUImageContrastFilter(1.1f));
            case TOKYO: return group(new GPUImageRGBFilter(0.95f, 1.0f, 1.1f), new GPUImageContrastFilter(1.1f));
            case VAGUE: return group(new GPUImageSaturationFilter(0.7f), new GPUImageContrastFilter(0.9f), new GPUImageBrightnessFilter(0.05f));
            // The base GPUImageFilter draws its input unchanged.
            default: return new GPUImageFilter();
        }
    }

    /** Strength of the filters that have one (mix of a blend, lookup or colour-matrix strength). */
    public static void setIntensity(GPUImageFilter filter, float intensity) {
        // A filter group is none of these three types, so this call does nothing on a catalogue
        // chain even when that chain holds a sepia filter. GPUImage's sepia filter is a
        // colour-matrix filter, so on SEPIA and WOOD the call does take effect. Any other filter
        // is left as it is.
        if (filter instanceof GPUImageMixBlendFilter) {
            ((GPUImageMixBlendFilter) filter).setMix(intensity);
        } else if (filter instanceof GPUImageLookupFilter) {
            ((GPUImageLookupFilter) filter).setIntensity(intensity);
        } else if (filter instanceof GPUImageColorMatrixFilter) {
            ((GPUImageColorMatrixFilter) filter).setIntensity(intensity);
        }
    }

    /**
     * Filters are added in argument order, which is also the order in which the group runs them.
     */
    private static GPUImageFilter group(GPUImageFilter... filters) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        for (GPUImageFilter filter : filters) {
            group.addFilter(filter);
        }
        return group;
    }

    private static GPUImageFilter vignette() {
        // The vignette is centred at (0.5, 0.5) in texture coordinates and is black. Darkening
        // starts at distance 0.3 from the centre and is complete at 0.75. The corners lie about
        // 0.71 away, so they end up nearly black.
        return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f);
    }
}
