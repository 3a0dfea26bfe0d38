package filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Base of the project's own shader filters on GPUImage. Their vertex shaders place each vertex
 * through a {@code uniform mat4 transformMatrix}, which GPUImage never sets, so it is set to the
 * identity here once the program exists.
 */
public class Filter extends GPUImageFilter {

    static final float[] IDENTITY = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};

    public Filter() {
        super();
    }

    public Filter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setUniformMatrix4f(GLES20.glGetUniformLocation(getProgram(), "transformMatrix"), IDENTITY);
    }
}
