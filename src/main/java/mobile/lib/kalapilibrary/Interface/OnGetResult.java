/*
 * Callback pair reporting a background load's object, or its failure.
 */
package mobile.lib.kalapilibrary.Interface;

/**
 * Result of a background load: the loaded object, or fail when nothing could be had.
 */
public interface OnGetResult {
    void success(Object object);

    void fail();
}
