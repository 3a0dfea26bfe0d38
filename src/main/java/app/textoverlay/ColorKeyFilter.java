/*
 * GPU filter that composites a source texture against a second mask texture and paints marked
 * pixels in one solid color. The constructor hands a transform vertex shader and a masking
 * fragment shader to BitmapSource. onInit looks up the r, g and b uniform locations and then
 * pushes the stored color. setColor turns an ARGB int into three 0..1 floats for those uniforms.
 * The color field carries the value from construction until the program exists.
 */
package app.textoverlay;

import android.graphics.Color;
import android.opengl.GLES20;

import filter.BitmapSource;

public class ColorKeyFilter extends BitmapSource {

    /**
     * Multiplies each position by transformMatrix with w forced to 1, and passes the texture
     * coordinate through unchanged.
     */
    private final static String TRANSFORM_SHADER_VERTEX = "" +
                    "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "uniform mat4 transformMatrix;\n" +
                    "\n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";

    /**
     * Per pixel: an opaque white mask texel keeps the source color. A fully transparent black mask
     * texel also keeps the source color, except where the source is partly transparent gray (r, g
     * and b equal, alpha strictly between 0 and 1); that pixel becomes fully transparent. Any
     * other mask texel with partial alpha, or with red above 0, takes the target color at alpha 1.
     */
    private final static String CROP_SHADER_FRAGMENT = "" +
                    "precision highp float;\n" +
                    "\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "\n" +
                    "uniform float r;\n" +
                    "uniform float g;\n" +
                    "uniform float b;\n" +
                    "\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "    highp vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate);\n" +
                    "\n" +
                    "    if(textureColor2.r == 1.0 && textureColor2.g == 1.0 && textureColor2.b == 1.0 && textureColor2.a == 1.0)\n" +
                    "    {\n" +
                    "\n" +
                    "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "\n" +
                    "    }\n" +
                    "     else if(textureColor2.r == 0.0 && textureColor2.g == 0.0 && textureColor2.b == 0.0&& textureColor2.a == 0.0)\n" +
                    "    {\n" +
                    "        if(textureColor.a > 0.0 && textureColor.a < 1.0 && " +
                                    "textureColor.r == textureColor.g && " +
                                    " textureColor.g== textureColor.b){\n" +
                    "        gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);\n" +
                    "\n" +
                    "        } else\n" +
                    "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);" +
                    "    }\n" +
                    "     else\n" +
                    "    {\n" +
                    "\n" +
                    "        highp vec4 target = vec4(r, g, b,1.0);\n" +
                    "\n" +
                    "        if(textureColor2.a > 0.0 && textureColor2.a < 1.0){\n" +
                    "            gl_FragColor = target;\n" +
                    "        }\n" +
                    "        else if(textureColor2.r > 0.0)\n" +
                    "            gl_FragColor = target;\n" +
                    "\n" +
                    "    }\n" +
                    "\n" +
                    "}";

    private int redLocation;
    private int greenLocation;
    private int blueLocation;
    /**
     * ARGB color kept from the constructor or setColor, so onInit can apply it once the uniform
     * locations exist.
     */
    private int color;


    public ColorKeyFilter(int color) {
        super(TRANSFORM_SHADER_VERTEX,CROP_SHADER_FRAGMENT);
        this.color = color;
    }

    /**
     * Each channel is divided by 255 to match the shader's 0..1 range, so 0xFFFF8000 gives r=1.0,
     * g≈0.502, b=0.0. Alpha is dropped because the shader always uses 1.0.
     */
    public void setColor(int color){
        this.color = color;
        float red = (float) Color.red(color)/255;
        float green = (float) Color.green(color)/255;
        float blue = (float) Color.blue(color)/255;
        setFloat(redLocation,red);
        setFloat(greenLocation,green);
        setFloat(blueLocation,blue);

    }

    @Override
    public void onInit() {
        // The superclass has to build the program first, because getProgram is read for the
        // uniform lookups below.
        super.onInit();
        redLocation = GLES20.glGetUniformLocation(getProgram(),"r");
        greenLocation = GLES20.glGetUniformLocation(getProgram(),"g");
        blueLocation = GLES20.glGetUniformLocation(getProgram(),"b");
        setColor(color);
    }

}
