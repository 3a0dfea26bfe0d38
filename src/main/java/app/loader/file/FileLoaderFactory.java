package app.loader.file;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

public class FileLoaderFactory implements ResourceDecoder<File, File> {

    /**
     * Width, height and options are ignored; the file is wrapped as is.
     */
    @Override
    public Resource<File> decode(File file, int width, int height, Options options) {
        return new FileResource(file);
    }

    /**
     * Every file is accepted, whatever the options.
     */
    @Override
    public boolean handles(File file, Options options) {
        return true;
    }
}
