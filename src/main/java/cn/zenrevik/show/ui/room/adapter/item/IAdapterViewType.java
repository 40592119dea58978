/*
 * Declares an interface with no methods or constants.
 */
package cn.zenrevik.show.ui.room.adapter.item;

public interface IAdapterViewType {
}
