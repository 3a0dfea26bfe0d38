package textedit;

/** Index of the text layer being edited again, or -1 while a new text is typed (or none). */
public class TextEditState {
    public static int editingIndex = -1;
}
