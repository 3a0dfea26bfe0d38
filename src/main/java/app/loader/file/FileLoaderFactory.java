package app.loader.file;

import d1.e_2;
import d1.f_2;

import f1.v_2;

import java.io.File;

public class FileLoaderFactory implements f_2<File, File> {

    /**
     * Width, height and options are ignored; the file is wrapped as is.
     */
    @Override
    public v_2<File> a(File file, int width, int height, e_2 options) {
        return new FileResource(file);
    }

    /**
     * Every file is accepted, whatever the options.
     */
    @Override
    public boolean b(File file, e_2 options) {
        return true;
    }
}
