/*
 * Reports a click on a list item by its position.
 */
package id.fn.model;

public interface InterfaceClick {
    void onClick(int position);
}
