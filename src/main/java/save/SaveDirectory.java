package save;

/** Where ImageSaver writes: PICTURESAPPDIR is a folder of the app under the shared Pictures folder. */
public enum SaveDirectory {
    PICTURESAPPDIR
}
