package delegate;

/**
 * The title row above recommended products, in a list that names its colour a divider colour.
 */
public class DividerDelegate<T> extends DividerItemDelegate<T> {

    public void setDividerColor(int color) {
        setBackgroundColor(color);
    }
}
