/*
 * Mutable holder for one String value, set at construction and replaceable through the setter.
 */
package app.model.text;

/**
 * 文本
 */
public class TextHolder {
    private String value;

    public TextHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
