package loader;

import android.content.Context;

/**
 * Image loader of the collage filter list. The list only builds it with its context; the list
 * makes its thumbnails itself.
 */
public class TemplateImageLoader {

    public TemplateImageLoader(Context context) {
    }
}
