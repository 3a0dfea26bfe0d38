/*
 * Skin-smoothing GL filter: the fragment shader blurs the green channel, takes a high-pass of it,
 * then brightens, blends and saturates each pixel by a weight derived from its luminance. Two
 * uniforms feed it: params, a preset chosen by smooth level, and singleStepOffset, derived from
 * the output size. onInit must run before the setters matter, since it resolves both uniform
 * locations.
 */
package beautyfilter;

import android.opengl.GLES20;

import filter.Filter;

public class SkinSmoothFilter extends Filter {

    /**
     * Uniform handles filled in by onInit; before that they hold Java's default of 0.
     */
    private int stepOffsetLocation;
    private int paramsLocation;

    /**
     * Level applied by each onInit; applySmoothLevel does not write back to it.
     */
    private int smoothLevel =5;

    public SkinSmoothFilter() {
        super(VERTEX_SHADER, FRAG_SHADER);
    }

    /**
     * Maps levels 1 to 5 onto a params preset: r is the exponent turning luminance into the blend
     * weight, g the brightening exponent, b the soft-light mix, a the saturation mix. Other levels
     * leave params unchanged. At level 5 a luminance of 0.5 gives weight 0.5^0.33 ≈ 0.80, and a
     * smoothed channel of 0.5 becomes 0.5^0.63 ≈ 0.65; level 1 uses exponents of 1.0, so the
     * weight equals luminance and nothing brightens.
     */
    public void applySmoothLevel(int level) {
        switch (level) {
            case 5:
                setFloatVec4(paramsLocation,new float[]{0.33f, 0.63f, 0.4f, 0.35f});
                break;
            case 4:
                setFloatVec4(paramsLocation,new float[]{0.4f, 0.7f, 0.38f, 0.3f});
                break;
            case 3:
                setFloatVec4(paramsLocation,new float[]{0.6f, 0.8f, 0.25f, 0.25f});
                break;

            case 2:
                setFloatVec4(paramsLocation,new float[]{0.8f, 0.9f, 0.2f, 0.2f});
                break;
            case 1:
                setFloatVec4(paramsLocation,new float[]{1.0f, 1.0f, 0.15f, 0.15f});
                break;
        }
    }

    /**
     * Step is two texels per axis in texture space: 720x1280 gives about (0.00278, 0.00156), so
     * the shader's offsets of length 4 land 8 pixels from the center.
     */
    public void updateStepOffset(float width, float height) {
       setFloatVec2(stepOffsetLocation,new float[]{2.0f / (1.0f * width), 2.0f / (1.0f * height)});
    }

    @Override
    public void onInit() {
        super.onInit();
        stepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        paramsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        // Runs after the lookups so the preset reaches the resolved params location.
        applySmoothLevel(smoothLevel);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        updateStepOffset(width, height);
    }

    /**
     * Applies transformMatrix to the position with w forced to 1 and passes the texture coordinate
     * through unchanged.
     */
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "uniform mat4 transformMatrix;\n"+
            "\n"+
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    /**
     * The blur is (3 × center green + three neighbors) / 6, and highPass = green − blur + 0.5, so
     * 0.5 means no detail. Each of the four identical lines uses step instead of branching to pick
     * 1 − 2(1−h)² when h ≥ 0.501 and 2h² otherwise, pushing h away from 0.5 (0.6 becomes 0.68 on
     * the first pass). Screen, lighten and soft-light results are then mixed in by weight, and
     * finally the color is mixed with its saturateMatrix product by params.a.
     */
    private static final String FRAG_SHADER = "" +
            "precision highp float;\n" +
            "uniform vec2 singleStepOffset; \n" +
            "uniform highp vec4 params; \n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying highp vec2 textureCoordinate;\n" +

            "const highp vec3 W = vec3(0.299,0.587,0.114);\n" +
            "const mat3 saturateMatrix = mat3(\n" +
            "1.1102,-0.0598,-0.061,\n" +
            "-0.0774,1.0826,-0.1186,\n" +
            "-0.0228,-0.0228,1.1772);\n" +
            "vec2 blurCoordinates[3];\n" +
            "\n" +
            "void main(){\n" +
            "    vec3 centralColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "blurCoordinates[0] = textureCoordinate.xy + singleStepOffset * vec2(-3.46, -2.0);\n" +
            "blurCoordinates[1] = textureCoordinate.xy + singleStepOffset * vec2(3.46, 2.0);\n" +
            "blurCoordinates[2] = textureCoordinate.xy + singleStepOffset * vec2(0.0, 4.0);\n" +

            "float sampleColor = centralColor.g * 3.0;\n" +
            "sampleColor += texture2D(inputImageTexture, blurCoordinates[0]).g * 1.0;\n" +
            "sampleColor += texture2D(inputImageTexture, blurCoordinates[1]).g * 1.0;\n" +
            "sampleColor += texture2D(inputImageTexture, blurCoordinates[2]).g * 1.0;\n" +

            "sampleColor = sampleColor / 6.0;\n" +

            "float highPass = centralColor.g - sampleColor + 0.5;\n" +
            "   highPass = step(0.501,highPass) *(1.0 - (1.0 - highPass)*(1.0 - highPass)*2.0)+step(step(0.501,highPass),0.5)*(highPass*highPass*2.0);" +
            "   highPass = step(0.501,highPass) *(1.0 - (1.0 - highPass)*(1.0 - highPass)*2.0)+step(step(0.501,highPass),0.5)*(highPass*highPass*2.0);" +
            "   highPass = step(0.501,highPass) *(1.0 - (1.0 - highPass)*(1.0 - highPass)*2.0)+step(step(0.501,highPass),0.5)*(highPass*highPass*2.0);" +
            "   highPass = step(0.501,highPass) *(1.0 - (1.0 - highPass)*(1.0 - highPass)*2.0)+step(step(0.501,highPass),0.5)*(highPass*highPass*2.0);" +
            "float luminance = dot(centralColor, W);\n" +
            "float alpha = pow(luminance, params.r);\n" +
            "\n" +
            "vec3 smoothColor = centralColor + (centralColor-vec3(highPass))*alpha*0.1;\n" +
            "\n" +
            "smoothColor.r = clamp(pow(smoothColor.r, params.g),0.0,1.0);\n" +
            "smoothColor.g = clamp(pow(smoothColor.g, params.g),0.0,1.0);\n" +
            "smoothColor.b = clamp(pow(smoothColor.b, params.g),0.0,1.0);\n" +
            "\n" +
            "vec3 screen = vec3(1.0) - (vec3(1.0)-smoothColor) * (vec3(1.0)-centralColor);\n" +
            "vec3 lighten = max(smoothColor, centralColor);\n" +
            "vec3 softLight = 2.0 * centralColor*smoothColor + centralColor*centralColor\n" +
            "- 2.0 * centralColor*centralColor * smoothColor;\n" +
            "\n" +
            "gl_FragColor = vec4(mix(centralColor, screen, alpha*0.5), 1.0);\n" +
            "gl_FragColor.rgb = mix(gl_FragColor.rgb, lighten, alpha);\n" +
            "gl_FragColor.rgb = mix(gl_FragColor.rgb, softLight, params.b);\n" +
            "\n" +
            "vec3 satColor = gl_FragColor.rgb * saturateMatrix;\n" +
            "gl_FragColor.rgb = mix(gl_FragColor.rgb, satColor, params.a);\n" +
            "}";
}
