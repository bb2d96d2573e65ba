package id.fn.model;

/**
 * A click on one add-on slot of a row; point is the slot index (0, 1 or 2).
 */
public interface InterfaceClick_addon {
    void onClick(int position, int point);
}
