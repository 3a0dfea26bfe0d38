package media;

/**
 * Receives the folders a media scan found, or null when the media store could not be read.
 */
public interface DataLoadListener {
    void onDataLoaded(AlbumData albumData);
}
