/*
 * Bundles a layout resource id, a list of TextInfo objects and a clickable flag, all fixed at
 * construction and exposed through getters; the list is stored as passed.
 */
package pacific.soft.epsmobile;

import java.util.List;

class ItemList {

    private final List<TextInfo> mTextList;
    private final int mLayoutResourceID;
    private final boolean mIsClickable;
    public ItemList(int layoutResourceID,List<TextInfo> textList, boolean isClickable) {
        mLayoutResourceID = layoutResourceID;
        mTextList = textList;
        mIsClickable = isClickable;
    }
    public int getLayoutResourceID() {
        return mLayoutResourceID;
    }
    public List<TextInfo> getTextList() {
        return mTextList;
    }
    public boolean isClickable() {
        return mIsClickable;
    }

}
