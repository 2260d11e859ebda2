package pacific.soft.epsmobile;

/** Un texto de una fila de lista y el id del TextView donde se muestra. */
public class TextInfo {

    private final String mText;
    private final int mTextResourceID;

    public TextInfo(String text, int textResourceID) {
        mText = text;
        mTextResourceID = textResourceID;
    }

    public String getText() {
        return mText;
    }

    public int getTextResourceID() {
        return mTextResourceID;
    }
}
